/*
 * Loads saved tweets from MessageFilter and adds one row per tweet to tweet_list, in the order
 * returned. msg_empty is shown only when the list is empty.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageFilter;
import com.app.model.Tweet;
import com.app.ui.YYBaseActivity;
import com.app.widget.MyJoinTweetItemView;
import com.app.widget.MyPublishTweetItemView;

import java.util.List;

/**
 * 我的说说：保存的动态，新的在前；自己发的用 MyPublishTweetItemView，参与（点赞）过的别人的用 MyJoinTweetItemView
 */
public class MyTweetActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBarContentView(R.layout.my_tweet_layout).setTitle(R.string.str_my_tweet);
		// Read once so the callback can compare each author against the logged-in user's id.
		final String me = YYApplication.getInstance().getCurrentUser().getId();
		MessageFilter.getInstance().loadTweets(new MessageFilter.MsgBoxCallback<List<Tweet>>() {
			@Override
			public void callBack(List<Tweet> tweets) {
				LinearLayout list = (LinearLayout) findViewById(R.id.tweet_list);
				for (Tweet tweet : tweets) {
					// A tweet with no author counts as my own; otherwise the author id decides
					// which row type is used.
					if (tweet.getUserBase() == null || me.equals(tweet.getUserBase().getId())) {
						MyPublishTweetItemView row = new MyPublishTweetItemView(MyTweetActivity.this);
						// The current child count is the row's position, so the first row gets 0,
						// the second 1, and so on.
						row.bind(MyTweetActivity.this, tweet, list.getChildCount());
						list.addView(row);
					} else {
						MyJoinTweetItemView row = new MyJoinTweetItemView(MyTweetActivity.this);
						row.bind(MyTweetActivity.this, tweet, list.getChildCount(), true);
						list.addView(row);
					}
				}
				findViewById(R.id.msg_empty).setVisibility(tweets.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
