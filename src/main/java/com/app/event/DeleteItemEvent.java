/*
 * The id is set once in the constructor, and no setter changes it.
 */
package com.app.event;

/**
 * 删除了一项（动态的评论），id 为该动态的编号
 */
public class DeleteItemEvent {
	private String id;

	public DeleteItemEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
