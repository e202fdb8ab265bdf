/*
 * Read-only pair of purchase page addresses, set only by deserialization because there are no
 * setters.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 购买页面的地址：购买服务、购买豆币
 */
public class PayUrlCfg implements Serializable {
	private String simpleInfoUrl;
	private String buyBeanUrl;

	public String getSimpleInfoUrl() {
		return simpleInfoUrl;
	}

	public String getBuyBeanUrl() {
		return buyBeanUrl;
	}
}
