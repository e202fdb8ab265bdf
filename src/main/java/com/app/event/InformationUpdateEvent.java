/*
 * Carries two flags that are set once in the constructor and then read through the getters.
 */
package com.app.event;

/**
 * 用户资料已修改；reload 为真时需重新获取资料
 */
public class InformationUpdateEvent {
	private final boolean updated;
	private final boolean reload;

	public InformationUpdateEvent(boolean updated) {
		// The one-argument form leaves reload false, so no refetch is requested.
		this(updated, false);
	}

	public InformationUpdateEvent(boolean updated, boolean reload) {
		this.updated = updated;
		this.reload = reload;
	}

	public boolean isUpdated() {
		return updated;
	}

	public boolean isReload() {
		return reload;
	}
}
