/*
 * Holds four string values read from a response under "account_jifen", "sign_jifen",
 * "encourage_jifen" and "use_jifen", one field per key. parse builds a new instance and reads each
 * key with optString, so a missing key does not throw and numbers arrive as text. It expects the
 * object that directly holds these keys, which in IntegralBS is the whole response body.
 */
package com.hello.medical.model.integral;

import org.json.JSONObject;

public class Integral {
	private String account_jifen;
	private String sign_jifen;
	private String encourage_jifen;
	private String use_jifen;
	
	public String getAccount_jifen() {
		return account_jifen;
	}
	public void setAccount_jifen(String account_jifen) {
		this.account_jifen = account_jifen;
	}
	public String getSign_jifen() {
		return sign_jifen;
	}
	public void setSign_jifen(String sign_jifen) {
		this.sign_jifen = sign_jifen;
	}
	public String getEncourage_jifen() {
		return encourage_jifen;
	}
	public void setEncourage_jifen(String encourage_jifen) {
		this.encourage_jifen = encourage_jifen;
	}
	
	
	public String getUse_jifen() {
		return use_jifen;
	}
	public void setUse_jifen(String use_jifen) {
		this.use_jifen = use_jifen;
	}
	public static Integral parse(JSONObject jsonObject) {
		Integral integral = new Integral();
		integral.setAccount_jifen(jsonObject.optString("account_jifen"));
		integral.setEncourage_jifen(jsonObject.optString("encourage_jifen"));
		integral.setSign_jifen(jsonObject.optString("sign_jifen"));
		integral.setUse_jifen(jsonObject.optString("use_jifen"));
		return integral;
	}

}
