/*
 * Adds a strip of recommended users above the conversation list inherited from
 * ConversationListFragment. The list may arrive before or after the view exists: setRecommendList
 * stores it, and showRecommendList draws it once onCreateView has bound the layouts.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Search;

import java.util.ArrayList;

/**
 * 信件页：给我来过信的会员的会话，上方是推荐的用户（点击进入聊天）
 */
public class PersonalLetterListFragment extends ConversationListFragment {
	private ArrayList<Search> recommendList;
	private LinearLayout recommendLayout;
	private LinearLayout recommendUsers;

	public PersonalLetterListFragment() {
		// Passes false and the empty-list text to ConversationListFragment, which decides what
		// they mean.
		super(false, R.string.str_no_letter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_layout);
		recommendUsers = (LinearLayout) view.findViewById(R.id.recommend_users);
		showRecommendList();
		return view;
	}

	public void setRecommendList(ArrayList<Search> list) {
		recommendList = list;
		showRecommendList();
	}

	public void clearRecommendList() {
		setRecommendList(null);
	}

	private void showRecommendList() {
		// Before onCreateView the layouts are unbound, so the list stays stored and is drawn when
		// the view is created.
		if (recommendLayout == null) {
			return;
		}
		// Clearing first keeps repeated calls from stacking duplicate rows.
		recommendUsers.removeAllViews();
		// Null and empty both hide the strip; only null needs the early return, because an empty
		// loop adds nothing.
		recommendLayout.setVisibility(recommendList == null || recommendList.isEmpty() ? View.GONE : View.VISIBLE);
		if (recommendList == null) {
			return;
		}
		for (final Search search : recommendList) {
			TextView name = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_user, recommendUsers, false);
			name.setText(search.getUserBase().getNickName());
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// openChat is inherited from ConversationListFragment.
					openChat(search.getUserBase());
				}
			});
			recommendUsers.addView(name);
		}
	}
}
