/*
 * Theme dialog data parsed by Gson; listMsg holds the dialog's lines.
 */
package com.app.model.response;

import java.util.List;

/**
 * 特权主题：是否可免密支付、弹窗文字和去处（type 0 打开 className，1 打开 webUrl）
 */
public class GetPrivilegeThemeInfoResponse {
	private int isFreePay;
	private String webUrl;
	/**
	 * As in GetPrivilegeInfoResponse, a missing type reads 0 and selects className.
	 */
	private int type;
	private String className;
	private List<String> listMsg;

	public int getIsFreePay() {
		return isFreePay;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public int getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public List<String> getListMsg() {
		return listMsg;
	}
}
