package com.app.model.response;

/**
 * 发送的结果
 */
public class SendIsSucceedResponse extends BaseResponse {
}
