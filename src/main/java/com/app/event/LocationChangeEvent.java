package com.app.event;

/**
 * 所在地或择偶条件已修改
 */
public class LocationChangeEvent {
	private final boolean changed;

	public LocationChangeEvent(boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return changed;
	}
}
