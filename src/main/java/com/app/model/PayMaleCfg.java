/*
 * Read-only holder of the sample text for a custom greeting.
 */
package com.app.model;

/**
 * 男士付费配置：自定义招呼的示例
 */
public class PayMaleCfg {
	private String customSayHiSample;

	public String getCustomSayHiSample() {
		return customSayHiSample;
	}
}
