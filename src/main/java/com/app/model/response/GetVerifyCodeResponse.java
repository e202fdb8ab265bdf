package com.app.model.response;

/**
 * 获取验证码的结果
 */
public class GetVerifyCodeResponse extends BaseResponse {
}
