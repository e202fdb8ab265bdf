/*
 * Robolectric tests for ChangeTrueWordDialog, a picker over WORDS opened on a CustomCallActivity
 * through Dialogs.show. On OK the dialog reports the chosen index and word to the listener, which
 * records them in picked as "index:word". Arrow taps move one row, and a fling moves to an end
 * without passing it. A later newInstance call must not change a dialog already made, and the
 * title must survive a screen rotation through Dialogs.rotate.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeTrueWordDialogTest {
	private static final String[] WORDS = { "喜欢", "有点喜欢", "看情况", "不喜欢", "说不清" };
	private final CustomCallActivity host = Robolectric.setupActivity(CustomCallActivity.class);
	private final List<String> picked = new ArrayList<String>();

	private View show(int selected) {
		// The third argument is the index the picker starts on.
		ChangeTrueWordDialog dialog = ChangeTrueWordDialog.newInstance(WORDS, "你喜欢旅行吗", selected);
		dialog.setListener((word, index) -> picked.add(index + ":" + word));
		return Dialogs.show(host, dialog);
	}

	/** Taps the arrow and lets the picker scroll to its row. */
	private static void tap(View dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Swipes the picker by dy pixels (a row and a half) in 30 ms, then lets it fling and settle. */
	private static void swipe(View picker, float dy) {
		// Every event shares the down time t and stays at x 50, and three moves split dy evenly,
		// so only the vertical speed varies.
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int i = 1; i <= 3; i++) {
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 300 + dy * i / 3, 0));
		}
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void theArrowsAndAFlingPickOneValue() {
		View dialog = show(1);
		assertEquals("你喜欢旅行吗", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// Traced from index 1: down gives 2, down gives 3, up gives 2, so OK reports 2:看情况.
		tap(dialog, R.id.num_down_1);
		tap(dialog, R.id.num_down_1);
		tap(dialog, R.id.num_up_1);
		tap(dialog, R.id.btn_ok);
		assertEquals("[2:看情况]", picked.toString());

		// A quick swipe up flings to the last value; one down flings back to the first; neither goes past the ends.
		dialog = show(0);
		// From 0, the swipe flings to index 4 and a further down tap stays there; from 3, the
		// opposite swipe reaches 0 and an up tap stays there.
		swipe(dialog.findViewById(R.id.number_picker_1), -60);
		tap(dialog, R.id.num_down_1);
		tap(dialog, R.id.btn_ok);
		dialog = show(3);
		swipe(dialog.findViewById(R.id.number_picker_1), 60);
		tap(dialog, R.id.num_up_1);
		tap(dialog, R.id.btn_ok);
		assertEquals("[2:看情况, 4:说不清, 0:喜欢]", picked.toString());
	}

	@Test
	public void aDialogKeepsItsOwnValuesWhenAnotherIsMadeAndWhenTheScreenTurns() {
		View dialog = show(1);
		// Making another dialog between show and OK must not alter this one's words or index.
		ChangeTrueWordDialog.newInstance(new String[] { "是", "否" }, "你抽烟吗", 0);
		tap(dialog, R.id.btn_ok);
		assertEquals("[1:有点喜欢]", picked.toString());

		ActivityController<CustomCallActivity> screen = Robolectric.buildActivity(CustomCallActivity.class).setup();
		// This dialog lives on its own controller, so the rotation recreates it there, and its
		// title must come back rather than the later dialog's.
		Dialogs.show(screen.get(), ChangeTrueWordDialog.newInstance(WORDS, "你喜欢旅行吗", 3));
		ChangeTrueWordDialog.newInstance(new String[] { "是", "否" }, "你抽烟吗", 0);
		dialog = Dialogs.rotate(screen);
		assertEquals("你喜欢旅行吗", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
	}
}
