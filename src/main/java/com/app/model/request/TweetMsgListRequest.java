package com.app.model.request;

/**
 * 信箱的动态通知，第 index 页（从 1 起），每页 size 条
 */
public class TweetMsgListRequest extends BaseRequest {
	private int index;
	private int size;

	public TweetMsgListRequest(int index, int size) {
		super("/ugcTweet2/tweetMsgList");
		this.index = index;
		this.size = size;
	}
}
