/*
 * Process-wide singleton that keeps the packet info in memory; the info is null until
 * setRegRedPacketInfo is called, whereas the other Cfg classes read the live config.
 */
package com.app.model;

/**
 * 注册红包配置
 */
public class RegRedPacketCfg {
	private static final RegRedPacketCfg instance = new RegRedPacketCfg();

	private RegRedPacketInfo regRedPacketInfo;

	public static RegRedPacketCfg getInstance() {
		return instance;
	}

	public RegRedPacketInfo getRegRedPacketInfo() {
		return regRedPacketInfo;
	}

	public void setRegRedPacketInfo(RegRedPacketInfo regRedPacketInfo) {
		this.regRedPacketInfo = regRedPacketInfo;
	}
}
