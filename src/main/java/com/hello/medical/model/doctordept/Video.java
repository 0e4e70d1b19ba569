/*
 * Turns the "item" array of a reply into Video objects and holds each video's fields as strings.
 * Only title, cover and url have getters. The other fields are filled by parse but cannot be read
 * back through this class.
 */
package com.hello.medical.model.doctordept;

import com.hello.medical.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video extends BaseModel {

	private String title;
	private String cover;
	private String url;
	private String add_time;
	private String size;
	private String longStr;
	private String nickname;
	private String desc;
	private String view_count;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setLongStr(String longStr) {
		this.longStr = longStr;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	/**
	 * Always returns a list, which is empty when "item" is missing or is not an array. optString
	 * gives "" for an absent key, and optInt gives 0 for a missing id.
	 */
	public static List<Video> parse(JSONObject jsonObject) {
		JSONArray itemArray = jsonObject.optJSONArray("item");
		List<Video> videoList = new ArrayList<Video>();
		// Checking for null in the loop condition handles a reply that has no "item".
		for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
			JSONObject ob = itemArray.optJSONObject(i);
			Video video = new Video();
			video.setId(ob.optInt("id"));
			video.setTitle(ob.optString("title"));
			video.setCover(ob.optString("cover"));
			video.setUrl(ob.optString("url"));
			video.setAdd_time(ob.optString("add_time"));
			// The JSON key "long" is stored as longStr because long is a Java keyword.
			video.setLongStr(ob.optString("long"));
			video.setSize(ob.optString("size"));
			video.setNickname(ob.optString("nickname"));
			video.setDesc(ob.optString("desc"));
			video.setView_count(ob.optString("view_count"));
			videoList.add(video);
		}
		return videoList;
	}
}
