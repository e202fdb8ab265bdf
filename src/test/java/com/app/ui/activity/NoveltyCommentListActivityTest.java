/*
 * Tests the new-comments screen, which lists rows of the new_comments table in MessageFilter's
 * database. Rows are inserted directly by comment(). The screen shows only unread rows, newest
 * first, and each row opens UserTweetDetailsActivity for its tweet. Deleting a comment from that
 * details screen removes it from the list. The first test also checks that destroying the screen
 * posts UpdateNewCommentCount and marks all comments read. The second checks that a deletion is
 * reflected by the next layout pass.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.model.UpdateNewCommentCount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoveltyCommentListActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Inserts one comment on a tweet of user 7, the logged-in user. userBase is commenter JSON or
	 * null, and isRead is 0 for unread or 1 for read.
	 */
	private static void comment(String tweetId, String userBase, String text, String time, int isRead) {
		ContentValues comment = new ContentValues();
		comment.put("tweet_id", tweetId);
		comment.put("tweet_user_id", "7");
		comment.put("user_base", userBase);
		comment.put("text", text);
		comment.put("time", time);
		comment.put("is_read", isRead);
		MessageFilter.getInstance().getWritableDatabase().insert("new_comments", null, comment);
	}

	/**
	 * Counts the rows still marked unread directly in the table.
	 */
	private static long unread() {
		return DatabaseUtils.queryNumEntries(MessageFilter.getInstance().getReadableDatabase(), "new_comments", "is_read = 0");
	}

	@Test
	public void newCommentsOpenTheirTweetAndAreReadOnLeaving() {
		server.login("{\"id\":\"7\"}");
		comment("t1", "{\"id\":\"8\",\"nickName\":\"阿强\"}", "好美的风景", "2024-05-01 10:21:00", 0);
		comment("t2", null, "去哪里爬的山", "2024-05-01 10:22:00", 0);
		// This comment is already read, so it is left out and the list holds two rows.
		comment("t3", "{\"id\":\"9\",\"nickName\":\"小美\"}", "早看过了", "2024-04-01 10:00:00", 1);
		ActivityController<NoveltyCommentListActivity> controller = Robolectric.buildActivity(NoveltyCommentListActivity.class).setup();
		NoveltyCommentListActivity activity = controller.get();
		RecyclerView list = activity.findViewById(R.id.recyclerview);
		// The adapter is attached asynchronously, so both the adapter and its two children are
		// awaited.
		ServerRule.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
		// The t2 comment has the later time, so it is first; the t1 row below shows its
		// commenter's nickname.
		assertEquals("去哪里爬的山", ((TextView) list.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
		assertEquals("阿强", ((TextView) list.getChildAt(1).findViewById(R.id.comment_name)).getText().toString());

		list.getChildAt(0).performClick();
		// The t2 comment has no user_base, and the intent it starts carries no tweetUserId extra.
		assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("tweetUserId"));
		list.getChildAt(1).performClick();
		// t1's intent opens the details screen with the tweet id under pushMsgId and the tweet
		// owner under tweetUserId.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserTweetDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("t1", details.getStringExtra("pushMsgId"));
		assertEquals("7", details.getStringExtra("tweetUserId"));

		// The details screen deletes the comment: the list drops it.
		Robolectric.buildActivity(UserTweetDetailsActivity.class, details).setup().get().deleteComment();
		ServerRule.await(() -> list.getAdapter().getItemCount() == 1);

		// The collector is registered only around teardown, so it sees just the events destruction
		// posts. The finally block unregisters it even if teardown throws, so it cannot outlive
		// this test on the shared bus.
		Posted posted = new Posted();
		EventBus.getDefault().register(posted);
		try {
			controller.pause().stop().destroy();
		} finally {
			EventBus.getDefault().unregister(posted);
		}
		assertTrue(posted.events.get(0) instanceof UpdateNewCommentCount);
		// Marking comments read happens after destruction asynchronously, so the unread count is
		// polled down to 0.
		ServerRule.await(() -> unread() == 0);
	}

	@Test
	public void aDeletedCommentLeavesTheListAtOnce() throws InterruptedException {
		server.login("{\"id\":\"7\"}");
		comment("t1", "{\"id\":\"8\",\"nickName\":\"阿强\"}", "好美的风景", "2024-05-01 10:21:00", 0);
		comment("t2", null, "去哪里爬的山", "2024-05-01 10:22:00", 0);
		RecyclerView list = Robolectric.setupActivity(NoveltyCommentListActivity.class).findViewById(R.id.recyclerview);
		ServerRule.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
		// An intent carrying only pushMsgId t2 makes the details screen delete the t2 comment.
		Robolectric.buildActivity(UserTweetDetailsActivity.class, new Intent().putExtra("pushMsgId", "t2")).setup().get().deleteComment();
		// Waits at most 100 sleeps of 10 ms, about one second, and stops early once the adapter
		// holds a single item.
		for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
			Thread.sleep(10);
		}
		// the list lays out before anything else runs on the main thread
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// After the forced layout only the remaining t1 comment is shown.
		assertEquals(1, list.getChildCount());
		assertEquals("好美的风景", ((TextView) list.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
	}
}
