package com.app.model;

import java.io.Serializable;

/**
 * 同一问题双方的回答
 */
public class HaveAnswer implements Serializable {
	private QaAnswer myAnswer;
	private QaAnswer taAnswer;

	public QaAnswer getMyAnswer() {
		return myAnswer;
	}

	public QaAnswer getTaAnswer() {
		return taAnswer;
	}
}
