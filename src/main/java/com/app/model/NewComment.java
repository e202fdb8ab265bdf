/*
 * Immutable record of one new comment, set once through the constructor and then only read through
 * getters.
 */
package com.app.model;

/**
 * 我的动态收到的新评论：评论者、内容和时间，所评论的动态及其发布者
 */
public class NewComment {
	private String tweetId;
	/**
	 * Id of the user who posted the commented tweet, which is a different user from userBase, the
	 * commenter.
	 */
	private String tweetUserId;
	private UserBase userBase;
	private String text;
	private String time;

	public NewComment(String tweetId, String tweetUserId, UserBase userBase, String text, String time) {
		this.tweetId = tweetId;
		this.tweetUserId = tweetUserId;
		this.userBase = userBase;
		this.text = text;
		this.time = time;
	}

	public String getTweetId() {
		return tweetId;
	}

	public String getTweetUserId() {
		return tweetUserId;
	}

	/** 评论者 */
	public UserBase getUserBase() {
		return userBase;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}
}
