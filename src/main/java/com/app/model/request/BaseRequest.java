/*
 * Base of the request classes: each subclass passes its fixed path to super and holds its
 * parameters as fields.
 */
package com.app.model.request;

/**
 * 请求基类：携带接口路径，其余字段即请求参数
 */
public class BaseRequest {
	/**
	 * Marked transient, so the path is left out when the object is serialized.
	 */
	private final transient String apiName;

	public BaseRequest(String apiName) {
		this.apiName = apiName;
	}

	public String getApiName() {
		return apiName;
	}
}
