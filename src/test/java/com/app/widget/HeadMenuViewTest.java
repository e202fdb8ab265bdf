/*
 * Robolectric tests that drive a HeadMenuView placed as the content of a YYBaseActivity. refresh
 * fills its rows from a count and a DBHeadMenu list, and the rows scroll by themselves on the main
 * looper. Tapping a row starts an activity and removes that row, and the close button hides the
 * view and posts a VisibilityEvent. The second test checks that the scroll halts when the menu is
 * closed, emptied or taken off the window, and resumes when it is put back. Both tests use the
 * fixed ROWS list and read rows back through the rows helper.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.app.drawables.EventBus;
import com.app.event.VisibilityEvent;
import com.app.model.db.DBHeadMenu;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.Posted;
import com.app.ui.activity.VisitorMeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeadMenuViewTest {
	/**
	 * Four rows: the first carries a %d placeholder and typeInt 1, and the third has empty text;
	 * the asserts below show which of them reach the screen.
	 */
	private static final List<DBHeadMenu> ROWS = new Gson().fromJson("[{\"text\":\"你有<b>%d</b>条新消息\",\"typeInt\":1},"
			+ "{\"text\":\"小美看了你\",\"typeInt\":2},{\"text\":\"\",\"typeInt\":3},{\"text\":\"有人评论了你的动态\",\"typeInt\":3}]",
			new TypeToken<List<DBHeadMenu>>() {}.getType());

	/**
	 * Collects the head_menu_text of each child of the mbx_contnet container, in child order, so
	 * an assert can compare the whole list as one string.
	 */
	private static List<String> rows(HeadMenuView menu) {
		ViewGroup container = (ViewGroup) menu.findViewById(R.id.mbx_contnet);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < container.getChildCount(); i++) {
			rows.add(((TextView) container.getChildAt(i).findViewById(R.id.head_menu_text)).getText().toString());
		}
		return rows;
	}

	@Test
	public void rowsScrollActOnTapAndClose() {
		YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);
		HeadMenuView menu = new HeadMenuView(activity);
		activity.setContentView(menu);
		assertEquals(View.GONE, menu.getVisibility());
		// With a count of 0 the typeInt 1 row is left out, and the empty-text row is left out at
		// any count.
		menu.refresh(0, ROWS);
		assertEquals("[小美看了你, 有人评论了你的动态]", rows(menu).toString());
		menu.refresh(3, ROWS);
		// With a count of 3 the placeholder becomes 3, and the bold tags do not appear in the text
		// read back.
		assertEquals("[你有3条新消息, 小美看了你, 有人评论了你的动态]", rows(menu).toString());
		assertEquals(View.VISIBLE, menu.getVisibility());

		ScrollView scroll = (ScrollView) menu.findViewById(R.id.scroll_view);
		// Idling first lets layout run, so the scroll view has a real height before the bound
		// below is taken from it.
		shadowOf(Looper.getMainLooper()).idle();
		int last = 2 * scroll.getHeight();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// After 400 ms the list has started moving but has not run past twice the visible height.
		assertTrue(scroll.getScrollY() > 0 && scroll.getScrollY() < last);

		ViewGroup container = (ViewGroup) menu.findViewById(R.id.mbx_contnet);
		// Child 1 is the typeInt 2 row; tapping it starts VisitorMeActivity and drops it from the
		// list.
		container.getChildAt(1).performClick();
		assertEquals(VisitorMeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[你有3条新消息, 有人评论了你的动态]", rows(menu).toString());

		Posted posted = new Posted();
		// Posted is registered only around the close click, so the first event it records comes
		// from that click.
		EventBus.getInstance().register(posted);
		menu.findViewById(R.id.msg_close).performClick();
		EventBus.getInstance().unregister(posted);
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(((VisibilityEvent) posted.events.get(0)).isClose());
	}

	/** How far the menu scrolls in five seconds after what is due now has run. */
	private static int scrolled(ScrollView scroll) {
		shadowOf(Looper.getMainLooper()).idle();
		int from = scroll.getScrollY();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return scroll.getScrollY() - from;
	}

	@Test
	public void theScrollStopsWhenClosedEmptiedOrOffTheScreenAndGoesOnWhenBack() {
		YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);
		HeadMenuView menu = new HeadMenuView(activity);
		activity.setContentView(menu);
		menu.refresh(3, ROWS);
		ScrollView scroll = (ScrollView) menu.findViewById(R.id.scroll_view);
		assertNotEquals(0, scrolled(scroll));
		menu.findViewById(R.id.msg_close).performClick();
		assertEquals(0, scrolled(scroll));

		menu.refresh(3, ROWS);
		assertNotEquals(0, scrolled(scroll));
		// A zero count with a null list empties the menu, which also stops the scroll.
		menu.refresh(0, null);
		assertEquals(0, scrolled(scroll));

		menu.refresh(3, ROWS);
		assertNotEquals(0, scrolled(scroll));
		// Swapping the content view detaches the menu; putting it back restarts the scroll without
		// another refresh.
		activity.setContentView(new View(activity));
		assertEquals(0, scrolled(scroll));
		activity.setContentView(menu);
		assertNotEquals(0, scrolled(scroll));
	}
}
