package com.app.model.response;

/**
 * 绑定手机的结果
 */
public class VerifyPhoneResponse extends BaseResponse {
}
