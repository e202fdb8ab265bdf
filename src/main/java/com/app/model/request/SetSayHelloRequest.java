/*
 * One content string: the custom greeting text, also held by SayHelloCfg.
 */
package com.app.model.request;

/**
 * 设置自定义招呼
 */
public class SetSayHelloRequest extends BaseRequest {
	private String content;

	public SetSayHelloRequest(String content) {
		super("/setting/setSayHello");
		this.content = content;
	}
}
