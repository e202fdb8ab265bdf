/*
 * Read-only topic card for the recall page: image, title, description, date and the address to
 * open, all strings set by deserialization.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 召回页的本期话题
 */
public class RecallTopic implements Serializable {
	private String imageUrl;
	private String name;
	private String desc;
	private String createDate;
	private String targetUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
