/*
 * Carries one webUrl parameter for the no-password payment call.
 */
package com.app.model.request;

/**
 * 免密支付
 */
public class GoNoPasswordPayRequest extends BaseRequest {
	private String webUrl;

	public GoNoPasswordPayRequest(String webUrl) {
		super("/pay/goNoPasswordPayApp");
		this.webUrl = webUrl;
	}
}
