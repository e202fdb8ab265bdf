/*
 * A ConversationListFragment that passes true and its own empty-list text.
 */
package com.app.ui.fragment;

import com.app.R;

/**
 * 最近联系人页：我写过信的会员的会话
 */
public class RecentlyContactFragment extends ConversationListFragment {

	public RecentlyContactFragment() {
		super(true, R.string.str_no_recently_contact);
	}
}
