/*
 * Holds the custom greeting text, which is set through setContent.
 */
package com.app.model;

/**
 * 打招呼配置：自定义的招呼内容
 */
public class SayHelloCfg {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
