/*
 * Holds the web addresses for the security centre and the help pages, with getters only.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 关于：安全中心和帮助答疑的网页地址
 */
public class AboutCfg implements Serializable {
	private String securityCenter;
	private String helpAnswer;

	public String getSecurityCenter() {
		return securityCenter;
	}

	public String getHelpAnswer() {
		return helpAnswer;
	}
}
