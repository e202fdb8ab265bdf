package com.app.event;

/**
 * 未读数已变，需刷新显示
 */
public class RefreshUnreadEvent {
	private boolean refresh;

	public RefreshUnreadEvent(boolean refresh) {
		this.refresh = refresh;
	}
}
