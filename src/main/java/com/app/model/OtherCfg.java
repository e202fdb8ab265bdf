/*
 * Config section read through current(), which never returns null; fields come from
 * deserialization, and recommendUrl is the only one that can be changed afterwards.
 */
package com.app.model;

import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;

import java.io.Serializable;

/**
 * 其他配置：优惠券入口（couponState 0 不显示，1 可领取，2 有新券）、推荐页地址、附近的人的入口、
 * 红娘服务、视频和在线女生的开关
 */
public class OtherCfg implements Serializable {
	private String couponUrl;
	private int couponState;
	private String recommendUrl;
	/**
	 * Unlike the other switches this one is a String, so compare it as text.
	 */
	private String lbsFlag;
	private int redNStatus;
	private int videoFlag;
	private int onLineGirlFlag;

	/** 当前运行时配置中的这一项，还没有配置时为空的一项 */
	public static OtherCfg current() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		// When the section is missing, every call builds a fresh instance with numbers at 0 and
		// strings null, so anything set on that instance is lost.
		return config.getOtherCfg() != null ? config.getOtherCfg() : new OtherCfg();
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public int getCouponState() {
		return couponState;
	}

	public String getRecommendUrl() {
		return recommendUrl;
	}

	public void setRecommendUrl(String recommendUrl) {
		this.recommendUrl = recommendUrl;
	}

	public String getLbsFlag() {
		return lbsFlag;
	}

	public int getRedNStatus() {
		return redNStatus;
	}

	public int getVideoFlag() {
		return videoFlag;
	}

	public int getOnLineGirlFlag() {
		return onLineGirlFlag;
	}
}
