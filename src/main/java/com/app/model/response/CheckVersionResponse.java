/*
 * Version-check result parsed by Gson; it does not extend BaseResponse, so it carries no isSucceed
 * or msg.
 */
package com.app.model.response;

/**
 * 版本检测结果，isUpdate 为 1 时有新版本：升级说明和安装包地址
 */
public class CheckVersionResponse {
	private int isUpdate;
	private String updateInfo;
	private String url;

	public int getIsUpdate() {
		return isUpdate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getUrl() {
		return url;
	}
}
