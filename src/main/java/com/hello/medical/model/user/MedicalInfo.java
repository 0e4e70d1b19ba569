/*
 * A doctor's professional fields, nested inside User, so they are passed and saved along with it.
 */
package com.hello.medical.model.user;

import java.io.Serializable;

/**
 * A doctor's professional details; empty strings for a plain user.
 */
public class MedicalInfo implements Serializable {

	/**
	 * In the doctor registration test, picking the second category option stores "4" here.
	 */
	private String category;
	private String position;
	private String office;
	private String hospital;
	private String introduce;

	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
