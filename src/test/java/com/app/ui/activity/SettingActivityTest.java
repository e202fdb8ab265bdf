/*
 * Robolectric tests of the settings list. They check which setting ids appear for each gender,
 * pay-version, QQ-verification and matchmaker combination, and what tapping each item starts. They
 * also cover the version check and APK download, cancelling QQ verification, logging out into a
 * new registration, and closing by broadcast or event. The items and tap helpers read the ListView
 * by position. items is package-visible so other test classes can compare the list after changes
 * made on their own screens.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.CloseActivityEvent;
import com.app.service.DownloadService;
import com.google.gson.JsonObject;
import com.yy.widget.LoadingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opened from my space, which sends no extras. */
	private static SettingActivity open() {
		return Robolectric.setupActivity(SettingActivity.class);
	}

	/** The setting ids the list shows, in order. */
	static String items(SettingActivity activity) {
		ListView list = activity.findViewById(R.id.setting_listview);
		List<Object> ids = new ArrayList<Object>();
		for (int p = 0; p < list.getCount(); p++) {
			// Null entries are skipped so that only setting ids end up in the printed list.
			if (list.getItemAtPosition(p) != null) {
				ids.add(list.getItemAtPosition(p));
			}
		}
		// The list's toString gives the "[0, 20, ...]" form that the tests compare against literal
		// strings.
		return ids.toString();
	}

	/**
	 * Matches items by string equality with id and clicks every match. It returns, and removes
	 * from the queue, the next activity intent Robolectric recorded, or null if none was started.
	 */
	private static Intent tap(SettingActivity activity, String id) {
		ListView list = activity.findViewById(R.id.setting_listview);
		for (int p = 0; p < list.getCount(); p++) {
			if (id.equals(list.getItemAtPosition(p))) {
				list.performItemClick(null, p, p);
			}
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theListFollowsGenderPayVersionMatchmakerAndQQ() {
		server.login("{\"gender\":0}");
		assertEquals("[0, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(open()));
		server.server.setPayVersion(true);
		// The pay-version flag reaches the app only through a config reload, so it is loaded
		// before the next open.
		server.loadConfig();
		// For gender 0, pay version inserts 8 and 22 right after 0.
		assertEquals("[0, 8, 22, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(open()));
		server.login("{\"gender\":1}");
		// Gender 1 shows 5 and 6 instead of 8 and 22, even with pay version still on.
		assertEquals("[0, 5, 6, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(open()));
		server.login("{\"gender\":1,\"isVerifyQQ\":1}");
		assertEquals("[0, 5, 6, 9, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(open()));
		server.login("{\"gender\":1,\"isMatchmakerUser\":1}");
		assertEquals("[0, 5, 6, 7, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(open()));
		server.login("{\"gender\":1,\"isMatchmakerUser\":1,\"isVerifyQQ\":1}");
		// With both flags set, 7 comes before 9. Each flag alone adds just its own id in the same
		// place.
		assertEquals("[0, 5, 6, 7, 9, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(open()));
	}

	@Test
	public void eachItemOpensItsScreen() {
		server.login("{\"gender\":1,\"isMatchmakerUser\":1}");
		server.server.setPayVersion(true);
		server.loadConfig();
		SettingActivity activity = open();
		// Each pair maps a setting id to the simple name of the activity class it starts, in this
		// package.
		String[][] screens = { { "0", "SettingUserInfoActivity" }, { "3", "AboutActivity" }, { "5", "AvoidInterferenceActivity" },
				{ "6", "SettingReplyActivity" }, { "7", "SettingLoverWomanActivity" }, { "24", "ExitMsgWarnActivity" } };
		for (String[] screen : screens) {
			assertEquals(SettingActivity.class.getPackage().getName() + "." + screen[1], tap(activity, screen[0]).getComponent().getClassName());
		}
		// Each web item opens a page whose url extra is the server URL plus the path, and whose
		// title extra is the third column.
		String[][] pages = { { "17", "/web/securityCenter", "安全中心" }, { "18", "/web/helpAnswer", "帮助答疑" }, { "23", "/web/customerService", "在线客服" } };
		for (String[] page : pages) {
			Intent web = tap(activity, page[0]);
			assertEquals(server.server.getUrl() + page[1], web.getStringExtra("url"));
			assertEquals(page[2], web.getStringExtra("title"));
		}
		assertEquals(Intent.ACTION_CHOOSER, tap(activity, "16").getAction());

		// Pay version is still on from above, so for gender 0 items 8 and 22 are present and can
		// be tapped.
		server.login("{\"gender\":0}");
		SettingActivity man = open();
		assertEquals(CustomCallActivity.class.getName(), tap(man, "8").getComponent().getClassName());
		assertEquals(VipMsgRecommendActivity.class.getName(), tap(man, "22").getComponent().getClassName());
	}

	@Test
	public void aNewerVersionOpensTheUpdateDialogAndOkDownloadsIt() throws Exception {
		server.login("{\"gender\":0}");
		SettingActivity current = open();
		// The activity requests a version check on open. Waiting for that request ensures item 4
		// is tapped after the answer, which here offers nothing newer, so no dialog tagged dialog
		// appears.
		ServerRule.await(() -> server.server.getReceived("/setting/checkVersion") != null);
		tap(current, "4");
		assertNull(current.getSupportFragmentManager().findFragmentByTag("dialog"));

		server.server.setRelease("2.0", "修复了已知问题");
		SettingActivity activity = open();
		// A newly opened activity checks again, and the flag is set once the newer release is
		// seen.
		ServerRule.await(YYApplication.getInstance()::isHasNewVersion);
		tap(activity, "4");
		android.view.View dialog = ServerRule.dialogView(activity);
		assertEquals("修复了已知问题", ((android.widget.TextView) dialog.findViewById(R.id.dialog_body_up)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		// OK starts DownloadService rather than an activity, so the intent is read from the
		// started services.
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

		// Robolectric does not run started services by itself, so the service is built from the
		// recorded intent and given a start command with flags 0 and start id 1.
		Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
		File apk = new File(activity.getFilesDir(), "app-2.0.apk");
		ServerRule.await(() -> apk.length() > 0);
		// A finished APK is a zip archive, and zip files begin with PK.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("PK"));
	}

	@Test
	public void cancelQQClearsTheFlagAndRebuildsTheListUnlessBackCancelsIt() {
		server.login("{\"id\":\"7\",\"gender\":1,\"isVerifyQQ\":1}");
		SettingActivity activity = open();
		// The stand-in answers nothing while the test holds it, so back comes before the answer.
		synchronized (server.server) {
			// Tapping 9 shows the loading dialog while the request is pending. Cancelling it and
			// idling here happens before any answer can be handled.
			tap(activity, "9");
			LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			loading.cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the server is released and the answer has had time to arrive, nothing may change:
		// no toast, the flag still 1, and 9 still listed.
		ServerRule.settle(300);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, YYApplication.getInstance().getCurrentUser().getIsVerifyQQ());
		assertTrue(items(activity).contains("9"));

		// A second user is logged in so this run starts from a fresh record whose cancel
		// completes.
		server.login("{\"id\":\"8\",\"gender\":1,\"isVerifyQQ\":1}");
		activity = open();
		tap(activity, "9");
		ServerRule.await(() -> "已取消QQ认证".equals(ShadowToast.getTextOfLatestToast()));
		// The list is rebuilt without 9, giving the plain gender-1 list.
		assertEquals("[0, 5, 6, 20, 17, 18, 23, 21, 16, 24, 4, 3]", items(activity));
		assertEquals(0, YYApplication.getInstance().getCurrentUser().getIsVerifyQQ());
	}

	@Test
	public void aWomanLogsOutAndRegistersANewNumberWithHerGenderAndAge() {
		server.login("{\"gender\":1,\"age\":30}");
		SettingActivity activity = open();
		activity.findViewById(R.id.setting_change_user_button).performClick();
		ServerRule.dialogView(activity).findViewById(R.id.btn_ok).performClick();
		assertNull(YYApplication.getInstance().getCurrentUser());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterInfoActivity.class.getName(), next.getComponent().getClassName());
		// The new task and clear task flags together replace the whole back stack with
		// registration.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		assertTrue(activity.isFinishing());

		// Registration goes on through PhoneVerificationActivityTest's helpers, choosing woman and
		// age 27 and then registering a new number.
		PhoneVerificationActivity phone = PhoneVerificationActivityTest.chooseGenderAndAge(next, R.id.register_woman, 27);
		HomeActivity home = PhoneVerificationActivityTest.register(server, phone, "13900139000");
		JsonObject stored = server.server.getUser(YYApplication.getInstance().getCurrentUser().getId());
		// Mobile, gender and age are joined into one string so a single assertion checks all
		// three. Gender and age print as JSON numbers.
		assertEquals("13900139000 1 27", stored.get("mobile").getAsString() + " " + stored.get("gender") + " " + stored.get("age"));
		assertEquals(InterceptWomanInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCloseBroadcastAndCloseActivityEventCloseIt() {
		server.login("{\"gender\":0}");
		SettingActivity activity = open();
		// The action is taken from the first receiver registered on the application, which the
		// test takes to be this activity's close receiver.
		String action = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().get(0).intentFilter.getAction(0);
		activity.sendBroadcast(new Intent(action));
		ServerRule.await(activity::isFinishing);

		SettingActivity other = open();
		EventBus.getInstance().post(new CloseActivityEvent());
		// This is checked with no wait, so posting the event must finish the activity on the
		// calling thread.
		assertTrue(other.isFinishing());
	}
}
