/*
 * One post as sent by the server and then updated in the app: text, time, author, images and
 * praise state have setters, while id, tag, comment count, select flag and the QA parts are
 * read-only.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态（新鲜事）：发布者、文字、图片、标签，点赞和评论数；问答动态带问题和两人的答案
 */
public class Tweet implements Serializable {
	private String id;
	private String text;
	private String time;
	private UserBase userBase;
	private ArrayList<Image> listImage;
	private Tag tag;
	private int praiseNum;
	private int commentNum;
	private int isSelect;
	private int isPraise;
	/**
	 * qaQuestion and haveAnswer are set only by deserialization and are null when the payload
	 * leaves them out, so check them before showing a QA post.
	 */
	private QaQuestion qaQuestion;
	private HaveAnswer haveAnswer;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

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

	public ArrayList<Image> getListImage() {
		return listImage;
	}

	public void setListImage(ArrayList<Image> listImage) {
		this.listImage = listImage;
	}

	public Tag getTag() {
		return tag;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	/**
	 * After a praise, change praiseNum and isPraise together so that the count and the state stay
	 * in line.
	 */
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	/** 1：精选 */
	public int getIsSelect() {
		return isSelect;
	}

	/** 1：当前用户已赞过 */
	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
}
