package com.app.model.response;

/**
 * 批量打招呼的结果
 */
public class BatchSayHelloResponse extends BaseResponse {
}
