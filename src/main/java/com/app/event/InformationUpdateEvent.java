package com.app.event;

/**
 * 用户资料已修改
 */
public class InformationUpdateEvent {
	private final boolean updated;

	public InformationUpdateEvent(boolean updated) {
		this.updated = updated;
	}

	public boolean isUpdated() {
		return updated;
	}
}
