package com.app.model;

import java.io.Serializable;

/**
 * 问答的问题
 */
public class QaQuestion implements Serializable {
	private String text;

	public String getText() {
		return text;
	}
}
