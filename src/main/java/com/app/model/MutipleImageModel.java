/*
 * Mutable holder for one cell of the image-picker grid: callers set the type and, for a picked
 * image, its bitmap and local path, and the grid reads them back.
 */
package com.app.model;

import android.graphics.Bitmap;

/**
 * 发布动态时选图格子里的一项：type 0 为添加格，1 为选中的图片（url 为本地路径）
 */
public class MutipleImageModel {
	private int type;
	private Bitmap bitmap;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
