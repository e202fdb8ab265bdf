/*
 * Read-only question with its answer options; listAnswer is never initialised here, so it is null
 * when the payload leaves it out.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 匹配问答的问题：类型（生活习惯、兴趣爱好……）、题目和可选的答案
 */
public class QaQuestion implements Serializable {
	private int id;
	private String type;
	private String text;
	private ArrayList<QaAnswer> listAnswer;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public ArrayList<QaAnswer> getListAnswer() {
		return listAnswer;
	}
}
