/*
 * Drives CustomDialog, one popup whose type number selects its pages, through those types on hosts
 * signed in against the ServerRule server. A test shows the popup with show, which wires the
 * listener into sent and goes through showIfEligible, then taps buttons, lets slide animations
 * finish with slide, and checks toasts or the server's user record through ServerRule.await. The
 * acts helper polls that record for the payMaleActs codes the popup reports. closeThePopup runs
 * before and after every test because CustomDialog.current() is shared between tests and screens.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.ReturnToHomeEvent;
import com.app.model.response.GetPrivilegeThemeInfoResponse;
import com.app.model.response.SendIsSucceedResponse;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.Posted;
import com.app.ui.activity.PrivilegeActivity;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Collects the strings the popup hands its listener, such as "payOk" and "sendOk".
	 */
	private final List<String> sent = new ArrayList<String>();

	/** Signs the user in with the server's config and opens the screen that hosts the popup. */
	private <T extends FragmentActivity> T host(Class<T> type, String user) {
		// The user and the config are in place before the activity is built, so setup runs with
		// them.
		server.login(user);
		server.loadConfig();
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Lets the popup's slide animations run to their end. */
	private static void slide() {
		// Advances the main looper clock by 600 ms, running the callbacks and animation frames
		// that fall due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static String text(View dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits until the acts recorded for the user are these, in any order. */
	private void acts(String id, Integer... expected) {
		// Polls until the condition holds, because the popup reports acts to the server
		// asynchronously.
		ServerRule.await(() -> {
			List<Integer> acts = new ArrayList<Integer>();
			// A user record without the payMaleActs field counts as an empty list, so acts(id)
			// with no values would wait for "[]".
			if (server.server.getUser(id).has("payMaleActs")) {
				for (JsonElement act : server.server.getUser(id).getAsJsonArray("payMaleActs")) {
					acts.add(act.getAsInt());
				}
			}
			// Sorting ignores order but keeps duplicates: a recorded [10, 5, 9] becomes "[5, 9,
			// 10]" and matches acts(id, 5, 9, 10), while three recorded 6s need three 6s in the
			// expected list.
			Collections.sort(acts);
			return acts.toString().equals(Arrays.toString(expected));
		});
	}

	private void show(CustomDialog dialog, FragmentManager fm) {
		// The listener receives a String, so a method reference to sent.add records each value in
		// order.
		dialog.setListener(sent::add);
		dialog.showIfEligible(fm);
		// Runs the queued transaction at once so the popup's view exists before lookup; if
		// showIfEligible declined, nothing is added.
		fm.executePendingTransactions();
	}

	/** The popup is one shared instance: none is left on another screen, even one whose dismissal never ran. */
	@Before
	@After
	public void closeThePopup() {
		CustomDialog popup = CustomDialog.current();
		// getFragmentManager is only usable while the popup is added, hence the isAdded guard.
		if (popup != null && popup.isAdded()) {
			// Removes synchronously, and does so even after the host's state has been saved, so no
			// popup carries over into the next test.
			popup.getFragmentManager().beginTransaction().remove(popup).commitNowAllowingStateLoss();
		}
	}

	@Test
	public void theLetterUpsellLeadsToTheCheckedCustomGreeting() {
		CustomCallActivity host = host(CustomCallActivity.class, "{\"id\":\"7\",\"gender\":0}");
		FragmentManager fm = host.getSupportFragmentManager();
		show(CustomDialog.obtainWithTexts(1, "更神秘的信", "她给你写了一封信", "马上看信"), fm);
		View dialog = ServerRule.dialogView(host);
		assertEquals("更神秘的信", text(dialog, R.id.dialog_title));
		assertEquals("她给你写了一封信", text(dialog, R.id.textview_2));
		assertEquals("马上看信", text(dialog, R.id.btn_ok));
		slide();
		// The ok button moves to the greeting page inside the same popup, so the same root view
		// still finds demo_text.
		dialog.findViewById(R.id.btn_ok).performClick();
		slide();
		assertEquals("示例  : 你好，我喜欢旅行和摄影，想认识一个爱笑的你", text(dialog, R.id.demo_text));
		acts("7", 5, 9, 10);

		EditText edit = dialog.findViewById(R.id.edit_text);
		dialog.findViewById(R.id.custom_btn).performClick();
		// An empty greeting and then a too-short one are both refused locally; the null check that
		// follows shows the setSayHello request was never sent.
		assertEquals("招呼内容不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("你好呀");
		dialog.findViewById(R.id.custom_btn).performClick();
		assertEquals("招呼内容不能少于5个字", ShadowToast.getTextOfLatestToast());
		assertNull(server.server.getReceived("/setting/setSayHello"));
		edit.setText("你好，我是阿强，很想认识你");
		dialog.findViewById(R.id.custom_btn).performClick();
		// Only the long greeting reaches the server, and success also updates the greeting config
		// held by the application.
		ServerRule.await(() -> "自定义招呼设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new Gson().toJson(YYApplication.getInstance().getConfigInfo().getSayHelloCfg()).contains("你好，我是阿强，很想认识你"));
		slide();
		assertNull(fm.findFragmentByTag("dialog"));
		// A successful save closes the popup and adds three act 6 entries to the 5, 9 and 10 from
		// opening the page.
		acts("7", 5, 6, 6, 6, 9, 10);

		// Type 2 records its own acts; a woman is never shown the popup.
		show(CustomDialog.obtainWithTexts(2, "更多的信", "又有人给你写信了", "看信"), fm);
		slide();
		ServerRule.dialogView(host).findViewById(R.id.btn_ok).performClick();
		slide();
		// Type 2 adds its own 5, 11 and 12 to the earlier codes.
		acts("7", 5, 5, 6, 6, 6, 9, 10, 11, 12);
		// Dismissed by hand so the next host starts without this popup.
		CustomDialog.current().dismiss();
		host = host(CustomCallActivity.class, "{\"id\":\"8\",\"gender\":1}");
		show(CustomDialog.obtain(3), host.getSupportFragmentManager());
		// For the gender 1 user, showIfEligible adds no fragment at all.
		assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void theGuideAndThePrerogativeGiftLeadToTheLetterTreasure() {
		CustomCallActivity host = host(CustomCallActivity.class, "{\"id\":\"7\",\"gender\":0}");
		FragmentManager fm = host.getSupportFragmentManager();
		show(CustomDialog.obtainWithTexts(3, "还没有人向你打招呼", "主动打招呼更容易收到回信", "知道了"), fm);
		View dialog = ServerRule.dialogView(host);
		assertEquals("知道了", text(dialog, R.id.btn_ok));
		dialog.findViewById(R.id.btn_ok).performClick();
		fm.executePendingTransactions();
		assertNull(fm.findFragmentByTag("dialog"));
		// The guide's only button closes it and reports acts 7 and 8.
		acts("7", 7, 8);

		Posted posted = new Posted();
		// Posted collects events from the app's bus so the return-home event can be checked.
		EventBus.getInstance().register(posted);
		show(CustomDialog.obtainWithFlag(6, false), fm);
		dialog = ServerRule.dialogView(host);
		Spanned item = (Spanned) ((TextView) dialog.findViewById(R.id.text_item_1)).getText();
		ForegroundColorSpan first = item.getSpans(0, 1, ForegroundColorSpan.class)[0];
		// In the first item, the first colour span starts at index 0 and ends at index 4.
		assertEquals(4, item.getSpanEnd(first));
		slide();
		// The gift-bag button leads to the treasure page; the treasure claim then closes the popup
		// and posts ReturnToHomeEvent.
		dialog.findViewById(R.id.get_gift_bag).performClick();
		slide();
		dialog.findViewById(R.id.receiver_letter_treasure_btn).performClick();
		ServerRule.await(() -> "收信宝领取成功".equals(ShadowToast.getTextOfLatestToast()));
		slide();
		assertNull(fm.findFragmentByTag("dialog"));
		assertTrue(posted.events.get(0) instanceof ReturnToHomeEvent);
		// Claiming adds acts 1 to 4 to the 7 and 8 from the guide.
		acts("7", 1, 2, 3, 4, 7, 8);

		// A second claim is refused and the treasure stays; a new user's claim goes on to the greeting.
		show(CustomDialog.obtain(5), fm);
		ServerRule.dialogView(host).findViewById(R.id.receiver_letter_treasure_btn).performClick();
		ServerRule.await(() -> "你已经领取过收信宝了".equals(ShadowToast.getTextOfLatestToast()));
		slide();
		// After the refusal the treasure button is still on screen, so the popup stayed on the
		// claim page.
		assertTrue(ServerRule.dialogView(host).findViewById(R.id.receiver_letter_treasure_btn) != null);
		CustomDialog.current().dismiss();
		host = host(CustomCallActivity.class, "{\"id\":\"9\",\"gender\":0}");
		show(CustomDialog.obtain(5), host.getSupportFragmentManager());
		ServerRule.dialogView(host).findViewById(R.id.receiver_letter_treasure_btn).performClick();
		ServerRule.await(() -> "收信宝领取成功".equals(ShadowToast.getTextOfLatestToast()));
		slide();
		// For a user who had not claimed before, success moves to the greeting page with its edit
		// field rather than closing.
		assertTrue(ServerRule.dialogView(host).findViewById(R.id.edit_text) != null);
		// Unregistering keeps this collector from receiving events posted later.
		EventBus.getInstance().unregister(posted);
	}

	@Test
	public void passwordFreePayIsRefusedUnlessTheServerAllowsItElseTheUnlockPageOpens() {
		// A theme that allows password-free pay, with three list messages shown one per child
		// view.
		String theme = "{\"isFreePay\":1,\"webUrl\":\"http://pay.example/theme/3\",\"listMsg\":[\"解锁主题\",\"全部特权\",\"仅需6元\"]}";
		PrivilegeActivity host = host(PrivilegeActivity.class, "{\"id\":\"7\",\"gender\":0}");
		FragmentManager fm = host.getSupportFragmentManager();
		show(CustomDialog.obtainWithData(7, new Gson().fromJson(theme, GetPrivilegeThemeInfoResponse.class)), fm);
		View dialog = ServerRule.dialogView(host);
		// The third child of text_layout shows the third entry of listMsg.
		assertEquals("仅需6元", ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.text_layout)).getChildAt(2)).getText().toString());
		assertEquals("立即支付并解锁", text(dialog, R.id.btn_see));
		dialog.findViewById(R.id.btn_see).performClick();
		ServerRule.await(() -> "未开通免密支付，请到解锁页面支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("http://pay.example/theme/3", server.server.getReceived("/pay/goNoPasswordPayApp").get("webUrl").getAsString());
		assertNull(fm.findFragmentByTag("dialog"));
		// A refused payment closes the popup, sends the theme's webUrl to the pay endpoint and
		// never calls the listener.
		assertTrue(sent.isEmpty());

		host = host(PrivilegeActivity.class, "{\"id\":\"8\",\"gender\":0,\"isNoPasswordPay\":1}");
		show(CustomDialog.obtainWithData(7, new Gson().fromJson(theme, GetPrivilegeThemeInfoResponse.class)), host.getSupportFragmentManager());
		ServerRule.dialogView(host).findViewById(R.id.btn_see).performClick();
		ServerRule.await(() -> "支付成功，已解锁".equals(ShadowToast.getTextOfLatestToast()));
		// Only this user, flagged for password-free pay, gets success and "payOk" on the listener.
		assertEquals("[payOk]", sent.toString());

		String locked = "{\"isFreePay\":0,\"type\":1,\"webUrl\":\"http://pay.example/unlock/3\"}";
		show(CustomDialog.obtainWithData(7, new Gson().fromJson(locked, GetPrivilegeThemeInfoResponse.class)), host.getSupportFragmentManager());
		dialog = ServerRule.dialogView(host);
		assertEquals("马上解锁升级", text(dialog, R.id.btn_see));
		dialog.findViewById(R.id.btn_see).performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// With isFreePay 0 the button text changes and the tap opens WebViewActivity with the
		// theme's webUrl as its "url" extra.
		assertEquals("http://pay.example/unlock/3", page.getStringExtra("url"));
	}

	@Test
	public void theSendResultReportsASentLetterAndTheLetterInputIsChecked() {
		CustomCallActivity host = host(CustomCallActivity.class, "{\"id\":\"7\",\"gender\":0}");
		FragmentManager fm = host.getSupportFragmentManager();
		show(CustomDialog.obtainWithData(8, new Gson().fromJson("{\"isSucceed\":1,\"msg\":\"你的真心话已送达\"}", SendIsSucceedResponse.class)), fm);
		View dialog = ServerRule.dialogView(host);
		// Type 8 puts the response's msg into text_layout.
		assertEquals("你的真心话已送达", text(dialog, R.id.text_layout));
		dialog.findViewById(R.id.btn_ok).performClick();
		fm.executePendingTransactions();
		assertEquals("[sendOk]", sent.toString());
		assertNull(fm.findFragmentByTag("dialog"));

		// Shown directly, skipping showIfEligible and the listener; the "dialog" tag is the one
		// the other lookups use.
		CustomDialog.obtain(9).show(fm, "dialog");
		dialog = ServerRule.dialogView(host);
		dialog.findViewById(R.id.btn_girl_ok).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_girl_content)).setText("很高兴认识你");
		dialog.findViewById(R.id.btn_girl_ok).performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		fm.executePendingTransactions();
		// After a successful send the popup removes itself, so the shared current() reference goes
		// back to null.
		assertNull(CustomDialog.current());
	}
}
