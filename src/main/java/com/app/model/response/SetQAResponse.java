package com.app.model.response;

/**
 * 设置免打扰问答的结果
 */
public class SetQAResponse extends BaseResponse {
}
