/*
 * Carries a user list, a target screen name and a title. The list reference is stored as passed,
 * so any later change by the poster is visible to subscribers.
 */
package com.app.event;

import java.util.ArrayList;

/**
 * 附近的用户，target 为要显示它们的界面（类的简单名）
 */
public class NearbyUsersEvent {
	private final ArrayList<String> users;
	private final String target;
	private final String title;

	public NearbyUsersEvent(ArrayList<String> users, String target, String title) {
		this.users = users;
		this.target = target;
		this.title = title;
	}

	public ArrayList<String> getUsers() {
		return users;
	}

	public String getTarget() {
		return target;
	}

	public String getTitle() {
		return title;
	}
}
