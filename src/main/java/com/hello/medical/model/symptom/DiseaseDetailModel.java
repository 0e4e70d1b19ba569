/*
 * Five disease text sections under BaseModel's id. Each is read and written through a matching
 * getter and setter, with no checks.
 */
package com.hello.medical.model.symptom;

import com.hello.medical.model.BaseModel;

/**
 * A disease's texts: introduction, symptoms, examinations, treatment and complications.
 */
public class DiseaseDetailModel extends BaseModel {

	/**
	 * Texts are stored exactly as set; null is accepted and returned unchanged.
	 */
	private String introduce;
	private String symptom;
	private String inspect;
	private String treatment;
	private String complication;

	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getSymptom() {
		return symptom;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
	public String getInspect() {
		return inspect;
	}
	public void setInspect(String inspect) {
		this.inspect = inspect;
	}
	public String getTreatment() {
		return treatment;
	}
	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}
	public String getComplication() {
		return complication;
	}
	public void setComplication(String complication) {
		this.complication = complication;
	}
}
