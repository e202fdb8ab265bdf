/*
 * Lays out a horizontal row of small single-line white text labels, each on a rounded-rectangle
 * background taken from a five-color palette. setLabels rebuilds the whole row on each call and
 * shuffles the palette first, so colors vary between calls, while createLabelView supplies the
 * shared padding, text size, gravity and margins.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.drawables.ShapeDrawables;
import com.yy.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelLayout extends LinearLayout {

    /**
     * Filled once by initColors; its order is shuffled in place by every setLabels call that has
     * at least one label.
     */
    private List<Integer> colors = new ArrayList<Integer>();

    public LabelLayout(Context context) {
        super(context);
        initColors();
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }
    
	/**
	 * Also sets the horizontal orientation, so both constructors end up with the same setup.
	 */
	private void initColors(){
		setOrientation(LinearLayout.HORIZONTAL);
		colors.add(Color.parseColor("#F25E3D"));
		colors.add(Color.parseColor("#F5A623"));
		colors.add(Color.parseColor("#7ED321"));
		colors.add(Color.parseColor("#4A90E2"));
		colors.add(Color.parseColor("#BD10E0"));
	}

	public TextView createLabelView() {
		TextView label = new TextView(getContext());
		// Sizes are given in dp and converted to pixels, so labels keep the same physical size
		// across screen densities.
		label.setPadding(DensityUtil.dipToPx(12.0F),
				DensityUtil.dipToPx(3.0F), DensityUtil.dipToPx(12.0F),
				DensityUtil.dipToPx(3.0F));
		label.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		label.setTextColor(0xffffffff);
		label.setSingleLine();
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				11.0F);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		int margin = DensityUtil.dipToPx(2.5f);
		lp.setMargins(margin, margin, margin, margin);
		label.setLayoutParams(lp);
		return label;

	}

	public void setLabels(List<String> labels) {
		// Old labels are removed before the null or empty check, so passing null or an empty list
		// clears the row.
		removeAllViews();
		if(labels == null || labels.isEmpty())
			return;
		
		Collections.shuffle(colors);
		for (int i = 0; i < labels.size(); i++) {
			TextView labelView = createLabelView();
			labelView.setText(labels.get(i));
			// Colors cycle by index modulo the palette size; with 7 labels, labels 5 and 6 reuse
			// the first two shuffled colors.
			int color = colors.get(i%colors.size());
			labelView.setBackgroundDrawable(ShapeDrawables.createRoundRect(color,color,DensityUtil.dipToPx(3.0F))
					);
			addView(labelView);
		}
	}

}
