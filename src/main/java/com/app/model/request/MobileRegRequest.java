/*
 * Phone registration in one call: the received code, the randomString from
 * GetRegVerifyCodeRequest, age, gender, client info and device id.
 */
package com.app.model.request;

/**
 * 手机号注册，cmd 1 表示解除该号码原有的绑定后注册
 */
public class MobileRegRequest extends BaseRequest {
	private int cmd;
	private String phone;
	private String code;
	private int age;
	private int gender;
	private String randomString;
	private String clientInfo;
	private String deviceId;

	/**
	 * Arguments follow the field order; phone and code are both Strings, so the compiler would not
	 * catch them being swapped.
	 */
	public MobileRegRequest(int cmd, String phone, String code, int age, int gender, String randomString, String clientInfo, String deviceId) {
		super("/user/mobileReg");
		this.cmd = cmd;
		this.phone = phone;
		this.code = code;
		this.age = age;
		this.gender = gender;
		this.randomString = randomString;
		this.clientInfo = clientInfo;
		this.deviceId = deviceId;
	}
}
