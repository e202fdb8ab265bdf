/*
 * Single-user counterpart of BatchSayHelloRequest, taking a source code instead of a type.
 */
package com.app.model.request;

/**
 * 向一位用户打招呼，source 为该用户的来源
 */
public class SayHelloRequest extends BaseRequest {
	private String userId;
	private int source;

	public SayHelloRequest(String userId, int source) {
		super("/msg/sayHello");
		this.userId = userId;
		this.source = source;
	}
}
