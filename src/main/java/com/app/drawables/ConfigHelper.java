/*
 * Returns the loaded config. If none is loaded, it returns a new empty response, so callers never
 * get null. A search flag is on only when it equals exactly 1.
 */
package com.app.drawables;

import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;

/**
 * 运行时配置的读取：未取到配置时按空配置（各开关关闭）
 */
public class ConfigHelper {

	public static GetConfigInfoResponse getConfig() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		return config != null ? config : new GetConfigInfoResponse();
	}

	/** 搜索是否开放 */
	public static boolean isSearchEnabled() {
		return getConfig().getIsOpenSearch() == 1;
	}
}
