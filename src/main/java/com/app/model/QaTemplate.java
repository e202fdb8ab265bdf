/*
 * Read-only template; unlike QaQuestion, its answers are plain strings without ids.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 免打扰问答的模板：一个问题和它可选的答案
 */
public class QaTemplate implements Serializable {
	private String question;
	/**
	 * Null when the payload leaves it out.
	 */
	private ArrayList<String> listAnswer;

	public String getQuestion() {
		return question;
	}

	public ArrayList<String> getListAnswer() {
		return listAnswer;
	}
}
