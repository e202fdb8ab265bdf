/*
 * Holds two ints: for example, (0, 0) only fetches the first unanswered question, while (5, 2)
 * first submits answer 2 to question 5.
 */
package com.app.model.request;

/**
 * 匹配问答答题：提交一道题的答案（questionId 为 0 时不提交），取下一道没答过的题
 */
public class ContinueAnswerRequest extends BaseRequest {
	private int questionId;
	private int answerId;

	public ContinueAnswerRequest(int questionId, int answerId) {
		super("/ugcQa/continueAnswer");
		this.questionId = questionId;
		this.answerId = answerId;
	}
}
