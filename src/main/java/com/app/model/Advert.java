package com.app.model;

import java.io.Serializable;

/**
 * 广告：图片、内容（"[标题,副标题]"）和展示时要请求的地址
 */
public class Advert implements Serializable {
	private String content;
	private String imgUrl;
	private String onLoadUrl;

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getOnLoadUrl() {
		return onLoadUrl;
	}
}
