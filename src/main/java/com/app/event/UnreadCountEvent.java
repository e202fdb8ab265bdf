/*
 * Carries the new recent-contacts unread count, fixed at construction.
 */
package com.app.event;

/**
 * 最近联系人未读数变化
 */
public class UnreadCountEvent {
	private int count;

	public UnreadCountEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
