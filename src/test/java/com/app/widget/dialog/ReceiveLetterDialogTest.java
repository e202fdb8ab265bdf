/*
 * Tests ReceiveLetterDialog, whose "entrance_1" argument selects the page it opens on: entrance 2
 * asks for a greeting and entrance 1 offers the letter-treasure claim. Each test signs a user in
 * against ServerRule, taps btn_ok, then waits on toasts, bus events or the user record the server
 * keeps.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.RefreshEvent;
import com.app.event.ReturnToHomeEvent;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.Dialogs;
import com.app.ui.activity.Posted;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiveLetterDialogTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Created when JUnit builds the test instance, so each test has its own host screen.
	 */
	private final CustomCallActivity host = Robolectric.setupActivity(CustomCallActivity.class);

	/** Shows the dialog for the entrance as a caller gives it, and returns its view. */
	private View show(int entrance) {
		ReceiveLetterDialog dialog = new ReceiveLetterDialog();
		Bundle args = new Bundle();
		// Passes the entrance under the same argument key a caller uses.
		args.putInt("entrance_1", entrance);
		dialog.setArguments(args);
		return Dialogs.show(host, dialog);
	}

	@Test
	public void aGreetingOfTwentyCharactersIsSavedAndTheTreasureClaimed() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		Posted posted = new Posted();
		EventBus.getInstance().register(posted);
		View dialog = show(2);
		TextView intro = dialog.findViewById(R.id.receiving_letter_treasure_dialog_2);
		assertEquals("收信宝会替你向合适的人打招呼", intro.getText().toString());
		ForegroundColorSpan highlight = ((Spanned) intro.getText()).getSpans(0, intro.length(), ForegroundColorSpan.class)[0];
		// The first colour span in the intro carries this ARGB colour.
		assertEquals(0xFFDD368C, highlight.getForegroundColor());

		EditText greeting = dialog.findViewById(R.id.receiving_letter_treasure_dialog_et);
		greeting.setText("你好，我喜欢旅行和摄影");
		dialog.findViewById(R.id.btn_ok).performClick();
		// A greeting under the minimum length is refused locally: there is a toast, and the null
		// check shows obtainMsgHelper was never requested.
		assertEquals("不少于20字", ShadowToast.getTextOfLatestToast());
		assertNull(server.server.getReceived("/setting/obtainMsgHelper"));

		greeting.setText("你好，我喜欢旅行和摄影，周末常去爬山，想认识一个爱笑的你");
		dialog.findViewById(R.id.btn_ok).performClick();
		// The toast count includes the earlier refusal, so the successful save adds two more
		// toasts for a total of three.
		ServerRule.await(() -> posted.events.size() == 2 && ShadowToast.shownToastCount() == 3);
		// Events arrive in this order: a refresh first, then the return home.
		assertTrue(posted.events.get(0) instanceof RefreshEvent && posted.events.get(1) instanceof ReturnToHomeEvent);
		assertEquals("你好，我喜欢旅行和摄影，周末常去爬山，想认识一个爱笑的你", server.server.getUser("7").get("customSayHello").getAsString());
		assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
		// The entrance 2 flow closes the dialog and starts no other screen.
		assertNull(shadowOf(host).getNextStartedActivity());
		EventBus.getInstance().unregister(posted);
	}

	@Test
	public void theClaimOpensTheCustomGreetingARefusalStaysAndAFailureCloses() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		View dialog = show(1);
		assertEquals("恭喜你获得收信宝", ((TextView) dialog.findViewById(R.id.receiving_letter_treasure_dialog_0)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		ServerRule.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful claim from entrance 1 opens the custom-greeting screen.
		assertEquals(CustomCallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// The same user claiming again is refused; the loading spinner is hidden and the dialog
		// stays.
		show(1).findViewById(R.id.btn_ok).performClick();
		ServerRule.await(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(host.getLoadingDialog().isShowing());
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("dialog").isAdded());

		// Signed out, the server refuses the claim: the spinner goes and the dialog closes.
		ShadowToast.reset();
		YYApplication.getInstance().setCurrentUser(null);
		// Taps the dialog still open from the refused claim, now with no signed-in user.
		ServerRule.dialogView(host).findViewById(R.id.btn_ok).performClick();
		ServerRule.await(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(host.getLoadingDialog().isShowing());
		assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
	}
}
