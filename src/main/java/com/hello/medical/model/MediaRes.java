package com.hello.medical.model;

import java.io.Serializable;

/**
 * A picture: a local file (filePath) or, when that is unset, a remote one (url).
 */
public class MediaRes implements Serializable {

	private String filePath;
	private String url;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}
}
