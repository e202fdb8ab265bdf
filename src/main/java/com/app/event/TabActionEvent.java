/*
 * Carries an action code, fixed at construction. For example, 3 means back to the top.
 */
package com.app.event;

/**
 * 标签页上的操作，3 为回到列表顶部
 */
public class TabActionEvent {
	private int action;

	public TabActionEvent(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
