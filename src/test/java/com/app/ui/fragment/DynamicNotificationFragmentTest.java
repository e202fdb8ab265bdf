/*
 * Robolectric tests of the tweet notification list on the home screen's letters tab. The list is
 * filled from the msgbox_tweets table, newest first, twenty at a time, with a load-more footer.
 * Tapping a notification marks it read, and the tab badge follows the store. The page's view can
 * be built again without listing its notifications twice. Rows are inserted before the home screen
 * opens, and the tests wait for asynchronous loads with ServerRule.await and settle.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.drawables.ToastUtil;
import com.app.stats.RequestManager;
import com.app.ui.activity.HomeActivity;
import com.app.widget.IndicatorLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicNotificationFragmentTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void notificationsComeTwentyAPageAndATapMarksOneRead() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		// Minutes 01 to 21 make t21 the newest. It is also the only row with unread messages, 2 of
		// them.
		for (int i = 1; i <= 21; i++) {
			ContentValues tweet = new ContentValues();
			tweet.put("tweet_id", "t" + i);
			tweet.put("text", "阿强评论了你的动态" + i);
			tweet.put("time", String.format("2024-05-01 10:%02d", i));
			tweet.put("unread_num", i == 21 ? 2 : 0);
			MessageFilter.getInstance().getWritableDatabase().insert("msgbox_tweets", null, tweet);
		}
		HomeActivity home = PersonalLetterTabFragmentTest.notificationPage();
		ListView list = home.findViewById(R.id.my_publish_listview);
		// The list's count includes the footer, so a count above 1 means at least one notification
		// has loaded.
		ServerRule.await(() -> list.getCount() > 1);
		// Home's new-message fetches answer first: the page 1 they reload must not overtake load-more's page.
		ServerRule.await(() -> ReflectionHelpers.<Map<?, ?>>getField(RequestManager.getInstance(), "calls").isEmpty());
		// Only 20 of the 21 rows are on the first page.
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Position 0 holds t21, the row with the latest time.
		assertEquals("阿强评论了你的动态21", ((TextView) first.findViewById(R.id.dynamic_message)).getText().toString());
		assertEquals("2024-05-01 10:21", ((TextView) first.findViewById(R.id.dynamic_time)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.dynamic_count)).getText().toString());

		// The badge of the letters tab follows the store: a tap marks the notification read.
		IndicatorLinearLayout indicator = home.findViewById(R.id.indicator);
		list.performItemClick(first, 0, 0);
		// The badge drops to 0 and is then hidden.
		ServerRule.await(() -> indicator.getRightTextView(1).getText().toString().equals("0"));
		assertEquals(View.GONE, indicator.getRightTextView(1).getVisibility());

		// Position 20, just past the twenty rows, is the load-more footer.
		TextView more = (TextView) list.getAdapter().getView(20, null, list);
		assertEquals("查看更多", more.getText().toString());
		// Load-more ignores a tap within half a second of the last one, an earlier test's included.
		ToastUtil.isFastDoubleClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		more.performClick();
		// The second page adds the last row. With nothing left to load, the footer is hidden.
		ServerRule.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 21);
		assertEquals(View.GONE, more.getVisibility());
	}
	@Test
	public void theNotificationsStayOnceWhenTheirPageIsBuiltAgain() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		ContentValues tweet = new ContentValues();
		tweet.put("tweet_id", "t1");
		tweet.put("text", "阿强赞了你的动态");
		tweet.put("time", "2024-05-01 10:00");
		MessageFilter.getInstance().getWritableDatabase().insert("msgbox_tweets", null, tweet);
		HomeActivity home = PersonalLetterTabFragmentTest.notificationPage();
		ServerRule.await(() -> ((ListView) home.findViewById(R.id.my_publish_listview)).getCount() > 1);
		// the third page takes the first one's view down; the second builds it again beside itself
		ViewPager pager = home.findViewById(R.id.pager);
		pager.setCurrentItem(2, false);
		ServerRule.settle(500);
		pager.setCurrentItem(1, false);
		ServerRule.settle(500);
		ListView list = home.findViewById(R.id.my_publish_listview);
		// The single notification appears once, not once per build of the page.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
