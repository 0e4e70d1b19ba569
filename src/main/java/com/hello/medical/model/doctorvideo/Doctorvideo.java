/*
 * Serializable holder for a video group (uid, title and its Video list), plus a static parser that
 * maps a response's "item" array into such groups. For each item, parse reads "video_list"
 * strictly with getJSONArray. An item lacking that key prints a stack trace, keeps a null video
 * list and is still added. Each video's fields are read leniently by name, with "long" stored
 * through setLongStr.
 */
package com.hello.medical.model.doctorvideo;

import com.hello.medical.model.doctordept.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Doctorvideo implements Serializable {
	private String uid;
	private String title;
	private List<Video> video;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<Video> getVideo() {
		return video;
	}
	public void setVideo(List<Video> video) {
		this.video = video;
	}

	/**
	 * Reads the "item" array; a missing one gives an empty list.
	 */
	public static List<Doctorvideo> parse(JSONObject jsonObject) {
	
		List<Doctorvideo> doctorvideoList = new ArrayList<Doctorvideo>();
		JSONArray itemArray= jsonObject.optJSONArray("item");
		int size = itemArray == null ? 0 : itemArray.length();
		for (int i = 0; i < size; i ++) {
			JSONObject item = itemArray.optJSONObject(i);
			Doctorvideo doctorvideo = new Doctorvideo();
			doctorvideo.setUid(item.optString("uid"));
			doctorvideo.setTitle(item.optString("title"));
			try {
				JSONArray array = item.getJSONArray("video_list");
				List<Video> videoList = new ArrayList<Video>();
				for (int j = 0; j < array.length(); j++) {
					Video video = new Video();
					JSONObject ob = array.optJSONObject(j);
					// Video ids are read with optInt, so a missing or non-numeric id becomes 0;
					// every other field, sizes and counts included, is kept as a string.
					video.setId(ob.optInt("id"));
					video.setTitle(ob.optString("title"));
					video.setCover(ob.optString("cover"));
					video.setUrl(ob.optString("url"));
					video.setAdd_time(ob.optString("add_time"));
					video.setSize(ob.optString("size"));
					video.setLongStr(ob.optString("long"));
					video.setNickname(ob.optString("nickname"));
					video.setDesc(ob.optString("desc"));
					video.setView_count(ob.optString("view_count"));
					videoList.add(video);
				}
				doctorvideo.setVideo(videoList);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			doctorvideoList.add(doctorvideo);
		}
		return doctorvideoList;
	}
	
}
