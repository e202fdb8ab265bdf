/*
 * Robolectric tests for three layout helpers on one YYBaseActivity. KeyboardLayout reports state
 * codes as its height changes, LinearLayoutAsListView builds its children from an adapter, and
 * ListViewForScrollView lays out all its rows inside a ScrollView. The adapter helper builds
 * simple_list_item_1 ArrayAdapters over the given strings.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.ui.YYBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelpersTest {
	private final YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);

	private ArrayAdapter<String> adapter(String... items) {
		return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
	}

	@Test
	public void keyboardLayoutReportsShownAndHidden() {
		KeyboardLayout layout = new KeyboardLayout(activity);
		final List<Integer> states = new ArrayList<Integer>();
		layout.setOnKeyBoardStateChange(states::add);
		// Traced: the first layout at height 800 reports -1, the shrink to 500 reports -3, and the
		// return to 800 reports -2.
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
		assertEquals("[-1, -3, -2]", states.toString());
	}

	@Test
	public void linearLayoutAsListViewBuildsItsRowsFromTheAdapter() {
		LinearLayoutAsListView list = new LinearLayoutAsListView(activity);
		list.setAdpter(adapter("甲", "乙", "丙"));
		// The second adapter replaces the rows rather than adding to them, so 2 children remain,
		// not 5.
		list.setAdpter(adapter("丁", "戊"));
		assertEquals(2, list.getChildCount());
		assertEquals("戊", ((TextView) list.getChildAt(1)).getText().toString());
	}

	@Test
	public void listViewForScrollViewShowsAllItsRowsInAScrollView() {
		String[] items = new String[30];
		Arrays.fill(items, "行");
		ScrollView scroll = new ScrollView(activity);
		ListViewForScrollView list = new ListViewForScrollView(activity);
		scroll.addView(list);
		activity.setContentView(scroll);
		list.setAdapter(adapter(items));
		// Idling lets the layout pass run so that children and heights exist.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, list.getChildCount());
		int row = list.getChildAt(0).getHeight();
		// All 30 rows are laid out at once, so the list is exactly 30 row heights plus the 29
		// dividers between them.
		assertEquals(30 * row + 29 * list.getDividerHeight(), list.getHeight());
	}
}
