/*
 * One post notice in the mailbox, with its id, text, time and unread count. Marking it read sets
 * unreadNum to 0 through the setter.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 信箱里的动态通知，unreadNum 为 0 时已读
 */
public class MsgBoxTweet implements Serializable {
	private String id;
	private String text;
	private String time;
	private int unreadNum;
	/**
	 * The constructor does not set this field, so it stays null unless it is filled in some other
	 * way.
	 */
	private ArrayList<Image> listImage;

	public MsgBoxTweet(String id, String text, String time, int unreadNum) {
		this.id = id;
		this.text = text;
		this.time = time;
		this.unreadNum = unreadNum;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	/** 所通知的动态的图片 */
	public ArrayList<Image> getListImage() {
		return listImage;
	}
}
