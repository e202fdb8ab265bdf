package com.app.model;

/**
 * 在线女生配置
 */
public class OnlineGirlCfg {

	/** 运行时配置中打开了在线女生 */
	public static boolean isOnLineGirlFlag() {
		return OtherCfg.current().getOnLineGirlFlag() == 1;
	}
}
