package com.app.model.response;

import java.util.List;

/**
 * 应用运行时配置：可选的标签，搜索和标签功能的开关（1 为开）
 */
public class GetConfigInfoResponse {
	private List<String> labelList;
	private int isOpenSearch;
	private int isOpenLabel;

	public List<String> getLabelList() {
		return labelList;
	}

	public int getIsOpenSearch() {
		return isOpenSearch;
	}

	public int getIsOpenLabel() {
		return isOpenLabel;
	}
}
