/*
 * Holds both answers to one question for comparison. Callers must handle a null myAnswer.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 同一个问题上对方的答案和我的答案（我没答过时为 null）
 */
public class HaveAnswer implements Serializable {
	private QaAnswer taAnswer;
	private QaAnswer myAnswer;

	public QaAnswer getTaAnswer() {
		return taAnswer;
	}

	public QaAnswer getMyAnswer() {
		return myAnswer;
	}
}
