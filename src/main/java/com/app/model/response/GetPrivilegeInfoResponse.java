/*
 * Privilege page data parsed by Gson, with each carousel line as a PrivilegeText and the dialog's
 * lines and button text beside it.
 */
package com.app.model.response;

import java.util.List;

/**
 * 特权信息：方案、是否已开通短信包月、轮播文字和弹窗内容（type 0 打开 className，1 打开 webUrl）
 */
public class GetPrivilegeInfoResponse {
	private int planType;
	private int isSMSMonthly;
	private List<PrivilegeText> privilegeTextList;
	private List<String> dialogText;
	private String dialogBtnText;
	/**
	 * A missing key reads 0 and selects className, so webUrl is read only when type is 1.
	 */
	private int type;
	private String className;
	private String webUrl;

	public int getPlanType() {
		return planType;
	}

	public int getIsSMSMonthly() {
		return isSMSMonthly;
	}

	public List<PrivilegeText> getPrivilegeTextList() {
		return privilegeTextList;
	}

	public List<String> getDialogText() {
		return dialogText;
	}

	public String getDialogBtnText() {
		return dialogBtnText;
	}

	public int getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
