package com.app.model;

import android.view.View;

import com.app.ui.activity.HomeActivity;
import com.yy.util.strings.StringUtil;

import java.io.Serializable;

/**
 * 广告：content 为 "[名称,说明]"，imgUrl 图片，onLoadUrl 展示时上报的地址，linkUrl 点击打开的网页
 */
public class Advert implements Serializable {
	private String content;
	private String imgUrl;
	private String onLoadUrl;
	private String linkUrl;

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getOnLoadUrl() {
		return onLoadUrl;
	}

	/** 广告的点击处理 */
	public static class Tool {

		/** 打开广告的网页 */
		public static void execAdvert(Advert advert, View view, HomeActivity activity) {
			if (!StringUtil.isEmpty(advert.linkUrl)) {
				activity.showWebViewActivity(advert.linkUrl, "");
			}
		}
	}
}
