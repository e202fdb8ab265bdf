/*
 * The follow change type is fixed at construction. Subscribers compare it with 1.
 */
package com.app.event;

/**
 * 关注我的人数变化：type 1 新增关注，其他为取消关注
 */
public class FollowEvent {
	private final int type;

	public FollowEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
