package com.app.model.response;

/**
 * 取消QQ认证结果
 */
public class CancelQQResponse extends BaseResponse {
}
