/*
 * Shows one advert image at a time and, once startPlay is called, advances to the next advert
 * every interval seconds. Pair startPlay with stopPlay. Tapping the banner runs the current advert
 * through Advert.Tool, but only when the view's context is HomeActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.YYApplication;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.yy.util.image.ImageUtil;

import java.util.List;

/**
 * 横幅广告：轮流显示各条广告的图片，每条停 interval 秒；没有广告时不显示；点击执行当前广告
 */
public class YuanFenBannerAdLayout extends ImageView {
	private List<Advert> listAdv;
	private int interval;
	private int current;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps around; for example, with 3 adverts, index 2 goes to 0.
			show((current + 1) % listAdv.size());
			// The runnable reposts itself, so it keeps rotating until stopPlay removes it.
			postDelayed(this, interval * 1000L);
		}
	};

	public YuanFenBannerAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof HomeActivity) {
					Advert.Tool.execAdvert(listAdv.get(current), v, (HomeActivity) getContext());
				}
			}
		});
	}

	public void setAdResponse(AdResponse response) {
		listAdv = response.listAdv;
		interval = response.interval;
		// No adverts hides the banner; startPlay then does nothing, since it needs more than one.
		if (listAdv == null || listAdv.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		show(0);
	}

	/** 多于一条广告时开始轮播 */
	public void startPlay() {
		if (listAdv != null && listAdv.size() > 1 && interval > 0) {
			// Removing any pending rotation first keeps repeated startPlay calls from running two
			// loops.
			removeCallbacks(next);
			postDelayed(next, interval * 1000L);
		}
	}

	public void stopPlay() {
		removeCallbacks(next);
	}

	private void show(int index) {
		current = index;
		// Loads the image for the view's current size; before layout this may be 0 by 0.
		YYApplication.getInstance().getImageLoader().loadImage(listAdv.get(index).getImgUrl(), ImageUtil.getImageListener(this),
				getWidth(), getHeight());
	}

	/** 横幅的广告列表和轮播间隔（秒） */
	public static class AdResponse {
		private List<Advert> listAdv;
		private int interval;

		public void setListAdv(List<Advert> listAdv) {
			this.listAdv = listAdv;
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}
	}
}
