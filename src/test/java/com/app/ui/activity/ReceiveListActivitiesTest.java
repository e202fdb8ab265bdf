/*
 * Seeds the message store directly with one member row for user 8 and six received rows of kinds
 * 1, 2 and 3. It then opens the new-things, Q&A and say-hello lists to check what each one shows.
 * The before method signs in user 7 and writes the same rows for every test. The tests cover
 * clearing Q&As behind a confirm dialog, a single list per recreated screen, and leaving the
 * say-hellos. Leaving reports the unread ids to the server and posts a refresh event.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.RefreshUnreadEvent;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReceiveListActivitiesTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void received() {
		server.login("{\"id\":\"7\",\"gender\":1}");
		SQLiteDatabase db = MessageFilter.getInstance().getWritableDatabase();
		ContentValues member = new ContentValues();
		member.put("id", "8");
		// The member row supplies the name 阿强 that each list row shows for sender 8.
		member.put("user_base", "{\"id\":\"8\",\"nickName\":\"阿强\",\"gender\":0}");
		db.insert("members", null, member);
		// Each row is msg_id, kind, content and is_read. Kind 1 has one row, kind 2 has two and
		// kind 3 has three, matching the row counts the tests wait for. An is_read of 0 marks a
		// row unread, so s1 and s2 are the unread say-hellos.
		String[][] rows = { { "n1", "1", "赞了我的新鲜事", "0" }, { "q1", "2", "你能接受异地恋吗？", "0" }, { "q2", "2", "你喜欢哪类电影？", "1" },
				{ "s1", "3", "你好", "0" }, { "s2", "3", "在吗", "0" }, { "s3", "3", "早", "1" } };
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("msg_id", row[0]);
			values.put("kind", row[1]);
			values.put("sender_id", "8");
			values.put("content", row[2]);
			// The second character of msg_id becomes the last digit of the seconds, so q2 gives
			// 10:00:02 and is newer than q1.
			values.put("create_date", "2024-05-01 10:00:0" + row[0].charAt(1));
			values.put("is_read", row[3]);
			db.insert("received", null, values);
		}
	}

	private static ListView list(android.app.Activity activity, int rows) {
		ListView list = activity.findViewById(R.id.conversation_list);
		// Both the adapter count and the laid-out children must match, so rows can be read by
		// index straight after this returns.
		ServerRule.await(() -> list.getCount() == rows && list.getChildCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newThingsAndQasFromTheStoreAndClearingTheQasAsksFirst() {
		ListView things = list(Robolectric.setupActivity(ReceiveNewThingListActivity.class), 1);
		assertEquals("阿强", text(things.getChildAt(0), R.id.conversation_name));
		assertEquals("赞了我的新鲜事", text(things.getChildAt(0), R.id.conversation_content));

		ReceiveQAListActivity qa = Robolectric.setupActivity(ReceiveQAListActivity.class);
		ListView list = list(qa, 2);
		// q2, the newer Q&A, comes first. Row 1 is q1, which is unread, so its marker shows.
		assertEquals("你喜欢哪类电影？", text(list.getChildAt(0), R.id.conversation_content));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.conversation_unread).getVisibility());
		qa.findViewById(R.id.action_bar_right).performClick();
		// The first dialog is cancelled and a second one confirmed, and the list only has to be
		// empty after sure.
		ServerRule.dialogView(qa).findViewById(R.id.cancel).performClick();
		qa.findViewById(R.id.action_bar_right).performClick();
		ServerRule.dialogView(qa).findViewById(R.id.sure).performClick();
		ServerRule.await(() -> list.getCount() == 0);
		assertEquals("还没有收到问答消息", ((TextView) qa.findViewById(R.id.conversation_empty)).getText().toString());
		assertEquals(View.VISIBLE, qa.findViewById(R.id.conversation_empty).getVisibility());
	}

	@Test
	public void aRecreatedScreenHoldsOneListAndClearingEmptiesIt() {
		for (Class<? extends Activity> screen : Arrays.asList(ReceiveSayHelloListActivity.class, ReceiveQAListActivity.class)) {
			// After recreate, the container must hold exactly one child, so a second list is never
			// stacked on the first. The screen name is the assertion message.
			ViewGroup lists = Robolectric.buildActivity(screen).setup().recreate().get().findViewById(R.id.say_hello_list_fragment);
			assertEquals(screen.getSimpleName(), 1, lists.getChildCount());
		}
		ReceiveQAListActivity qa = Robolectric.buildActivity(ReceiveQAListActivity.class).setup().recreate().get();
		ListView list = list(qa, 2);
		qa.findViewById(R.id.action_bar_right).performClick();
		ServerRule.dialogView(qa).findViewById(R.id.sure).performClick();
		ServerRule.await(() -> list.getCount() == 0);
	}

	@Test
	public void leavingTheSayHellosMarksThemReadAndTellsTheServer() {
		Posted posted = new Posted();
		EventBus.getInstance().register(posted);
		ReceiveSayHelloListActivity activity = Robolectric.setupActivity(ReceiveSayHelloListActivity.class);
		list(activity, 3);
		activity.onBackPressed();
		ServerRule.await(activity::isFinishing);
		// Leaving must post the unread refresh as the first recorded event.
		assertTrue(posted.events.get(0) instanceof RefreshUnreadEvent);
		ServerRule.await(() -> server.server.getReceived("/msg/batchSetRead") != null);
		// Only s1 and s2 were unread, so only their ids, in this order, go to the server. s3 was
		// already read.
		assertEquals("[\"s1\",\"s2\"]", server.server.getReceived("/msg/batchSetRead").get("listMsgId").toString());
		// Afterwards no kind-3 row in the local store is unread.
		assertEquals(0, DatabaseUtils.queryNumEntries(MessageFilter.getInstance().getReadableDatabase(), "received", "kind = 3 AND is_read = 0"));

		// nothing unread: it just closes
		JsonObject sent = server.server.getReceived("/msg/batchSetRead");
		ReceiveSayHelloListActivity again = Robolectric.setupActivity(ReceiveSayHelloListActivity.class);
		again.onBackPressed();
		ServerRule.await(again::isFinishing);
		// The last batchSetRead body is still the same object, so the second exit made no new
		// call. The event count staying at 1 shows that nothing was posted either.
		assertSame(sent, server.server.getReceived("/msg/batchSetRead"));
		assertEquals(1, posted.events.size());
		EventBus.getInstance().unregister(posted);
	}
}
