/*
 * A department: a display name on top of BaseModel's id.
 */
package com.hello.medical.model.doctordept;

import com.hello.medical.model.BaseModel;

public class Doctordept extends BaseModel {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
