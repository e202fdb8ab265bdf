/*
 * Robolectric tests for CommonDiaLog factory methods, each dialog shown with showSafely on a
 * FragmentActivity's support FragmentManager. For each type number the test checks that the dialog
 * opens and that views only its layout has are present. The tests also check where array texts
 * land, that button clicks dismiss the dialog and call the DialogActionListener, and that picker
 * rows skip empty entries yet report their original array index. A letter-filter dialog cancelled
 * with nobody signed in must be removed.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDiaLogTest {
	private final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Records each callback in calls so the order and count of calls can be asserted.
	 */
	private final CommonDiaLog.DialogActionListener actions = new CommonDiaLog.DialogActionListener() {
		@Override
		public void onClickOk() {
			calls.add("ok");
		}

		@Override
		public void onClickCancal() {
			calls.add("cancel");
		}
	};

	private View show(CommonDiaLog dialog) {
		FragmentManager fm = host.getSupportFragmentManager();
		dialog.showSafely(fm);
		// Running pending transactions makes the show commit take effect, so isAdded and getView
		// can be checked at once.
		fm.executePendingTransactions();
		assertTrue(dialog.isAdded());
		return dialog.getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void everyTypeOpensWithItsLayout() {
		String[] texts = { "标题", "上文", "下文", "好", "不" };
		// For each of these types, index 0 fills the title, index 1 the upper body and index 3 the
		// OK button.
		for (int type : new int[] { 1, 2, 4, 5, 6, 8, 9, 11, 15, 17, 19, 20, 21, 3, 24 }) {
			View v = show(CommonDiaLog.newArrayDialog(type, texts, actions));
			assertEquals("type " + type, "标题", text(v, R.id.age_dialog_title));
			assertEquals("上文", text(v, R.id.dialog_body_up));
			assertEquals("好", text(v, R.id.btn_ok));
		}
		// The remaining types use other layouts, so each check looks for a view that the layout
		// for that type has; type 25 is only checked to open.
		assertEquals("快捷", text(show(CommonDiaLog.newArrayItemDialog(7, new String[] { "快捷", "你好" }, null)), R.id.age_dialog_title));
		assertEquals("私信", text(show(CommonDiaLog.newTypedTextDialog(10, 2, "私信", actions)), R.id.dialog_message));
		assertEquals("说明", text(show(CommonDiaLog.newArrayDialog(12, new String[] { "实名", "说明" }, actions)), R.id.dialog_hint));
		assertEquals("问题类型", text(show(CommonDiaLog.newArrayDialog(13, new String[] { "a" }, actions)), R.id.age_dialog_title));
		assertNotNull(show(CommonDiaLog.newArrayDialog(16, null, actions)).findViewById(R.id.delete));
		assertNotNull(show(CommonDiaLog.newDefaultDialog(actions)).findViewById(R.id.iv_dialog_bg));
		assertNotNull(show(CommonDiaLog.newArrayDialog(23, null, actions)).findViewById(R.id.id_imageview_masking));
		assertNotNull(show(CommonDiaLog.newArrayDialog(25, null, actions)));
	}

	@Test
	public void buttonsDismissThenReportAndPickerRowsReportTheirArrayIndex() {
		CommonDiaLog confirm = CommonDiaLog.newArrayDialog(2, new String[] { "标题", "正文", "", "确定", "取消" }, actions);
		View v = show(confirm);
		// The empty third entry hides the lower body.
		assertEquals(View.GONE, v.findViewById(R.id.dialog_body_bottom).getVisibility());
		v.findViewById(R.id.btn_cancel).performClick();
		assertEquals("[cancel]", calls.toString());
		// The dismissal is a fragment transaction, so it must run before isAdded turns false.
		host.getSupportFragmentManager().executePendingTransactions();
		assertFalse(confirm.isAdded());

		final List<String> picked = new ArrayList<String>();
		// The empty middle entry gets no row, so two rows remain; the second reports array index 2
		// with c, giving "2c".
		View picker = show(CommonDiaLog.newArrayItemDialog(14, new String[] { "a", "", "c" }, (position, text) -> picked.add(position + text)));
		ViewGroup rows = (ViewGroup) picker.findViewById(R.id.content_layout);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).findViewById(R.id.textview).performClick();
		assertEquals("[2c]", picked.toString());
	}

	@Test
	public void theLetterFilterCancelledWithNobodySignedInCloses() {
		CommonDiaLog letter = CommonDiaLog.newTypedTextDialog(10, 3, "私信", actions);
		letter.setFilterType(3);
		show(letter);
		letter.getDialog().cancel();
		// Idling runs the work posted by the cancel before the dialog's removal is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(letter.isAdded());
	}
}
