package com.app.model.request;

/**
 * 给用户发一条消息
 */
public class SendMessageRequest extends BaseRequest {
	private String uid;
	private String content;

	public SendMessageRequest(String uid, String content) {
		super("/msg/sendMsg");
		this.uid = uid;
		this.content = content;
	}
}
