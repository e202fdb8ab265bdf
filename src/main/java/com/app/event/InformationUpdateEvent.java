package com.app.event;

/**
 * 用户资料已修改
 */
public class InformationUpdateEvent {
	private final boolean updated;
	private boolean reload;

	public InformationUpdateEvent(boolean updated) {
		this.updated = updated;
	}

	/** reload：需要重新获取资料 */
	public InformationUpdateEvent(boolean updated, boolean reload) {
		this(updated);
		this.reload = reload;
	}

	public boolean isUpdated() {
		return updated;
	}
}
