/*
 * Answer result that adds the matched tweet and the next question to the common status fields;
 * either one can be null.
 */
package com.app.model.response;

import com.app.model.QaQuestion;
import com.app.model.Tweet;

/**
 * 答题结果：与我答了同一题的异性（没有时为 null），和下一道题（都答过时为 null）
 */
public class ContinueAnswerResponse extends BaseResponse {
	private Tweet tweet;
	private QaQuestion qaQuestion;

	public Tweet getTweet() {
		return tweet;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}
}
