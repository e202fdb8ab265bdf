package com.app.model.response;

/**
 * 设置自定义招呼的结果
 */
public class SetSayHelloResponse extends BaseResponse {
}
