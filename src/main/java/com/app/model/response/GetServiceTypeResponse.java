/*
 * Both flags are strings, so they are compared with the text "1", not the number 1.
 */
package com.app.model.response;

/**
 * 当前用户的服务："1" 表示已开通读信服务、有豆币
 */
public class GetServiceTypeResponse {
	private String isUserReadmsg;
	private String isUserBeans;

	public String getIsUserReadmsg() {
		return isUserReadmsg;
	}

	public String getIsUserBeans() {
		return isUserBeans;
	}
}
