package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态：发布时间、文字和图片；问答动态带问题和两人的答案
 */
public class Tweet implements Serializable {
	private UserBase userBase;
	private QaQuestion qaQuestion;
	private HaveAnswer haveAnswer;
	private String time;
	private String text;
	private ArrayList<Image> listImage;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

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
