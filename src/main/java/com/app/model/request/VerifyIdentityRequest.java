/*
 * Sends a name and a card number for identity checking, as a JSON body with both keys.
 */
package com.app.model.request;

/**
 * 身份认证
 */
public class VerifyIdentityRequest extends BaseRequest {
	private String name;
	private String cardNo;

	public VerifyIdentityRequest(String name, String cardNo) {
		super("/setting/verifyIdentity");
		this.name = name;
		this.cardNo = cardNo;
	}
}
