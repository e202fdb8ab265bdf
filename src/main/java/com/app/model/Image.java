package com.app.model;

import java.io.Serializable;

/**
 * 图片
 */
public class Image implements Serializable {
	private String id;
	private String thumbnailUrl;
	private String imageUrl;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
