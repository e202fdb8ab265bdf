/*
 * Robolectric tests of the question-and-answer setting in the fragment hosted by
 * AvoidInterferenceActivity. The question and answer templates arrive with the config. The user
 * picks both from dialogs, and OK saves them to the server and the current user and then closes
 * the screen. Changing the question clears the answer and blocks saving. Without templates, both
 * rows only toast. A saved answer is shown again when the screen reopens.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.ui.activity.AvoidInterferenceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisdisturbHelperQaFragmentTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static String text(AvoidInterferenceActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the row and picks the item with that text in the list it opens. */
	private static void pick(AvoidInterferenceActivity activity, int id, String item) {
		activity.findViewById(id).performClick();
		// Idling lets the dialog fragment attach before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The list dialog is a child of the fragment in fragment_container and carries the tag
		// dialog. Its rows sit in content_layout, each with a textview.
		ViewGroup rows = ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.content_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = rows.getChildAt(i).findViewById(R.id.textview);
			// Every row with matching text is clicked. When no row matches, nothing happens and
			// the later assertions fail instead.
			if (item.equals(row.getText().toString())) {
				row.performClick();
			}
		}
	}

	@Test
	public void aQuestionAndAnAnswerFromTheTemplatesAreSavedAndTheScreenCloses() {
		server.login("{\"id\":\"7\",\"gender\":1,\"qaCfg\":{}}");
		server.loadConfig();
		AvoidInterferenceActivity activity = Robolectric.setupActivity(AvoidInterferenceActivity.class);
		// OK stays disabled until both a question and an answer are chosen.
		assertFalse(activity.findViewById(R.id.ok).isEnabled());
		activity.findViewById(R.id.QA_content_select_tv).performClick();
		// The answer row refuses to open before a question is chosen.
		assertEquals("请先选择问题类型", ShadowToast.getTextOfLatestToast());

		pick(activity, R.id.QA_type_select_tv, "你介意对方抽烟吗？");
		assertEquals("你介意对方抽烟吗？", text(activity, R.id.QA_type_select_tv));
		pick(activity, R.id.QA_content_select_tv, "介意");
		assertTrue(activity.findViewById(R.id.ok).isEnabled());
		activity.findViewById(R.id.ok).performClick();
		ServerRule.await(activity::isFinishing);
		assertEquals("介意", server.server.getReceived("/setting/setQA").get("answer").getAsString());
		// The answer goes to the server, and the question is stored on the app's current user as
		// well as in the server record.
		assertEquals("你介意对方抽烟吗？", YYApplication.getInstance().getCurrentUser().getQaCfg().getQuestion());
		assertEquals("介意", server.server.getUser("7").getAsJsonObject("qaCfg").get("answer").getAsString());
	}

	@Test
	public void aChangedQuestionNeedsAnAnswerAgainAndWithoutTemplatesNothingIsOffered() {
		server.login("{\"id\":\"7\",\"gender\":1,\"qaCfg\":{\"question\":\"你能接受异地恋吗？\",\"answer\":\"能\"}}");
		// the templates come with the configuration, not loaded yet
		AvoidInterferenceActivity none = Robolectric.setupActivity(AvoidInterferenceActivity.class);
		none.findViewById(R.id.QA_type_select_tv).performClick();
		assertEquals("没有找到问题类型数据", ShadowToast.getTextOfLatestToast());
		none.findViewById(R.id.QA_content_select_tv).performClick();
		assertEquals("没有找到问题内容数据", ShadowToast.getTextOfLatestToast());

		server.loadConfig();
		AvoidInterferenceActivity activity = Robolectric.setupActivity(AvoidInterferenceActivity.class);
		// The existing answer is shown and OK is already enabled, since both were set at login.
		assertEquals("能", text(activity, R.id.QA_content_select_tv));
		assertTrue(activity.findViewById(R.id.ok).isEnabled());
		pick(activity, R.id.QA_type_select_tv, "你介意对方抽烟吗？");
		// A different question resets the answer row to its placeholder.
		assertEquals("请选择", text(activity, R.id.QA_content_select_tv));
		activity.findViewById(R.id.ok).performClick();
		// The looper is idled so any work the tap posted has run before the check that nothing was
		// sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.server.getReceived("/setting/setQA"));
	}
	@Test
	public void aFirstSettingIsStoredAndShownWhenTheScreenOpensAgain() {
		// The login carries no qaCfg at all, not even an empty one.
		server.login("{\"id\":\"7\",\"gender\":1}");
		server.loadConfig();
		AvoidInterferenceActivity activity = Robolectric.setupActivity(AvoidInterferenceActivity.class);
		pick(activity, R.id.QA_type_select_tv, "你介意对方抽烟吗？");
		pick(activity, R.id.QA_content_select_tv, "介意");
		activity.findViewById(R.id.ok).performClick();
		ServerRule.await(activity::isFinishing);
		// A newly built activity reads the saved answer back.
		assertEquals("介意", text(Robolectric.setupActivity(AvoidInterferenceActivity.class), R.id.QA_content_select_tv));
	}
}
