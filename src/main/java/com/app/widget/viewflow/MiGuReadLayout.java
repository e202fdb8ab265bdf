/*
 * Shows a single tappable white row, 60dp tall, with a title on the left, a forward arrow on the
 * right and a thin grey divider under it. The view starts hidden, and only bind makes it visible.
 * An empty title or URL hides it again. Otherwise the title is shown, and tapping the row opens
 * the URL with that title in the host activity's web view.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.util.DensityUtil;

/**
 * 
 * 阅读入口布局
 * 
 */
public class MiGuReadLayout extends LinearLayout {

	/**
	 * The 60dp row that holds the title and the arrow; only this row carries the click handler, so
	 * taps on the divider do nothing.
	 */
	private RelativeLayout container;
	private TextView titleView;

	public MiGuReadLayout(Context context) {
		super(context);
		initViews();
	}

	public MiGuReadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 数据绑定点击事件的处理
	 */
	public void bind(final String title, final String url) {
		// Both values are needed because a tap opens the URL under the title; while the view is
		// hidden, a handler from an earlier bind cannot be tapped.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		titleView.setText(title);
		// The host context must be a YYBaseActivity, otherwise the cast throws when the row is
		// tapped.
		container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((YYBaseActivity) getContext()).showWebViewActivity(url, title);
			}
		});
	}

	/**
	 * initViews(初始化控件)
	 */
	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		// Stays hidden until bind receives a non-empty title and URL.
		setVisibility(View.GONE);
		container = new RelativeLayout(getContext());
		container.setBackgroundColor(Color.WHITE);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(60f)));

		titleView = new TextView(getContext());
		// Default text, which a successful bind replaces.
		titleView.setText("晨光读书会");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleView.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.leftMargin = DensityUtil.dipToPx(15f);
		titleView.setLayoutParams(titleParams);
		container.addView(titleView);

		ImageView trailingView = new ImageView(getContext());
		trailingView.setImageResource(R.drawable.arrow_next);
		RelativeLayout.LayoutParams trailingParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		trailingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		trailingParams.addRule(RelativeLayout.CENTER_VERTICAL);
		trailingParams.rightMargin = DensityUtil.dipToPx(12f);
		trailingView.setLayoutParams(trailingParams);
		container.addView(trailingView);

		View bottomDivideLine = new View(getContext());
		bottomDivideLine.setBackgroundColor(Color.parseColor("#DCDCDC"));
		bottomDivideLine
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dipToPx(0.5f)));

		// The row is added first and the divider second, so the divider sits under the row.
		addView(container);
		addView(bottomDivideLine);
	}
}
