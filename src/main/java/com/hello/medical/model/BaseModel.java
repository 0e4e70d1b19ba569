/*
 * Serializable base giving every model a numeric id, default 0.
 */
package com.hello.medical.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
