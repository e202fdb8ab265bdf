/*
 * Carries one close flag; true closes the top menu.
 */
package com.app.event;

/**
 * 顶部菜单的显示状态：close 为真时关闭
 */
public class VisibilityEvent {
	private final boolean close;

	public VisibilityEvent(boolean close) {
		this.close = close;
	}

	public boolean isClose() {
		return close;
	}
}
