/*
 * Exercises two delete confirmations and a service-question prompt under Robolectric, using the
 * Dialogs show and close helpers to put each fragment on a host screen and tap one of its buttons.
 * Callbacks append to the calls list, and each test compares the list's string form, so the order
 * of taps is part of what is checked. TweetScreen counts deleteComment calls, which tells a dialog
 * that also deletes through its hosting screen apart from one that only calls its listener.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.app.ui.activity.Dialogs.close;
import static com.app.ui.activity.Dialogs.show;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.RedNQuestionsActivity;
import com.app.ui.activity.UserTweetDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogsTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets a freshly set-up host screen
	 * and an empty calls list.
	 */
	private final CustomCallActivity host = Robolectric.setupActivity(CustomCallActivity.class);
	/**
	 * List.toString renders entries as "[a, b]", which is the form the assertions compare against.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** The tweet screen, counting the comments it is asked to delete. */
	public static class TweetScreen extends UserTweetDetailsActivity {
		int deleted;

		@Override
		public void deleteComment() {
			// Replaces the screen's own delete, so confirming only bumps the counter and sends no
			// request.
			deleted++;
		}
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(View dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmingACommentDeleteHasTheTweetScreenDeleteIt() {
		TweetScreen tweet = Robolectric.setupActivity(TweetScreen.class);
		CommentDeteleDialog titled = CommentDeteleDialog.newInstanceWithText("删除回复", "删除后不可恢复");
		View dialog = show(tweet, titled);
		assertEquals("删除回复", text(dialog, R.id.title_view));
		assertEquals("删除后不可恢复", text(dialog, R.id.text_view));
		// Cancelling must leave the counter at 0; only the sure button reaches the screen.
		close(tweet, dialog, R.id.cancel_id);
		assertEquals(0, tweet.deleted);

		CommentDeteleDialog plain = CommentDeteleDialog.newInstance();
		// The first "sure" entry comes from this listener, alongside the screen's delete count
		// rising to 1.
		plain.setListener(() -> calls.add("sure"));
		dialog = show(tweet, plain);
		assertEquals("确定删除这条评论吗？", text(dialog, R.id.text_view));
		close(tweet, dialog, R.id.sure_id);
		assertEquals(1, tweet.deleted);

		// On another screen only the caller's listener deletes.
		plain = CommentDeteleDialog.newInstance();
		plain.setListener(() -> calls.add("sure"));
		// On a screen that is not a TweetScreen, the second "sure" entry shows the listener still
		// runs when no tweet screen is there to delete.
		close(host, show(host, plain), R.id.sure_id);
		assertEquals("[sure, sure]", calls.toString());
	}

	@Test
	public void theDeleteConfirmReportsToItsHostAndTheServiceQuestionOpensTheAnswers() {
		DeleteDialog.DeleteDialogListener listener = new DeleteDialog.DeleteDialogListener() {
			public void onConfirm() {
				calls.add("confirm");
			}

			public void onCancelClick() {
				calls.add("cancel");
			}
		};
		// The same instance is shown three times below, so it must be reusable after each
		// dismissal.
		DeleteDialog delete = new DeleteDialog();
		delete.setListener(listener);
		View dialog = show(host, delete);
		assertEquals("提示", text(dialog, R.id.age_dialog_title));
		assertEquals("确定要删除吗？", text(dialog, R.id.dialog_body_up));
		// INVISIBLE rather than GONE, so the second body line keeps its space in the layout.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_body_bottom).getVisibility());
		close(host, dialog, R.id.btn_ok);
		close(host, show(host, delete), R.id.btn_cancel);
		show(host, delete);
		// A back press dismisses through the dialog itself, not a button, so the main looper is
		// idled before the list is read.
		delete.getDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The third entry shows that a back press is reported as a cancel.
		assertEquals("[confirm, cancel, cancel]", calls.toString());

		// The service question is a shared instance shown through its own showDialog, so its view
		// is found with ServerRule.dialogView rather than returned by show.
		RedNServiceQuestionDialog.getInstance().showDialog(host.getSupportFragmentManager(), host);
		close(host, ServerRule.dialogView(host), R.id.redn_dialog_cancle);
		// Cancel starts no screen; only the ok button opens the questions screen checked next.
		assertNull(shadowOf(host).getNextStartedActivity());
		RedNServiceQuestionDialog.getInstance().showDialog(host.getSupportFragmentManager(), host);
		close(host, ServerRule.dialogView(host), R.id.redn_dialog_ok);
		assertEquals(RedNQuestionsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
