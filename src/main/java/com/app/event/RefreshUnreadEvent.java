/*
 * Carries one boolean that is set only at construction.
 */
package com.app.event;

/**
 * 未读状态有变化，重新读取未读数
 */
public class RefreshUnreadEvent {
	private boolean refresh;

	public RefreshUnreadEvent(boolean refresh) {
		this.refresh = refresh;
	}
}
