/*
 * Robolectric tests for MyJoinTweetItemView against the test server held by ServerRule. Binding a
 * Tweet parsed from TWEET fills the author's name, age, tag and praise count. Tapping praise makes
 * the server record the praise, raises the count, posts a TweetPraisedEvent and updates the copy
 * stored through MessageFilter. One test follows that praise to the author's notification page and
 * message-box list, where opening the reply screen clears the unread count. The others check that
 * rebinding clears the old tag and when praise is disabled or refused. Server work is
 * asynchronous, so results are polled with ServerRule.await.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.YYApplication;
import com.app.event.TweetPraisedEvent;
import com.app.model.MsgBoxTweet;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.ui.activity.DynamicReplyActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.Posted;
import com.app.ui.activity.ReceiveMsgBoxTweetActivity;
import com.app.ui.fragment.PersonalLetterTabFragmentTest;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyJoinTweetItemViewTest {
	/**
	 * The author is user 8 with gender 1 and the tweet starts at 5 praises; the tests log in as
	 * other users to praise it.
	 */
	private static final String TWEET = "{\"id\":\"t1\",\"text\":\"周末去爬山\",\"time\":\"2024-05-01 10:21:00\",\"praiseNum\":5,\"commentNum\":2,"
			+ "\"userBase\":{\"id\":\"8\",\"gender\":1,\"nickName\":\"小美\",\"age\":24},\"tag\":{\"id\":3,\"text\":\"心情\"}}";

	@Rule
	public ServerRule server = new ServerRule();

	private final DynamicReplyActivity activity = Robolectric.setupActivity(DynamicReplyActivity.class);

	/** The author "8" (a woman) with the tweet on the server, praised there by the given users. */
	private void author(String praiseUsers) {
		// The praiseUsers argument is JSON array text; for example, ["7"] means user 7 has already
		// praised the tweet.
		server.server.addUser(JsonParser.parseString("{\"id\":\"8\",\"gender\":1,\"listTweet\":[{\"id\":\"t1\",\"text\":\"周末去爬山\",\"praiseUsers\":" + praiseUsers + "}]}").getAsJsonObject());
	}

	private MyJoinTweetItemView bind(Tweet tweet, boolean showActions) {
		MyJoinTweetItemView view = new MyJoinTweetItemView(activity);
		view.bind(activity, tweet, 0, showActions);
		return view;
	}

	private static String storedTweet() {
		// Reads the tweet column of the first row of the tweets table, or an empty string if the
		// table has no rows.
		Cursor cursor = MessageFilter.getInstance().getReadableDatabase().rawQuery("SELECT tweet FROM tweets", null);
		String tweet = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return tweet;
	}

	@Test
	public void aManPraisesAWomansTweetOnce() {
		author("[]");
		server.login("{\"id\":\"7\",\"gender\":0}");
		Tweet tweet = new Gson().fromJson(TWEET, Tweet.class);
		boolean[] saved = new boolean[1];
		// saveTweet finishes asynchronously, so the test waits for its callback before praising,
		// so that a stored row exists to be updated.
		MessageFilter.getInstance().saveTweet(tweet, () -> saved[0] = true);
		ServerRule.await(() -> saved[0]);
		MyJoinTweetItemView view = bind(tweet, true);
		assertEquals("小美", ((TextView) view.findViewById(R.id.user_fresh_name)).getText().toString());
		assertEquals("24岁", ((TextView) view.findViewById(R.id.user_age)).getText().toString());
		TextView praise = view.findViewById(R.id.user_fresh_header_praise);

		Posted posted = new Posted();
		EventBus.getDefault().register(posted);
		// Unregistering in finally keeps a timed-out await from leaving the listener on the shared
		// bus for later tests.
		try {
			praise.performClick();
			ServerRule.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			EventBus.getDefault().unregister(posted);
		}
		// The count goes from 5 to 6 in place.
		assertEquals("6", praise.getText().toString());
		assertTrue(posted.events.get(0) instanceof TweetPraisedEvent);
		assertTrue(server.server.getUser("8").getAsJsonArray("listTweet").get(0).getAsJsonObject().getAsJsonArray("praiseUsers").toString().contains("7"));
		// The stored copy is updated in the background, so it is polled until it reads 6.
		ServerRule.await(() -> new Gson().fromJson(storedTweet(), Tweet.class).getPraiseNum() == 6);

		// A second tap on a praised tweet brings up no loading dialog.
		praise.performClick();
		assertFalse(activity.getLoadingDialog().isShowing());
	}

	@Test
	public void thePraiseReachesTheAuthorsNotificationsAndTheReplyScreenReadsIt() {
		author("[]");
		server.login("{\"id\":\"7\",\"gender\":0}");
		bind(new Gson().fromJson(TWEET, Tweet.class), true).findViewById(R.id.user_fresh_header_praise).performClick();
		ServerRule.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

		// she starts the app: her 通知 page lists the notice and its row counts it
		YYApplication.getInstance().setCurrentUser(new Gson().fromJson(server.server.getUser("8"), User.class));
		HomeActivity home = PersonalLetterTabFragmentTest.notificationPage();
		ListView notices = home.findViewById(R.id.my_publish_listview);
		// The list count includes its header, so more than one item means at least one notice has
		// arrived; the first notice sits at the header count.
		ServerRule.await(() -> "1".equals(PersonalLetterTabFragmentTest.count(home, R.id.notification_msgbox_tweet)) && notices.getCount() > 1);
		assertEquals("周末去爬山", ((MsgBoxTweet) notices.getItemAtPosition(notices.getHeaderViewsCount())).getText());

		home.findViewById(R.id.notification_msgbox_tweet).performClick();
		ActivityController<ReceiveMsgBoxTweetActivity> box = Robolectric.buildActivity(ReceiveMsgBoxTweetActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		ListView list = box.get().findViewById(R.id.my_publish_listview);
		ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("周末去爬山", ((TextView) row.findViewById(R.id.dynamic_message)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.dynamic_count)).getText().toString());

		// the reply screen opens over the list, which asks the server again as it stops; then back
		Object listed = list.getAdapter().getItem(0);
		row.performClick();
		// The order follows a real screen switch: the list pauses, the reply screen comes up, then
		// the list stops.
		box.pause();
		ActivityController<DynamicReplyActivity> reply = Robolectric.buildActivity(DynamicReplyActivity.class, shadowOf(box.get()).getNextStartedActivity()).setup();
		box.stop();
		ServerRule.await(() -> list.getAdapter().getItem(0) != listed);
		reply.pause();
		box.restart().start().resume();
		reply.stop().destroy();
		// After the reply screen is seen, the row's unread count is hidden and the notification
		// count on the home page turns empty.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_count).getVisibility());
		ServerRule.await(() -> "".equals(PersonalLetterTabFragmentTest.count(home, R.id.notification_msgbox_tweet)));
	}

	@Test
	public void aRowBoundAgainDropsTheTagOfTheTweetBefore() {
		MyJoinTweetItemView view = bind(new Gson().fromJson(TWEET, Tweet.class), false);
		// The same tweet with its tag removed; the rebound view must not keep 心情 from the first
		// bind.
		view.bind(activity, new Gson().fromJson(TWEET.replace(",\"tag\":{\"id\":3,\"text\":\"心情\"}", ""), Tweet.class), 0, false);
		assertEquals("", ((TextView) view.findViewById(R.id.user_fresh_tag_name)).getText().toString());
	}

	@Test
	public void noPraiseOnOnesOwnTweetOrOfTheSameGenderAndARefusalSaysSo() {
		server.login("{\"id\":\"8\",\"gender\":1}");
		// The viewer is the author.
		assertFalse(bind(new Gson().fromJson(TWEET, Tweet.class), true).findViewById(R.id.user_fresh_header_praise).isClickable());
		server.login("{\"id\":\"6\",\"gender\":1}");
		// The viewer has the author's gender.
		assertFalse(bind(new Gson().fromJson(TWEET, Tweet.class), true).findViewById(R.id.user_fresh_header_praise).isClickable());
		author("[\"7\"]");
		server.login("{\"id\":\"7\",\"gender\":0}");
		// User 7 with showActions false gets no clickable praise.
		assertFalse(bind(new Gson().fromJson(TWEET, Tweet.class), false).findViewById(R.id.user_fresh_header_praise).isClickable());

		// With showActions true the button is clickable, but the server refuses because 7 is
		// already in praiseUsers, so the toast reads 点赞失败 and the count stays at 5.
		TextView praise = bind(new Gson().fromJson(TWEET, Tweet.class), true).findViewById(R.id.user_fresh_header_praise);
		praise.performClick();
		ServerRule.await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", praise.getText().toString());
	}
}
