/*
 * Carries the post's type code, fixed at construction.
 */
package com.app.event;

/**
 * 发布了一条动态，type 为话题类型（2 为话题，其他为普通动态）
 */
public class TopicEvent {
	private int type;

	public TopicEvent(int type) {
		this.type = type;
	}
}
