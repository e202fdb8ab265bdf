/*
 * Two constructors: the short one leaves key, account, talentResource and ticket null, and the
 * long one sets them all.
 */
package com.app.model.request;

/**
 * 给用户发一条消息
 */
public class SendMessageRequest extends BaseRequest {
	private String uid;
	private String content;
	private String key;
	private String account;
	/**
	 * An Integer rather than an int, so the short constructor leaves it null instead of 0.
	 */
	private Integer talentResource;
	private String ticket;

	public SendMessageRequest(String uid, String content) {
		super("/msg/sendMsg");
		this.uid = uid;
		this.content = content;
	}

	/** 带上发送者的账号及设置中的 key、ticket 和 talentResource */
	public SendMessageRequest(String uid, String content, String key, String account, int talentResource, String ticket) {
		this(uid, content);
		this.key = key;
		this.account = account;
		this.talentResource = talentResource;
		this.ticket = ticket;
	}
}
