/*
 * Carries a change flag and, optionally, the tags selected in search.
 */
package com.app.event;

import java.util.List;

/**
 * 所在地或择偶条件已修改
 */
public class LocationChangeEvent {
	private final boolean changed;
	private List<String> tags;

	/**
	 * This constructor leaves tags null.
	 */
	public LocationChangeEvent(boolean changed) {
		this.changed = changed;
	}

	/** tags：搜索时选中的标签 */
	public LocationChangeEvent(boolean changed, List<String> tags) {
		this.changed = changed;
		this.tags = tags;
	}

	public boolean isChanged() {
		return changed;
	}
}
