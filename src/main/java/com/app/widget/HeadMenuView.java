/*
 * Shows a banner of head menu entries that starts hidden and scrolls itself one step at a time,
 * pausing on each item. refresh rebuilds the rows from a list of DBHeadMenu records. When at least
 * one row is kept, it shows the banner, jumps to the last row and starts autoScrollRunnable on a
 * shared Handler. Item clicks and the close button remove rows or hide the banner. Each path that
 * restarts or stops scrolling first clears the Handler's queue, so only one self-reposting chain
 * runs.
 */
package com.app.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.app.event.VisibilityEvent;
import com.app.drawables.EventBus;
import com.app.model.db.DBHeadMenu;
import com.analytics.agent.Analytics;
import com.yy.util.DebugLog;
import com.yy.util.strings.StringUtil;

import java.util.List;

public class HeadMenuView extends RelativeLayout {

	private LinearLayout menuContainer; // 菜单项容器
	private Context context;

	public HeadMenuView(Context context) {
		super(context);
		init(context);
	}

	public HeadMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HeadMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Starts hidden; only a refresh that keeps at least one row makes it visible.
		setVisibility(View.GONE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headMenuView = inflater.inflate(
				R.layout.head_menu_layout, null, false);
		addView(headMenuView);
	}

	private int menuItemHeight = 60;
	private ScrollView scrollView;
	/**
	 * -1 scrolls up toward scrollY 0, and 1 scrolls down until the last item's bottom is in view;
	 * the runnable flips the value at each end.
	 */
	private int scrollDirection = -1;
	private int scrollStep = 1;
	private int scrollInterval = 40;
	private int pauseDuration = 4000;

