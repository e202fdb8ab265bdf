/*
 * Gson-parsed result with the per-question list, the match level as a whole percentage such as 75,
 * and the all-answered flag.
 */
package com.app.model.response;

import com.app.model.Tweet;

import java.util.List;

/**
 * 与一位用户的匹配问答：每题的问题和两人的答案，匹配度（百分数），我是否都答过了（1）
 */
public class GetMatchQaListResponse {
	private int isAllAnswer;
	private List<Tweet> listMatchQa;
	private int matchLevel;

	public int getIsAllAnswer() {
		return isAllAnswer;
	}

	public List<Tweet> getListMatchQa() {
		return listMatchQa;
	}

	public int getMatchLevel() {
		return matchLevel;
	}
}
