package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新鲜事：发布时间、文字和图片
 */
public class Tweet implements Serializable {
	private String time;
	private String text;
	private ArrayList<Image> listImage;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}

	public void setListImage(ArrayList<Image> listImage) {
		this.listImage = listImage;
	}
}
