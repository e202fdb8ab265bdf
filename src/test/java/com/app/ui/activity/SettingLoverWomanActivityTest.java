/*
 * Robolectric tests of the matchmaker settings screen for women. When her identity is not
 * verified, unsubscribing sends her to one of two identity screens depending on infoLevel. A
 * verified matchmaker unsubscribes through the server, and the open settings list drops the
 * matchmaker item. The tests also check which screen items 1 and 2 start, and that item 3 shows
 * the service text, taken from the config when it carries one.
 */
package com.app.ui.activity;

import static com.app.ui.activity.SettingActivityTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingLoverWomanActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static SettingLoverWomanActivity open() {
		return Robolectric.setupActivity(SettingLoverWomanActivity.class);
	}

	private static String started(SettingLoverWomanActivity activity) {
		// Throws if no activity was started, which fails the test at that point.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The text of the service dialog that item 3 shows (without the "dialog" tag). */
	private static String serviceText() {
		// The dialog is shown through the main looper, so the looper is idled before the dialog's
		// text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body_up)).getText().toString();
	}

	@Test
	public void withoutAVerifiedIdentityTheDialogLeadsToIdentityVerification() {
		// infoLevel 80 leads to IdentityAuthActivity while 79 below leads to
		// IdtentityAuthBeforeActivity, so the split lies between those two values.
		server.login("{gender:1,isMatchmakerUser:1,infoLevel:80,mobile:'13900139000',image:{thumbnailUrl:'http://127.0.0.1/a.jpg'}}");
		SettingLoverWomanActivity ready = open();
		ready.findViewById(R.id.setting_lover_woman_unsubscribe_button).performClick();
		ServerRule.dialogView(ready).findViewById(R.id.btn_ok).performClick();
		assertEquals(IdentityAuthActivity.class.getName(), started(ready));

		server.login("{gender:1,isMatchmakerUser:1,infoLevel:79,mobile:'13900139000',image:{thumbnailUrl:'http://127.0.0.1/a.jpg'}}");
		SettingLoverWomanActivity notYet = open();
		notYet.findViewById(R.id.setting_lover_woman_unsubscribe_button).performClick();
		ServerRule.dialogView(notYet).findViewById(R.id.btn_ok).performClick();
		assertEquals(IdtentityAuthBeforeActivity.class.getName(), started(notYet));
		// Neither path calls the unsubscribe endpoint, and the user keeps the matchmaker flag.
		assertNull(server.server.getReceived("/setting/unsubscribeService"));
		assertEquals(1, YYApplication.getInstance().getCurrentUser().getIsMatchmakerUser());
	}

	@Test
	public void aVerifiedMatchmakerUnsubscribesAndTheSettingsListChanges() {
		String id = server.login("{gender:1,isMatchmakerUser:1,isVerifyIdentity:1}").getId();
		// The settings screen is opened first and stays alive, so the check at the end shows it
		// reacts to the unsubscribe without being reopened.
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		SettingLoverWomanActivity activity = open();
		activity.findViewById(R.id.setting_lover_woman_unsubscribe_button).performClick();
		ServerRule.await(activity::isFinishing);
		assertEquals("已退出红娘服务", ShadowToast.getTextOfLatestToast());
		assertEquals(0, YYApplication.getInstance().getCurrentUser().getIsMatchmakerUser());
		// Both the app's current user and the server's record lose the flag.
		assertEquals("0", server.server.getUser(id).get("isMatchmakerUser").getAsString());
		// Item 7 is gone, leaving the plain gender-1 list.
		assertEquals("[0, 5, 6, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(settings));
	}

	@Test
	public void itemsOpenTheConditionAndStatementScreensAndTheServiceText() {
		server.login("{gender:1,isMatchmakerUser:1}");
		SettingLoverWomanActivity activity = open();
		activity.findViewById(R.id.setting_lover_woman_item_3).performClick();
		// Without a matchmakerCfg, item 3 shows the text from the string resource.
		assertEquals(activity.getString(R.string.setting_lover_woman_modify_look_hongniang_service), serviceText());
		activity.findViewById(R.id.setting_lover_woman_item_1).performClick();
		assertEquals(SettingLoverWomanConditionActivity.class.getName(), started(activity));
		activity.findViewById(R.id.setting_lover_woman_item_2).performClick();
		assertEquals(SettingLoverWomanModifyActivity.class.getName(), started(activity));

		server.login("{gender:1,isMatchmakerUser:1,matchmakerCfg:{serviceResult:'本月已为您牵线3次'}}");
		// serviceResult comes with the config, so it is loaded before reopening. Item 3 then shows
		// that text instead of the resource.
		server.loadConfig();
		activity = open();
		activity.findViewById(R.id.setting_lover_woman_item_3).performClick();
		assertEquals("本月已为您牵线3次", serviceText());
	}
}
