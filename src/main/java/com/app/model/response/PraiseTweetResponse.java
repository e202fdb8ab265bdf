package com.app.model.response;

/**
 * 点赞结果
 */
public class PraiseTweetResponse extends BaseResponse {
}
