/*
 * Needs both the author's uid and the tweet id, for example Tweet.getUserBase().getId() and
 * Tweet.getId().
 */
package com.app.model.request;

/**
 * 赞一条动态：uid 为动态的发布者
 */
public class PraiseTweetRequest extends BaseRequest {
	private String uid;
	private String tweetId;

	public PraiseTweetRequest(String uid, String tweetId) {
		super("/ugcTweet2/praise");
		this.uid = uid;
		this.tweetId = tweetId;
	}
}
