/*
 * Holds an advert's text, image URL, impression URL and click-through link. The Tool helpers show
 * the first advert of a list in an ImageView and open its link in the home screen's web view.
 */
package com.app.model;

import android.view.View;
import android.widget.ImageView;

import com.app.YYApplication;
import com.app.ui.activity.HomeActivity;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;

import java.io.Serializable;
import java.util.List;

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

	/** 广告的展示和点击 */
	public static class Tool {

		/** 在 view 上显示列表的第一条广告（图片高 height 像素），返回它，点击时交给 execAdvert */
		public static Advert bindAdView(List<Advert> list, ImageView view, int height, HomeActivity activity) {
			// The list must not be empty, because get(0) throws on an empty list.
			Advert advert = list.get(0);
			view.setVisibility(View.VISIBLE);
			// Width 0 with the given pixel height is passed to the image loader, which fills the
			// view through ImageUtil's listener.
			YYApplication.getInstance().getImageLoader().loadImage(advert.getImgUrl(), ImageUtil.getImageListener(view), 0, height);
			return advert;
		}

		/** 打开广告的网页 */
		public static void execAdvert(Advert advert, View view, HomeActivity activity) {
			// A null advert or an empty link does nothing, so a click on a plain image advert is
			// ignored.
			if (advert != null && !StringUtil.isEmpty(advert.linkUrl)) {
				activity.showWebViewActivity(advert.linkUrl, "");
			}
		}
	}
}
