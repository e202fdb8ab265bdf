/*
 * Read-only packet details: an image, two service ids (one for the packet, the other with the
 * suffix daoju) and the page to open.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 注册红包信息：图片、服务编号和优惠页面地址
 */
public class RegRedPacketInfo implements Serializable {
	private String imageUrl;
	private String serviceId_rp;
	private String serviceId_daoju;
	private String skipUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getServiceId_rp() {
		return serviceId_rp;
	}

	public String getServiceId_daoju() {
		return serviceId_daoju;
	}

	public String getSkipUrl() {
		return skipUrl;
	}
}
