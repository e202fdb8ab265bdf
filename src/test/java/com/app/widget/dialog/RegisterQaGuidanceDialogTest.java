/*
 * Shows RegisterQaGuidanceDialog for gender 1 and then 0 on one host, checking that each gets its
 * own message string and that the btn_i_know button removes the dialog.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterQaGuidanceDialogTest {

	@Test
	public void itSpeaksToEachGenderAndCloses() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		for (int gender : new int[] {1, 0}) {
			RegisterQaGuidanceDialog dialog = RegisterQaGuidanceDialog.newInstance(gender);
			dialog.showDialog(host.getSupportFragmentManager());
			host.getSupportFragmentManager().executePendingTransactions();
			// Gender 1 expects the _g_ variant of the message string; any other value expects the
			// plain one.
			assertEquals(host.getString(gender == 1 ? R.string.str_register_ok_desc_g_3 : R.string.str_register_ok_desc_3),
					((TextView) dialog.getView().findViewById(R.id.message_next_1)).getText().toString());
			dialog.getView().findViewById(R.id.btn_i_know).performClick();
			// Dismissal completes through the main looper, so it is idled before isAdded is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isAdded());
		}
	}
}
