/*
 * One page for TweetMsgListRequest; total counts all items, so more pages remain while fewer than
 * total have been fetched.
 */
package com.app.model.response;

import com.app.model.MsgBoxTweet;

import java.util.ArrayList;

/**
 * 信箱的动态通知一页，total 为总条数
 */
public class TweetMsgListResponse {
	private ArrayList<MsgBoxTweet> tweetList;
	private int total;

	public ArrayList<MsgBoxTweet> getTweetList() {
		return tweetList;
	}

	public int getTotal() {
		return total;
	}
}
