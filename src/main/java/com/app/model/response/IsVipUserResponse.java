/*
 * A missing isVip key reads 0, which means not VIP.
 */
package com.app.model.response;

/**
 * 是否是VIP，1 为是
 */
public class IsVipUserResponse {
	private int isVip;

	public int getIsVip() {
		return isVip;
	}
}
