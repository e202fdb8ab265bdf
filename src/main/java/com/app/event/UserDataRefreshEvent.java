/*
 * Carries a refresh flag that is set once and read through isRefresh.
 */
package com.app.event;

/**
 * 需要刷新用户的问答、说说、访客等计数
 */
public class UserDataRefreshEvent {
	private final boolean refresh;

	public UserDataRefreshEvent(boolean refresh) {
		this.refresh = refresh;
	}

	public boolean isRefresh() {
		return refresh;
	}
}
