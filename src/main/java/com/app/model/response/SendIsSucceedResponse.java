package com.app.model.response;

/**
 * 发送通知的结果
 */
public class SendIsSucceedResponse extends BaseResponse {
}
