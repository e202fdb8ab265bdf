/*
 * Used for binding; registration uses GetRegVerifyCodeRequest, which adds a random string.
 */
package com.app.model.request;

/**
 * 获取绑定手机的验证码
 */
public class GetVerifyCodeRequest extends BaseRequest {
	private String phone;

	public GetVerifyCodeRequest(String phone) {
		super("/setting/getVerifyCode");
		this.phone = phone;
	}
}
