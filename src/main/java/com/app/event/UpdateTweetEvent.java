/*
 * Holds a reference to the changed post so other screens can update it.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 一条动态有变化（如头像已解锁），其他页面更新它
 */
public class UpdateTweetEvent {
	private Tweet tweet;

	public UpdateTweetEvent(Tweet tweet) {
		this.tweet = tweet;
	}
}
