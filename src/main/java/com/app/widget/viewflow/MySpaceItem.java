/*
 * Builds a fixed 60dp white row with a title on the left, an arrow on the right and a thin divider
 * beneath it. The row is shown or hidden once, at construction, according to
 * FeatureSwitch.isEnabled(). Tapping anywhere on the item opens a LabelDialog through the support
 * fragment manager of the hosting FragmentActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.FeatureSwitch;
import com.app.widget.dialog.LabelDialog;
import com.yy.util.DensityUtil;

/**
 * Class Note: 我的空间中的item
 */
public class MySpaceItem extends LinearLayout {

	private RelativeLayout container;

	private TextView titleView;

	public MySpaceItem(Context context) {
		super(context);
		initViews();
	}

	public MySpaceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		// The switch is read only here, so a later change to the feature does not affect an item
		// that already exists.
		int visibility = FeatureSwitch.isEnabled() ? View.VISIBLE : View.GONE;
		setVisibility(visibility);

		container = new RelativeLayout(getContext());
		container.setBackgroundColor(Color.WHITE);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(60f)));

		titleView = new TextView(getContext());
		// The title starts empty, and no code in this class changes it afterwards.
		titleView.setText("");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleView.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.leftMargin = DensityUtil.dipToPx(12f);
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
		bottomDivideLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
		bottomDivideLine
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dipToPx(0.5f)));

		addView(container);
		// The divider is added after the row, so it appears beneath it in this vertical layout.
		addView(bottomDivideLine);

		// The handler is attached to the whole item rather than to the inner row, so taps on the
		// divider also open the dialog.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				// Contexts that are not a FragmentActivity have no support fragment manager, so
				// the tap is ignored; instanceof is already false for null.
				if (context != null && context instanceof FragmentActivity) {
					FragmentManager fragmentManager = ((FragmentActivity) context)
							.getSupportFragmentManager();

					// Each tap creates a new dialog instance and shows it with an empty tag.
					LabelDialog.newInstance().show(fragmentManager, "");
				}
			}
		});
	}
}
