/*
 * Makes the pull-refresh list report the full height of its content, for example so it can be
 * placed inside a ScrollView.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.widget.pullrefresh.TowHeadRefreshListView;

public class ListViewForScrollView extends TowHeadRefreshListView {

	public ListViewForScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed through unchanged; only the height spec is replaced.
		super.onMeasure(widthMeasureSpec,
		                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		                                            MeasureSpec.AT_MOST)); // 高度取最大值，列表完全展开；MeasureSpec 的尺寸只占低30位
	}

}
