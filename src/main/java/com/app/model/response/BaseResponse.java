/*
 * Common status fields, which Gson also fills on each subclass from the same JSON object.
 */
package com.app.model.response;

/**
 * 接口结果的公共字段
 */
public class BaseResponse {
	private int isSucceed;
	private String msg;

	public int getIsSucceed() {
		return isSucceed;
	}

	public String getMsg() {
		return msg;
	}
}
