/*
 * Carries the new unread mailbox count, fixed at construction.
 */
package com.app.event;

/**
 * 信箱未读数变化
 */
public class MsgCountEvent {
	private int count;

	public MsgCountEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
