/*
 * Adds the published tweet to the common status fields.
 */
package com.app.model.response;

import com.app.model.Tweet;

/**
 * 发布动态结果：发布成功的动态
 */
public class SendTweetResponse extends BaseResponse {
	private Tweet tweet;

	public Tweet getTweet() {
		return tweet;
	}
}
