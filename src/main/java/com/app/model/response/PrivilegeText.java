/*
 * One carousel line: the display text joins userNameA and stringA with userNameB and stringB, all
 * filled by Gson inside GetPrivilegeInfoResponse.
 */
package com.app.model.response;

/**
 * 特权轮播的一条：A 对 B 做了什么
 */
public class PrivilegeText {
	private String userNameA;
	private String stringA;
	private String userNameB;
	private String stringB;

	public String getUserNameA() {
		return userNameA;
	}

	public String getStringA() {
		return stringA;
	}

	public String getUserNameB() {
		return userNameB;
	}

	public String getStringB() {
		return stringB;
	}
}
