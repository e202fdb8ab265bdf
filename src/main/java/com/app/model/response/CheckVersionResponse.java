package com.app.model.response;

/**
 * 版本检测结果，isUpdate 为 1 时有新版本
 */
public class CheckVersionResponse {
	private int isUpdate;

	public int getIsUpdate() {
		return isUpdate;
	}
}
