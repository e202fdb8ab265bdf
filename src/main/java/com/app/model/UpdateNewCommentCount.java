/*
 * Immutable event value; count and type are fixed when it is built.
 */
package com.app.model;

/**
 * 事件：新评论数变化，type 为计数的种类
 */
public class UpdateNewCommentCount {
	private int count;
	private int type;

	public UpdateNewCommentCount(int count, int type) {
		this.count = count;
		this.type = type;
	}
}
