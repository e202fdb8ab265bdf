/*
 * The same two strings as QACfg; after success, update the user's QACfg to match.
 */
package com.app.model.request;

/**
 * 设置免打扰问答：来信者须回答的问题和要求的答案
 */
public class SetQARequest extends BaseRequest {
	private String question;
	private String answer;

	public SetQARequest(String question, String answer) {
		super("/setting/setQA");
		this.question = question;
		this.answer = answer;
	}
}
