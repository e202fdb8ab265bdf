/*
 * Keep randomString and pass the same value to MobileRegRequest, along with the code that was
 * received.
 */
package com.app.model.request;

/**
 * 获取注册用的短信验证码，randomString 随注册再次提交
 */
public class GetRegVerifyCodeRequest extends BaseRequest {
	private String phone;
	private String randomString;

	public GetRegVerifyCodeRequest(String phone, String randomString) {
		super("/setting/regVerifyCode");
		this.phone = phone;
		this.randomString = randomString;
	}
}
