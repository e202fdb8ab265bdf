package com.app.model.response;

/**
 * 批量置为已读的结果
 */
public class BatchSetReadResponse extends BaseResponse {
}
