/*
 * Shows one topic row: a square image on the left, a title with a description under it to the
 * image's right, and a date at the right edge, all placed by RelativeLayout rules on fixed ids.
 * Without a topic, bind hides this view and its parent. With one, it shows both views and loads
 * the image, using a default bitmap for the placeholder and error image. It then fills the texts,
 * formats the date and makes a tap open the topic's target URL in a web view. A tap does nothing
 * when the topic has no target URL.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.RecallTopic;
import com.app.ui.YYBaseActivity;
import com.analytics.agent.Analytics;
import com.yy.util.DensityUtil;
import com.yy.util.date.DateFormatter;
import com.yy.util.image.ImageUtil;

/**
 * 
 * 召回页面本期话题布局
 * 
 */
public class RecallTopicView extends RelativeLayout {

	private ImageView imageView;
	private TextView titleView;
	private TextView descView;
	private TextView dateView;

	public RecallTopicView(Context context) {
		super(context);
		initViews();
	}

	public RecallTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * initViews(初始化控件)
	 */
	private void initViews() {
		// Requests full width and a 72dp height; a parent that adds this view with its own layout
		// params replaces them.
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(72f)));
		initImageView();
		initTitleView();
		initDescView();
		initDateView();
	}

	private void initImageView() {
		imageView = new ImageView(getContext());
		imageView.setId(7633);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Resources resources = getResources();
		// bind reads the same dimension again as the requested load size, so the view size and the
		// loaded size match.
		int imageSize = (int) resources
				.getDimension(R.dimen.personal_msg_item_image_h);

		LayoutParams params = new LayoutParams(imageSize, imageSize);
		params.leftMargin = DensityUtil.dipToPx(12f);
		params.topMargin = DensityUtil.dipToPx(12f);
		params.addRule(ALIGN_PARENT_LEFT);
		imageView.setLayoutParams(params);
		addView(imageView);
	}

	private void initTitleView() {
		titleView = new TextView(getContext());
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
		titleView.setId(6798);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 7633);
		// Refers to the date view's id 6787 before that view is added; RelativeLayout resolves
		// these rules among siblings during layout, so the order of addView calls does not matter.
		params.addRule(LEFT_OF, 6787);
		params.leftMargin = DensityUtil.dipToPx(12f);
		params.rightMargin = DensityUtil.dipToPx(12f);
		params.topMargin = DensityUtil.dipToPx(17f);
		titleView.setLayoutParams(params);
		addView(titleView);
	}

	private void initDescView() {
		descView = new TextView(getContext());
		descView.setPadding(0, DensityUtil.dipToPx(6f), 0, 0);
		descView.setTextColor(Color.parseColor("#999999"));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
		descView.setSingleLine(true);
		descView.setEllipsize(TruncateAt.END);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The description sits under the title and shares its left and right limits, so both stop
		// before the date and are cut with an ellipsis when long.
		params.addRule(RelativeLayout.BELOW, 6798);
		params.addRule(RelativeLayout.RIGHT_OF, 7633);
		params.addRule(LEFT_OF, 6787);
		params.leftMargin = DensityUtil.dipToPx(12f);
		params.rightMargin = DensityUtil.dipToPx(12f);
		descView.setLayoutParams(params);
		addView(descView);
	}

	private void initDateView() {
		dateView = new TextView(getContext());
		dateView.setTextColor(Color.parseColor("#999999"));
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
		dateView.setId(6787);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DensityUtil.dipToPx(12f);
		dateView.setLayoutParams(params);
		addView(dateView);
	}

	/**
	 * Decoded on the first non-null bind and reused by every later bind of this view.
	 */
	private Bitmap defaultBitmap;

	public void bind(final RecallTopic topic) {
		// The parent is hidden or shown together with this view; before the view is attached,
		// getParent returns null and only this view changes.
		if (topic == null) {
			setVisibility(View.GONE);
			ViewGroup parentView = (ViewGroup) getParent();
			if (parentView != null) {
				parentView.setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.VISIBLE);
			ViewGroup parentView = (ViewGroup) getParent();
			if (parentView != null) {
				parentView.setVisibility(View.VISIBLE);
			}
			Resources resources = getResources();
			if (defaultBitmap == null) {
				defaultBitmap = BitmapFactory.decodeResource(resources,
						R.drawable.man_user_icon_default);
			}
			int width = (int) resources
					.getDimension(R.dimen.personal_msg_item_image_h);
			int height = (int) resources
					.getDimension(R.dimen.personal_msg_item_image_h);
			String imageUrl = topic.getImageUrl();
			// An empty URL skips loading, so the image view keeps whatever it showed before, which
			// matters when the view is bound again.
			if (!TextUtils.isEmpty(imageUrl)) {
				YYApplication
						.getInstance()
						.getImageLoader()
						.loadImage(imageUrl, ImageUtil.getImageListener(imageView,
								defaultBitmap, defaultBitmap), width, height,
								true, 12f);
			}
			titleView.setText(topic.getName());
			descView.setText(topic.getDesc());
			String createDate = topic.getCreateDate();
			String format = "";
			// The pattern passed to DateFormatter.format is chosen by whether createDate falls
			// today, earlier this year or in an earlier year.
			if (DateFormatter.isToday(createDate)) {
				format = "";
			} else if (DateFormatter.isThisYear(createDate)) {
				format = "";
			}
			String formatTime = DateFormatter.format(createDate, format);
			dateView.setText(formatTime);
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The URL is read at tap time from the bound topic. The analytics event is
					// logged only when a web view is about to open, and the context must be a
					// YYBaseActivity for the cast to succeed.
					String targetUrl = topic.getTargetUrl();
					if (!TextUtils.isEmpty(targetUrl)) {
						Analytics.onEvent(getContext(), "");
						((YYBaseActivity) getContext()).showWebViewActivity(
								targetUrl, "");
					}
				}
			});
		}
	}
}
