/*
 * One uid parameter: the matched user to notify.
 */
package com.app.model.request;

/**
 * 假装情侣：通知匹配到的用户
 */
public class SendMatchedInfoRequest extends BaseRequest {
	private String uid;

	public SendMatchedInfoRequest(String uid) {
		super("/privilege/sendMatchedInfo");
		this.uid = uid;
	}
}
