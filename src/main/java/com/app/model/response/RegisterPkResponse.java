/*
 * Static holder shared across the process; the cached result is null before the first set and
 * stays until it is replaced.
 */
package com.app.model.response;

/**
 * 缓存最近一次的注册结果，供注册后的弹窗使用
 */
public class RegisterPkResponse {
	private static RegisterResponse response;

	public static void setResponse(RegisterResponse registerResponse) {
		response = registerResponse;
	}

	public static RegisterResponse getResponse() {
		return response;
	}
}
