/*
 * ListView that starts a refresh when the user drags past the top, and loads more when the footer
 * text is tapped; both are reported to PullRefreshListener. The refreshing flag blocks repeat
 * refreshes until stopRefresh, and the footer keeps its loading text until stopLoadMore.
 */
package com.yy.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;

/**
 * 可下拉刷新、点底部加载更多的列表
 */
public class PullRefreshListView extends ListView {

	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView footer;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	private PullRefreshListener listener;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.pull_refresh_footer_padding);
		footer.setPadding(padding, padding, padding, padding);
		footer.setText(R.string.pull_refresh_load_more);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener a tap does nothing, so the text cannot get stuck on loading.
				if (listener != null) {
					footer.setText(R.string.pull_refresh_loading);
					listener.onLoadMore();
				}
			}
		});
		// The footer is added as not selectable, so the list does not treat it as an item.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** 有更多可加载时显示底部的“加载更多” */
	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		footer.setText(R.string.pull_refresh_load_more);
	}

	/** 在顶部继续下拉时刷新，到 stopRefresh 为止不再重复 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// A touch overscroll with deltaY < 0 means pulling down past the top. Turning pull refresh
		// off does not clear refreshing.
		if (pullRefreshEnable && !refreshing && isTouchEvent && deltaY < 0 && listener != null) {
			refreshing = true;
			listener.onRefresh();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
}
