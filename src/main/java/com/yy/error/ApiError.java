/*
 * An IOException carrying an API error number, a message, a detail string and a retryable flag.
 */
package com.yy.error;

import java.io.IOException;

/**
 * 接口错误：错误码、提示信息和详情
 */
public class ApiError extends IOException {
	private final int errorNo;
	private final String detail;
	private final boolean retryable;

	public ApiError(int errorNo, String message, String detail, boolean retryable) {
		super(message);
		this.errorNo = errorNo;
		this.detail = detail;
		this.retryable = retryable;
	}

	public int getErrorNo() {
		return errorNo;
	}
}
