/*
 * Read-only tag with an int id and its display text.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 动态的标签（话题）
 */
public class Tag implements Serializable {
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
