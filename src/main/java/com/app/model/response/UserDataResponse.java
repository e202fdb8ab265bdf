/*
 * Counters parsed by Gson into longs, so counts beyond the int range still fit; each one reads 0
 * when its key is missing.
 */
package com.app.model.response;

/**
 * 用户的计数：匹配问答、说说的评论和发布、访客
 */
public class UserDataResponse {
	private long qaNum;
	private long commentTweetNum;
	private long releaseTweetNum;
	private long seeMeNum;

	public long getQaNum() {
		return qaNum;
	}

	public long getCommentTweetNum() {
		return commentTweetNum;
	}

	public long getReleaseTweetNum() {
		return releaseTweetNum;
	}

	public long getSeeMeNum() {
		return seeMeNum;
	}
}
