/*
 * A request with no parameters, so only the path is set.
 */
package com.app.model.request;

/**
 * 获取注册后的相亲标准问答，无参数
 */
public class GetRegisterQARequest extends BaseRequest {

	public GetRegisterQARequest() {
		super("/recommend/getRegisterQA");
	}
}
