/*
 * A missing status key reads 0, the same as not verified.
 */
package com.app.model.response;

/**
 * 手机是否已验证，status 0 为未验证
 */
public class IsVerificationMobileResponse {
	private int status;

	public int getStatus() {
		return status;
	}
}
