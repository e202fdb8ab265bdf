/*
 * Holds the new praise count, whether the post is now praised, and the post itself.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 赞了一条动态：新的点赞数
 */
public class TweetPraisedEvent {
	private int praiseNum;
	private boolean praised;
	private Tweet tweet;

	public TweetPraisedEvent(int praiseNum, boolean praised, Tweet tweet) {
		this.praiseNum = praiseNum;
		this.praised = praised;
		this.tweet = tweet;
	}
}
