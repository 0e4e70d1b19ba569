/*
 * Model for one payment log row, with jifen, money and time kept as strings and an id set through
 * BaseModel, plus a static parser that builds a list of rows from a JSON response.
 */
package com.hello.medical.model.paylogs;

import com.hello.medical.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paylog extends BaseModel{
	
	private String jifen;

	private String money;
	
	private String time;

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Turns each element of the "item" array into a Paylog; the opt getters give 0 for a missing
	 * id and an empty string for missing text fields, so absent keys do not throw.
	 */
	public static List<Paylog> parse(JSONObject jsonObject){
		
		// optJSONArray returns null when "item" is missing or not an array: no rows then.
		JSONArray itemArray = jsonObject.optJSONArray("item");
		List<Paylog> paylogList = new ArrayList<Paylog>();
		for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
			  Paylog paylog=new Paylog();
              JSONObject ob = itemArray.optJSONObject(i);
              paylog.setId(ob.optInt("id"));
              paylog.setJifen(ob.optString("jifen"));
              paylog.setMoney(ob.optString("money"));
              paylog.setTime(ob.optString("time"));
              paylogList.add(paylog);
		}
		return paylogList;
	}

}
