/*
 * A photo with its id, thumbnail URL, full image URL and status code. It is read-only through
 * getters.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 图片：isMain 为 10 时是审核中的头像
 */
public class Image implements Serializable {
	private String id;
	private String thumbnailUrl;
	private String imageUrl;
	private int isMain;

	public String getId() {
		return id;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/** 10：不计入照片数 */
	public int getIsMain() {
		return isMain;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
