/*
 * Tests the message box of tweet notices. A helper signs in a user whose server record holds a
 * list of notices and returns that array as the server keeps it, so a test can edit what the
 * server sends next. The tests check a first page of 20 rows, load-more up to 25, and
 * pull-to-refresh picking up an edited newest notice. They also check that tapping a row opens the
 * reply screen, that read events hide a row's count and lower the app's unread count, that blank
 * text after the name works, and the empty state.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.TweetMsgReadEvent;
import com.app.model.MsgBoxTweet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReceiveMsgBoxTweetActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Signs in a user whose message box on the server holds count notices, the newest first. */
	private JsonArray loginWithNotices(int count) {
		JsonArray notices = new JsonArray();
		for (int i = count; i >= 1; i--) {
			JsonObject notice = new JsonObject();
			notice.addProperty("id", "t" + i);
			notice.addProperty("text", "<a href='u8'>阿强</a> 评论了你的动态" + i);
			notice.addProperty("time", String.format("2024-05-01 10:%02d:00", i));
			notice.addProperty("unreadNum", 2);
			notices.add(notice);
		}
		JsonObject user = new JsonObject();
		user.add("listMsgBoxTweet", notices);
		// The array is read back from the server's copy of the new user, so changes to it change
		// what later requests receive.
		return server.server.getUser(server.login(user.toString()).getId()).getAsJsonArray("listMsgBoxTweet");
	}

	private static int rows(ListView list) {
		// Counts only data rows. The list's adapter is a HeaderViewListAdapter around the real
		// one, so the load-more footer is left out, and a list with no adapter yet counts 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void noticesComeAPageAtATimeRefreshOnPullAndOpenTheReply() throws ReflectiveOperationException {
		JsonArray notices = loginWithNotices(25);
		ReceiveMsgBoxTweetActivity activity = Robolectric.setupActivity(ReceiveMsgBoxTweetActivity.class);
		ListView list = activity.findViewById(R.id.my_publish_listview);
		ServerRule.await(() -> rows(list) == 20);
		View first = list.getAdapter().getView(0, null, list);
		// The link markup is reduced to its text. The left label is the first character after the
		// name, here 评 from 评论了.
		assertEquals("阿强 评论了你的动态25", ((TextView) first.findViewById(R.id.dynamic_message)).getText().toString());
		assertEquals("评", ((TextView) first.findViewById(R.id.dynamic_left)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.dynamic_count)).getText().toString());

		// Position 20 is just past the 20 data rows, so it is the footer view.
		TextView more = (TextView) list.getAdapter().getView(20, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Load-more ignores a tap within half a second of the last one, whose time a static keeps
		// across tests while each test's clock starts afresh: the last tap is long ago.
		Field lastClick = ToastUtil.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, -1000);
		more.performClick();
		ServerRule.await(() -> rows(list) == 25);
		assertEquals(View.GONE, more.getVisibility());

		// A new notice on the server shows after a pull at the top.
		JsonObject newest = notices.get(0).getAsJsonObject().deepCopy();
		newest.addProperty("text", "小美 赞了你的动态");
		notices.set(0, newest);
		// A down event, moves 20 px apart from y 60 to 380, and an up event at 400 together
		// simulate a pull from the top. All of them share one timestamp.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		for (int y = 60; y < 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 400, 0));
		// After the refresh the list drops back to a first page of 20, and its top item carries
		// the edited text.
		ServerRule.await(() -> rows(list) == 20 && "小美 赞了你的动态".equals(((MsgBoxTweet) list.getAdapter().getItem(0)).getText()));

		list.getAdapter().getView(1, null, list).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicReplyActivity.class.getName(), reply.getComponent().getClassName());
		// Row 1 is t24, the second newest. The position goes along as an extra, and -1 would mean
		// it is missing.
		assertEquals("t24", ((MsgBoxTweet) reply.getSerializableExtra("tweet_info")).getId());
		assertEquals(1, reply.getIntExtra("position", -1));
	}

	@Test
	public void aReadNoticeLosesItsCountAndLowersTheUnreadCount() {
		loginWithNotices(3);
		YYApplication.getInstance().setUnreadCount(5);
		ReceiveMsgBoxTweetActivity activity = Robolectric.setupActivity(ReceiveMsgBoxTweetActivity.class);
		ListView list = activity.findViewById(R.id.my_publish_listview);
		ServerRule.await(() -> rows(list) == 3);
		// After an event with 0 and 2, row 0's count hides and the app unread count goes from 5 to
		// 3. The next event, with 1 and 4, leaves 0 rather than 3 − 4 = −1, so the count does not
		// go below zero.
		EventBus.getDefault().post(new TweetMsgReadEvent(0, 2));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_count).getVisibility());
		assertEquals(3, YYApplication.getInstance().getUnreadCount());
		EventBus.getDefault().post(new TweetMsgReadEvent(1, 4));
		assertEquals(0, YYApplication.getInstance().getUnreadCount());
	}

	@Test
	public void aNoticeWithOnlySpacesAfterTheNameShowsNoInitial() {
		// The server's notice is edited before the screen loads, so only a space follows the name
		// and no initial is shown.
		loginWithNotices(1).get(0).getAsJsonObject().addProperty("text", "<a href='u8'>阿强</a> ");
		ListView list = Robolectric.setupActivity(ReceiveMsgBoxTweetActivity.class).findViewById(R.id.my_publish_listview);
		ServerRule.await(() -> rows(list) == 1);
		assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_left)).getText().toString());
	}

	@Test
	public void anEmptyMessageBoxSaysSo() {
		// A user with no notice list gets the empty text, and the list itself is hidden.
		server.login("{}");
		ReceiveMsgBoxTweetActivity activity = Robolectric.setupActivity(ReceiveMsgBoxTweetActivity.class);
		TextView empty = activity.findViewById(R.id.msg_empty);
		ServerRule.await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无动态消息", empty.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.my_publish_listview).getVisibility());
	}
}
