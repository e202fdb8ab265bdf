/*
 * Super say-hello state; a missing payType reads 0, which means it is not offered.
 */
package com.app.model.response;

/**
 * 超级招呼的付费方式（0 不提供，1–4 对应配置里的四组文字）和剩余令牌数
 */
public class GetSuperSayHelloTypeResponse {
	private int payType;
	private int tokenNum;

	public int getPayType() {
		return payType;
	}

	public int getTokenNum() {
		return tokenNum;
	}
}
