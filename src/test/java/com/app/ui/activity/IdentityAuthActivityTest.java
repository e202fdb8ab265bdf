/*
 * Robolectric tests for the real-name verification screen against the fake server. They cover form
 * checks made before any request, the bean balance that decides between a recharge prompt and
 * verification, and the IdentityChangedEvent posted on success. They also check the masked number
 * shown on reopening and that the verified and bound state survives an app restart. The open and
 * submit helpers build a fresh screen and fill its form; results arrive asynchronously, so the
 * tests wait with ServerRule.await.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.IdentityChangedEvent;
import com.app.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActivityTest {
	/**
	 * An 18-digit number; reopening shows it as the first 3 digits, 11 stars and the last 4 (3 +
	 * 11 + 4 = 18).
	 */
	private static final String CARD = "110101199003071234";

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Keeps the last IdentityChangedEvent delivered through the app's bus; the field stays null if
	 * none arrives, and the field reads in the test then throw.
	 */
	public static class Subscriber {
		IdentityChangedEvent event;

		public void onEventMainThread(IdentityChangedEvent event) {
			this.event = event;
		}
	}

	private static IdentityAuthActivity open() {
		return Robolectric.buildActivity(IdentityAuthActivity.class).setup().get();
	}

	/**
	 * Fills both fields and taps submit without idling the looper, so callers wait for the outcome
	 * themselves.
	 */
	private static void submit(IdentityAuthActivity activity, String name, String card) {
		((EditText) activity.findViewById(R.id.sreal_name_edittext)).setText(name);
		((EditText) activity.findViewById(R.id.id_card_edittext)).setText(card);
		activity.findViewById(R.id.submit_button).performClick();
	}

	@Test
	public void emptyNameOrCardIsRefusedWithoutARequest() {
		server.login("{}");
		IdentityAuthActivity activity = open();
		// An empty name is caught first and its toast shown; the second submit checks the empty
		// card number on its own.
		submit(activity, "", CARD);
		assertEquals(activity.getString(R.string.setting_identity_input_realname), ShadowToast.getTextOfLatestToast());
		submit(activity, "张三", "");
		assertEquals(activity.getString(R.string.setting_identity_input_id_card), ShadowToast.getTextOfLatestToast());
		// No loading dialog means that neither submit started a request.
		assertNull(activity.getLoadingDialog());
	}

	@Test
	public void withoutBeansTheRechargeDialogOpensThePayPageAndTheUserStaysUnverified() {
		// No beans are set for this user, so the balance is too low for verification.
		User user = server.login("{}");
		final IdentityAuthActivity activity = open();
		submit(activity, "张三", CARD);
		// The dialog is added asynchronously; after it is found, the pending transactions are run
		// so that its view exists before it is read.
		ServerRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals("豆币余额不足", ((TextView) dialog.getView().findViewById(R.id.age_dialog_title)).getText().toString());

		// OK opens the pay page, whose url begins with the fake server's recharge path.
		dialog.getView().findViewById(R.id.btn_ok).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").startsWith(server.server.getUrl() + "/pay/recharge"));
		// Both the local user and the server record stay unverified; on the server the field is
		// absent rather than 0.
		assertEquals(0, user.getIsVerifyIdentity());
		assertNull(server.server.getUser(user.getId()).get("isVerifyIdentity"));
	}

	@Test
	public void withBeansTheIdentityIsVerifiedPostedAndShownMaskedOnReopening() {
		User user = server.login("{}");
		// A balance of 100 beans lets verification go through in this test.
		server.server.setBeans(user.getId(), 100);
		Subscriber subscriber = new Subscriber();
		// Registered before the screen opens so the event is caught; the finally block unregisters
		// it even when an assertion fails, keeping the subscriber off the shared bus for later
		// tests.
		EventBus.getDefault().register(subscriber);
		try {
			final IdentityAuthActivity activity = open();
			submit(activity, "张三", CARD);
			// The screen finishes itself once verification succeeds.
			ServerRule.await(activity::isFinishing);
			assertEquals("张三", subscriber.event.idName);
			assertEquals(CARD, subscriber.event.idNumber);
		} finally {
			EventBus.getDefault().unregister(subscriber);
		}
		// Success must set the flag to 1 both on the local user and in the server record.
		assertEquals(1, user.getIsVerifyIdentity());
		assertEquals(1, server.server.getUser(user.getId()).get("isVerifyIdentity").getAsInt());

		IdentityAuthActivity reopened = open();
		assertEquals("身份证号\t110***********1234", ((TextView) reopened.findViewById(R.id.authed_information)).getText().toString());
		assertTrue(((TextView) reopened.findViewById(R.id.authed_information_name)).getText().toString().endsWith("张三"));
	}

	@Test
	public void aUserVerifiedAndBoundIsStillSoWhenTheAppStartsAgain() {
		User user = server.login("{}");
		server.server.setBeans(user.getId(), 100);
		// The controller is kept so that the screen can be taken through pause, stop and destroy
		// before the phone screen opens.
		ActivityController<IdentityAuthActivity> identity = Robolectric.buildActivity(IdentityAuthActivity.class).setup();
		submit(identity.get(), "张三", CARD);
		ServerRule.await(identity.get()::isFinishing);
		identity.pause().stop().destroy();
		ActivityController<PhoneAuthDialog> phone = Robolectric.buildActivity(PhoneAuthDialog.class).setup();
		((EditText) phone.get().findViewById(R.id.phone_number_edittext)).setText("13900139000");
		phone.get().findViewById(R.id.security_button).performClick();
		// The fake server generates the code when asked to send one; the test waits for it, then
		// types it in.
		ServerRule.await(() -> server.server.getCode("13900139000") != null);
		((EditText) phone.get().findViewById(R.id.security_id_edittext)).setText(server.server.getCode("13900139000"));
		phone.get().findViewById(R.id.submit_button).performClick();
		ServerRule.await(phone.get()::isFinishing);
		phone.pause().stop().destroy();

		// After the restart the current user is rebuilt from what the app kept, so all three
		// values must have been stored.
		ServerRule.restartApp();
		User remembered = YYApplication.getInstance().getCurrentUser();
		assertEquals("1 13900139000 1", remembered.getIsVerifyIdentity() + " " + remembered.getMobile() + " " + remembered.getIsVerifyMobile());
	}

	@Test
	public void theSoldierLinkReplacesThePageWithSoldierAuth() {
		// No login is done here: the soldier link works without a current user and finishes this
		// screen as it starts the other.
		IdentityAuthActivity activity = open();
		activity.findViewById(R.id.soldier_button).performClick();
		assertEquals(SoldierAuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
