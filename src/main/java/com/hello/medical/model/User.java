/*
 * The account returned at login, kept as a Serializable bean: identity and session token, address,
 * profile fields, and a nested MedicalInfo. Every field is a string as received, including
 * user_type, level and view_count. pass, province, city, area, username and user_status have
 * setters only, so they are written but cannot be read back through this class.
 */
package com.hello.medical.model;

import com.hello.medical.model.user.MedicalInfo;

import java.io.Serializable;

/**
 * The signed-in account, as the login reply gives it; kept on disk between runs.
 */
public class User implements Serializable {

	private String uid;
	/**
	 * Session token; the tests compare it after the user is reloaded from disk.
	 */
	private String token;
	private String pass;
	private String province;
	private String city;
	private String area;
	private String username;
	private String nickname;
	private String photo;
	private String level;
	/**
	 * In the tests, "1" marks a person's account and "2" a doctor's.
	 */
	private String user_type;
	private String user_status;
	private String view_count;
	/**
	 * MedicalInfo is Serializable too, so it is saved together with the user.
	 */
	private MedicalInfo medical_info;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}
	public String getView_count() {
		return view_count;
	}
	public void setView_count(String view_count) {
		this.view_count = view_count;
	}
	public MedicalInfo getMedical_info() {
		return medical_info;
	}
	public void setMedical_info(MedicalInfo medical_info) {
		this.medical_info = medical_info;
	}
}
