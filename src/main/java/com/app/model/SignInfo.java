/*
 * Read-only; totalFlag defaults to 0 when absent, which reads as closed.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 话费签到：totalFlag 为 1 时开放，url 为签到支付页
 */
public class SignInfo implements Serializable {
	private int totalFlag;
	private String url;

	public int getTotalFlag() {
		return totalFlag;
	}

	public String getUrl() {
		return url;
	}
}
