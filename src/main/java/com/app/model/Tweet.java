package com.app.model;

import java.io.Serializable;

/**
 * 动态；问答动态带问题和两人的答案
 */
public class Tweet implements Serializable {
	private UserBase userBase;
	private QaQuestion qaQuestion;
	private HaveAnswer haveAnswer;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}
}
