/*
 * The position indexes the mailbox list. The readCount is how many unread items that read cleared,
 * and both are fixed at construction.
 */
package com.app.event;

/**
 * 信箱里第 position 条动态通知已读，readCount 为读掉的未读数
 */
public class TweetMsgReadEvent {
	private int position;
	private int readCount;

	public TweetMsgReadEvent(int position, int readCount) {
		this.position = position;
		this.readCount = readCount;
	}

	public int getPosition() {
		return position;
	}

	public int getReadCount() {
		return readCount;
	}
}
