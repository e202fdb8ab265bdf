package com.app.model.response;

/**
 * 打招呼的结果
 */
public class SayHelloResponse extends BaseResponse {
}
