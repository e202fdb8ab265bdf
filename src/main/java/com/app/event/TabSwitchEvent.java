/*
 * Pairs a validity flag with a mailbox tab index. Both are fixed at construction.
 */
package com.app.event;

/**
 * 切换信箱的页，tabIndex 为 -1 时回到信件列表顶部
 */
public class TabSwitchEvent {
	private boolean valid;
	private int tabIndex;

	public TabSwitchEvent(boolean valid, int tabIndex) {
		this.valid = valid;
		// Passing -1 means return to the top of the letter list and not switch tabs.
		this.tabIndex = tabIndex;
	}

	public boolean isValid() {
		return valid;
	}

	public int getTabIndex() {
		return tabIndex;
	}
}
