/*
 * url is null when the server sends no payment page.
 */
package com.app.model.response;

/**
 * 解锁信结果：未成功且需付费时带付费页地址
 */
public class SendUnlockMsgResponse extends BaseResponse {
	private String url;

	public String getUrl() {
		return url;
	}
}
