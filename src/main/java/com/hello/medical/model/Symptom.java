/*
 * One node of a symptom tree, held as plain state: a name, a leaf flag, optional suggestion text
 * with its presence flag, and child nodes. The id and Serializable come from BaseModel.
 */
package com.hello.medical.model;

import java.util.List;

/**
 * A node of the symptom tree; a leaf opens its disease detail.
 */
public class Symptom extends BaseModel {

	/**
	 * code can be set but has no getter here.
	 */
	private String code;
	private String name;
	private boolean leaf;
	private boolean hasSuggestion;
	private String suggestion;
	private List<Symptom> children;

	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean getLeaf() {
		return leaf;
	}
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	public boolean getHasSuggestion() {
		return hasSuggestion;
	}
	public void setHasSuggestion(boolean hasSuggestion) {
		this.hasSuggestion = hasSuggestion;
	}
	public String getSuggestion() {
		return suggestion;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	/**
	 * Returns the stored list itself, so a caller's changes alter this node.
	 */
	public List<Symptom> getChildren() {
		return children;
	}
	public void setChildren(List<Symptom> children) {
		this.children = children;
	}
}
