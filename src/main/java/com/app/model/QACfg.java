/*
 * Mutable question and answer pair; User keeps one as its setting, and SetQARequest sends the same
 * two strings.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 免打扰问答：来信者须回答的问题和要求的答案
 */
public class QACfg implements Serializable {
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
