package com.app.model.response;

/**
 * 退出红娘服务结果
 */
public class UnsubscribeServiceResponse extends BaseResponse {
}