	/**
	 * Created lazily by whichever of refresh, the runnable or an item click runs first; new
	 * Handler() binds to the calling thread's Looper.
	 */
	private Handler handler = null;
	private Runnable autoScrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (scrollView == null) {
				scrollView = ((ScrollView) findViewById(R.id.scroll_view));
			}
			if (menuContainer == null || scrollView == null) {
				return;
			}
			if (handler == null) {
				handler = new Handler();
			}
			// Each run reposts itself, so the chain stops only when the queue is cleared or an
			// exception skips the postDelayed call.
			try {
				if (scrollDirection == -1) {
					scrollView.scrollBy(0, -1 * scrollStep);
					if (scrollView.getScrollY() == 0) {
						scrollDirection = 1;
					}
				} else {
					scrollView.scrollBy(0, 1 * scrollStep);
					if (scrollView != null
							&& menuContainer != null
							&& menuContainer
									.getChildAt(menuContainer.getChildCount() - 1) != null
							&& scrollView.getScrollY() + scrollView.getHeight() >= menuContainer
									.getChildAt(
											menuContainer.getChildCount() - 1)
									.getBottom()) {
						scrollDirection = -1;
					}
				}

				// Pauses for pauseDuration whenever the offset lands on an item boundary. Example:
				// with menuItemHeight 60, step 1 and interval 40, moving one item takes 60 runs
				// (about 2.4 s), followed by a 4 s hold.
				if (scrollView.getScrollY() % menuItemHeight == 0) {
					handler.postDelayed(this, pauseDuration);
				} else {
					handler.postDelayed(this, scrollInterval);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * @param msgCount
	 *            未读消息数
	 * @param listHeadMeun
	 *            头部菜单列表
	 */
	public void refresh(int msgCount, List<DBHeadMenu> listHeadMeun) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (handler == null) {
			handler = new Handler();
		}
		if(DebugLog.isDebug){
			DebugLog.d("refreshHeadMenu listHeadMeun "+(listHeadMeun == null ? "null" : listHeadMeun.size()));
			DebugLog.d("refreshHeadMenu 未读消息数 "+msgCount);
		}
		if (listHeadMeun != null && listHeadMeun.size() > 0) {
			menuItemHeight = (int) getResources().getDimension(R.dimen.head_menu_height);
			menuContainer = ((LinearLayout) findViewById(R.id.mbx_contnet));
			ImageView msg_close = ((ImageView) findViewById(R.id.msg_close));
			msg_close.setVisibility(View.GONE);
			menuContainer.removeAllViews();
			for (int i = 0, size = listHeadMeun.size(); i < size; i++) {
				DBHeadMenu headMenu = listHeadMeun.get(i);
				if (headMenu == null) {
					continue;
				}
				LinearLayout item = (LinearLayout) inflater.inflate(
						R.layout.head_menu_item, null);
				item.setTag(headMenu);
				item.setOnClickListener(itemClickListener);
				TextView headTextView = (TextView) item
						.findViewById(R.id.head_menu_text);
				ImageView head_icon = (ImageView) item
						.findViewById(R.id.head_menu_icon);
				String headText = headMenu.getText();
				// Type 1 rows appear only when there are unread messages. Their text goes through
				// String.format with msgCount, and if formatting throws, the raw text is kept.
				// Other types only choose the icon.
				switch (headMenu.getTypeInt()) {
					case 1: // 消息
						head_icon.setBackgroundResource(R.drawable.head_menu_icon_message);
						if(msgCount > 0){
							try {
								headText = String.format(headText,
										msgCount);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							headText = null;
						}
						break;
					case 2: // 访客
						head_icon.setBackgroundResource(R.drawable.head_menu_icon_visitor);
						break;
					default:
						head_icon.setBackgroundResource(R.drawable.head_menu_icon_notification);
						break;
				}
				// Rows whose text is empty are never added, including message rows with no unread
				// count, so childCount below can be smaller than the list.
				if(!StringUtil.isEmpty(headText)){
					headTextView.setText(Html.fromHtml(headText));
					menuContainer.addView(item);
				}
			}
			final int childCount = menuContainer.getChildCount();
			if(childCount > 0){
				msg_close.setVisibility(View.VISIBLE);
				msg_close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Analytics.onEvent(context, "deleteBtnClick");
						setVisibility(View.GONE);
						handler.removeCallbacksAndMessages(null);
						DBHeadMenu.Tool.close();
						EventBus.getInstance().post(new VisibilityEvent(true));
					}
				});
				scrollView = ((ScrollView) findViewById(R.id.scroll_view));
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						// Starts at the last row's offset; for example, 3 rows of 60 px give 120.
						// Posting defers this until the ScrollView has been laid out.
						int pos = (childCount - 1) * menuItemHeight;
						scrollView.scrollTo(0, pos);
						// Clearing first keeps a single scroll chain; a second chain would also
						// scroll and double the speed.
						handler.removeCallbacksAndMessages(null);
						handler.post(autoScrollRunnable);
					}
				});				
				
				// An INVISIBLE state set from outside is kept, while GONE becomes VISIBLE.
				if(getVisibility() != View.INVISIBLE){
					setVisibility(View.VISIBLE);
				}
				return;
			}
		}
		// Reached for a null or empty list, or when no row had text: scrolling stops and the
		// banner hides.
		handler.removeCallbacksAndMessages(null);
		setVisibility(View.GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A menu still showing items scrolls again once it is back in a window.
		if (handler != null && menuContainer != null && menuContainer.getChildCount() > 0 && getVisibility() != View.GONE) {
			handler.post(autoScrollRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the repost chain while detached.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Each row carries its DBHeadMenu as its tag. A click reports it, removes that row, and then
	 * either hides the banner when no rows remain or restarts scrolling with a cleared queue.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof DBHeadMenu) {
				Analytics.onEvent(context, "headMenuClick");
				DBHeadMenu.Tool.click(context, (DBHeadMenu) v.getTag());
				if (handler == null) {
					handler = new Handler();
				}
				if (menuContainer == null) {
					menuContainer = ((LinearLayout) findViewById(R.id.mbx_contnet));
				}
				handler.removeCallbacksAndMessages(null);
				menuContainer.removeView(v);
				if(menuContainer.getChildCount() == 0){
					setVisibility(View.GONE);
				}else{
					handler.post(autoScrollRunnable);
				}
			}
		}
	};
}
