/*
 * Builds a vertical list of advert rows. bindAds clears the list and, for each non-null Advert,
 * creates an AdItem, gives it the list's click listener, binds the advert and appends it. Each
 * AdItem is a RelativeLayout with an image followed left to right by a title, a subtitle and a
 * trailing text, chained through fixed view ids. Binding loads the image, requests the advert's
 * on-load URL, fills the two texts from the advert content and routes row clicks to the listener.
 * The listener must be set before bindAds, because each row copies it when it is created.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.stats.RequestManager;
import com.app.model.Advert;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageUtil;

import java.util.List;

public class MemberAdLayout extends LinearLayout {

	/**
	 * One advert row whose child views are all created in the constructor, so bind can be called
	 * right after construction.
	 */
	public static class AdItem extends RelativeLayout {

		private ImageView imageView;
		private TextView titleView;
		private TextView subtitleView;

		/**
		 * Receives the bound Advert and the clicked row; it is read at click time, and a null
		 * value makes clicks do nothing.
		 */
		private Layout58.OnItemClickListener<Advert> onItemClickListener;

		public void setOnItemClickListener(
				Layout58.OnItemClickListener<Advert> onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		public AdItem(Context context) {
			super(context);
			initViews();
		}

		private void initViews() {
			initImageView();
			initTitleView();
			initSubtitleView();
			// Each view is placed by a RIGHT_OF rule that points at the id of the view before it:
			// image 2353, title 1233, subtitle 98765.
			initTrailingView();
		}

		private void initImageView() {
			imageView = new ImageView(getContext());
			imageView.setId(2353);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.CENTER_VERTICAL);
			imageView.setLayoutParams(params);
			addView(imageView);
		}

		private void initTitleView() {
			titleView = new TextView(getContext());
			titleView.setSingleLine(true);
			titleView.setEllipsize(TruncateAt.END);
			titleView.setId(1233);
			titleView.setTextColor(getResources().getColor(
					R.color.color_8b8b8b));

			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Anchors the title to the image, so the image must keep id 2353 for this rule to
			// resolve.
			params.addRule(RelativeLayout.RIGHT_OF, 2353);
			params.leftMargin = DensityUtil.dipToPx(14f);
			params.topMargin = DensityUtil.dipToPx(10f);
			params.bottomMargin = DensityUtil.dipToPx(10f);

			params.addRule(RelativeLayout.CENTER_VERTICAL);
			titleView.setLayoutParams(params);
			addView(titleView);
		}

		private void initSubtitleView() {
			subtitleView = new TextView(getContext());
			subtitleView.setSingleLine(true);
			subtitleView.setId(98765);
			subtitleView.setEllipsize(TruncateAt.END);
			subtitleView.setTextColor(getResources().getColor(
					R.color.my_space_header_layout_1_bg));
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.RIGHT_OF, 1233);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = DensityUtil.dipToPx(10f);
			subtitleView.setLayoutParams(params);
			addView(subtitleView);
		}

		private void initTrailingView() {
			TextView trailingView = new TextView(getContext());
			// Starts with empty text, but its 2dp padding on every side still takes a little room
			// at the end of the row.
			trailingView.setText("");
			trailingView.setTextColor(getResources().getColor(
					R.color.color_8b8b8b));

			trailingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			trailingView.setGravity(Gravity.CENTER);
			int dip2 = DensityUtil.dipToPx(2);
			trailingView.setPadding(dip2, dip2, dip2, dip2);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.RIGHT_OF, 98765);
			params.leftMargin = DensityUtil.dipToPx(10f);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			trailingView.setLayoutParams(params);
			addView(trailingView);
		}

		public void bind(final Advert advert) {
			if (advert != null) {
				String imgUrl = advert.getImgUrl();
				if (!TextUtils.isEmpty(imgUrl)) {
					YYApplication
							.getInstance()
							.getImageLoader()
							.loadImage(imgUrl, ImageUtil.getImageListener(imageView),
									imageView.getMeasuredWidth(),
									imageView.getMeasuredHeight(), false, 1f);
				}

				// Every bind sends a request to the on-load URL, so binding the same advert again
				// sends it again.
				String onLoadUrl = advert.getOnLoadUrl();
				if (!TextUtils.isEmpty(onLoadUrl)) {
					RequestManager.getInstance().request(onLoadUrl);
				}

				// Content is expected as one wrapping character on each side around a title and a
				// subtitle separated by a comma; for example "[Gold,30 days]" becomes "Gold,30
				// days" and then "Gold" and "30 days", and any further parts are ignored. A null
				// content throws here. Content without a comma sets the title and then throws on
				// split[1], leaving the subtitle unchanged. Either exception is caught and
				// printed.
				try {
					String content = advert.getContent();
					content = content.substring(1, content.length() - 1);
					String[] split = content.split(",");
					titleView.setText(split[0]);
					subtitleView.setText(split[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The handler captures this advert, so rebinding replaces it with a handler for
				// the new advert.
				setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(advert, v);
						}
					}
				});
			}
		}
	}

	public void bindAds(List<Advert> dataList) {
		// Clears the old rows first, so each call replaces the whole list; a null or empty list
		// leaves the layout empty.
		removeAllViews();
		if (dataList != null) {
			if (!dataList.isEmpty()) {
				for (int i = 0; i < dataList.size(); i++) {
					Advert advert = dataList.get(i);
					// Null entries are skipped, so there can be fewer rows than list entries.
					if (advert != null) {
						AdItem adItem = new AdItem(getContext());
						// The listener is copied at this point, so a later setOnItemClickListener
						// on this layout does not reach rows that already exist.
						adItem.setOnItemClickListener(itemClickListener);
						adItem.bind(advert);
						addView(adItem);
					}
				}
			}
		}
	}

	private Layout58.OnItemClickListener<Advert> itemClickListener;

	public void setOnItemClickListener(
			Layout58.OnItemClickListener<Advert> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public MemberAdLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MemberAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
