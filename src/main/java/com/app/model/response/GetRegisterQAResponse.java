package com.app.model.response;

/**
 * 注册后的相亲标准问答
 */
public class GetRegisterQAResponse {
}
