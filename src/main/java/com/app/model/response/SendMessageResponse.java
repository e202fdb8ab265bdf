package com.app.model.response;

/**
 * 发送消息的结果
 */
public class SendMessageResponse extends BaseResponse {
}
