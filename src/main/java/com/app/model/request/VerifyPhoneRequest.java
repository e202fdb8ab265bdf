/*
 * Binds a phone with its verification code; cmd is an int, so it is always sent, 0 included.
 */
package com.app.model.request;

/**
 * 绑定手机，cmd 1 表示解除原绑定后再绑定
 */
public class VerifyPhoneRequest extends BaseRequest {
	private String phone;
	private String code;
	private int cmd;

	public VerifyPhoneRequest(String phone, String code, int cmd) {
		super("/setting/verifyPhone");
		this.phone = phone;
		this.code = code;
		this.cmd = cmd;
	}
}
