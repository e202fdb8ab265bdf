/*
 * Sums up one chat for the list: the other member, the last message text, its time and the unread
 * count. All are fixed at construction.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 与一位会员的会话：对方、最后一条消息和未读数
 */
public class Conversation implements Serializable {
	private UserBase member;
	private String content;
	private String time;
	private int unreadCount;

	public Conversation(UserBase member, String content, String time, int unreadCount) {
		this.member = member;
		this.content = content;
		this.time = time;
		this.unreadCount = unreadCount;
	}

	public UserBase getMember() {
		return member;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
