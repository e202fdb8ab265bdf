/*
 * Drives the my-tweets screen of user 7 from the home screen, first with nothing stored and then
 * with one own post and one praised post. The screen is opened from the home screen's fourth body
 * item, and the intent that opens it is kept so a second, fresh instance can be built the same way
 * later. Between the two openings, tweet t2 is saved locally through MessageFilter and user 8's
 * tweet t1 is praised through a bound MyJoinTweetItemView. ServerRule.await polls each
 * asynchronous step before the next one relies on it.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.model.Tweet;
import com.app.widget.MyJoinTweetItemView;
import com.app.widget.MyPublishTweetItemView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTweetActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Reads the praise-count text of the row-th child; every row is expected to contain a
	 * user_fresh_header_praise view.
	 */
	private static String praise(ViewGroup rows, int row) {
		return ((TextView) rows.getChildAt(row).findViewById(R.id.user_fresh_header_praise)).getText().toString();
	}

	@Test
	public void listsMyPostsAndTheTweetsIPraisedNewestFirst() {
		// User 8 is given tweet t1 so the tweet praised below exists for that user.
		server.server.addUser(JsonParser.parseString("{\"id\":\"8\",\"gender\":1,\"listTweet\":[{\"id\":\"t1\"}]}").getAsJsonObject());
		server.login("{\"id\":\"7\",\"nickName\":\"小林\",\"gender\":0}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Home sets up body_item_4 asynchronously, so clicking before a listener is attached would
		// start nothing.
		ServerRule.await(() -> home.findViewById(R.id.body_item_4) != null && home.findViewById(R.id.body_item_4).hasOnClickListeners());
		home.findViewById(R.id.body_item_4).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		MyTweetActivity empty = Robolectric.buildActivity(MyTweetActivity.class, open).setup().get();
		// No post is stored or praised yet, so the screen can only show its empty message.
		ServerRule.await(() -> empty.findViewById(R.id.msg_empty).getVisibility() == View.VISIBLE);

		// A one-element array lets the save callback lambda set a flag that the await below can
		// read.
		boolean[] saved = new boolean[1];
		// The userBase id 7 matches the logged-in user, so t2 counts as the user's own post with 3
		// praises.
		MessageFilter.getInstance().saveTweet(new Gson().fromJson("{\"id\":\"t2\",\"time\":\"2024-05-02 09:00:00\",\"praiseNum\":3,\"userBase\":{\"id\":\"7\"}}", Tweet.class),
				() -> saved[0] = true);
		ServerRule.await(() -> saved[0]);
		// This standalone item view is only a way to click praise on t1 as the app would; it is
		// never attached to a screen.
		MyJoinTweetItemView other = new MyJoinTweetItemView(home);
		other.bind(home, new Gson().fromJson("{\"id\":\"t1\",\"time\":\"2024-05-01 10:21:00\",\"praiseNum\":5,\"userBase\":{\"id\":\"8\",\"gender\":1,\"nickName\":\"小美\"}}",
				Tweet.class), 0, true);
		other.findViewById(R.id.user_fresh_header_praise).performClick();
		// Waiting for the praise-success toast ensures the praise is recorded before the list is
		// loaded again.
		ServerRule.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

		// A new instance built from the same intent loads the list from scratch, without
		// refreshing the empty one.
		MyTweetActivity list = Robolectric.buildActivity(MyTweetActivity.class, open).setup().get();
		ViewGroup rows = list.findViewById(R.id.tweet_list);
		ServerRule.await(() -> rows.getChildCount() == 2);
		// t2 carries the later time, so the own post comes first as a publish row and the praised
		// t1 follows as a join row.
		assertTrue(rows.getChildAt(0) instanceof MyPublishTweetItemView && rows.getChildAt(1) instanceof MyJoinTweetItemView);
		// t2 keeps its 3 praises; t1 had 5 and the click above adds one, giving 6.
		assertEquals("3 6", praise(rows, 0) + " " + praise(rows, 1));
		assertEquals(View.GONE, list.findViewById(R.id.msg_empty).getVisibility());
	}
}
