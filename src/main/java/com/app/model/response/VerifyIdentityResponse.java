/*
 * payUrl is null unless the server sends a recharge address.
 */
package com.app.model.response;

/**
 * 身份认证结果，余额不足时带充值地址
 */
public class VerifyIdentityResponse extends BaseResponse {
	private String payUrl;

	public String getPayUrl() {
		return payUrl;
	}
}
