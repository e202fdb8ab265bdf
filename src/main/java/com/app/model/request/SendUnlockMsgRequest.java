/*
 * For example, empty content with questionId 0 only greets the user, while text with questionId 7
 * sends a letter about question 7.
 */
package com.app.model.request;

/**
 * 给一位用户发解锁信（打招呼）以解锁其头像；content 为空时只打招呼，
 * questionId 为两人答案不同的那道匹配问答（相同时为 0）
 */
public class SendUnlockMsgRequest extends BaseRequest {
	private String userId;
	private int type;
	private int source;
	private String content;
	private int questionId;

	public SendUnlockMsgRequest(String userId, int type, int source, String content, int questionId) {
		super("/msg/sendUnlockMsg");
		this.userId = userId;
		this.type = type;
		this.source = source;
		this.content = content;
		this.questionId = questionId;
	}
}
