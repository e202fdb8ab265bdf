package com.app.model;

import java.io.Serializable;

/**
 * 其他配置：优惠券入口，couponState 0 不显示，1 可领取，2 有新券
 */
public class OtherCfg implements Serializable {
	private String couponUrl;
	private int couponState;

	public String getCouponUrl() {
		return couponUrl;
	}

	public int getCouponState() {
		return couponState;
	}
}
