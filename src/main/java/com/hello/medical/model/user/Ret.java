/*
 * Turns the "item" array of a reply into bookings, which are mostly read-only afterwards. Only
 * status and reply have setters, so they are the only fields that can change after parsing.
 */
package com.hello.medical.model.user;

import com.hello.medical.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One booking; userid, nickname, photo and level are the other party's.
 */
public class Ret extends BaseModel {

	private String userid;
	private String nickname;
	private String photo;
	private String level;
	private String time;
	private String order_long;
	private String status;
	private String reply;
	private String remark;

	public String getUserid() {
		return userid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhoto() {
		return photo;
	}
	public String getLevel() {
		return level;
	}
	public String getTime() {
		return time;
	}
	public String getOrder_long() {
		return order_long;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getRemark() {
		return remark;
	}

	/**
	 * Always returns a list, which is empty when "item" is absent. optString gives "" for a
	 * missing key, and optInt gives 0 for a missing id.
	 */
	public static List<Ret> parse(JSONObject jsonObject) {
		JSONArray itemArray = jsonObject.optJSONArray("item");
		List<Ret> retList = new ArrayList<Ret>();
		for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
			JSONObject ob = itemArray.optJSONObject(i);
			Ret ret = new Ret();
			// id lives in BaseModel and goes through setId. The other fields are private to this
			// class, so parse assigns them directly.
			ret.setId(ob.optInt("id"));
			ret.userid = ob.optString("userid");
			ret.nickname = ob.optString("nickname");
			ret.photo = ob.optString("photo");
			ret.level = ob.optString("level");
			ret.time = ob.optString("time");
			ret.order_long = ob.optString("order_long");
			ret.status = ob.optString("status");
			ret.reply = ob.optString("reply");
			ret.remark = ob.optString("remark");
			retList.add(ret);
		}
		return retList;
	}
}
