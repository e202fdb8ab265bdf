package com.app.model.response;

/**
 * 应用运行时配置
 */
public class GetConfigInfoResponse {
}
