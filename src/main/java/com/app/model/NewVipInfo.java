/*
 * Serializable holder of one member-config flag, read-only after deserialization.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 新版会员的配置：newVipFlag 为 1 时会员的消息用会员气泡
 */
public class NewVipInfo implements Serializable {
	private int newVipFlag;

	public int getNewVipFlag() {
		return newVipFlag;
	}
}
