/*
 * Read-only post snapshot shown in chat: just time, text and images, with no author or counters,
 * unlike Tweet.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天里的新鲜事：时间、文字和图片
 */
public class TweetMsg implements Serializable {
	private String time;
	private String tweetText;
	private ArrayList<Image> listImage;

	public String getTime() {
		return time;
	}

	public String getTweetText() {
		return tweetText;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}
}
