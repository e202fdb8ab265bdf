/*
 * Read-only answer option, an int id with its display text, set by deserialization.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 问题的一个答案
 */
public class QaAnswer implements Serializable {
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
