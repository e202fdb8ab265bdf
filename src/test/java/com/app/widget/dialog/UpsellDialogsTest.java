/*
 * Exercises the upsell popups on a CustomCallActivity opened by open, which signs a user in, loads
 * config and rebuilds the host. Every popup gets a Choices instance whose methods append their own
 * names to chosen, so the list shows which callback each button reached. Pay texts come from
 * config set with setConfig or from server answers that arrive later, so those checks wait with
 * ServerRule.await. Later tests rotate the screen with rotate, and one holds the server's lock to
 * keep a request unanswered across a recreation.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.app.ui.activity.Dialogs.close;
import static com.app.ui.activity.Dialogs.rotate;
import static com.app.ui.activity.Dialogs.show;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The upsell popups show what the config and the server offer and hand the chosen button to the
 * caller's callback; none of them buys anything.
 */
@RunWith(RobolectricTestRunner.class)
public class UpsellDialogsTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Filled by Choices or by lambdas; tests compare its string form such as "[ok1, ok2]".
	 */
	private final List<String> chosen = new ArrayList<String>();
	/**
	 * Reassigned by each call to open, so later shows go to the newest screen.
	 */
	private CustomCallActivity host;

	/** The caller's callback for every upsell: records the button chosen. */
	private class Choices implements NiceGirlDialog.OkCallback, OnlineGirPaylDialog.OnlineOkCallback,
			PrivilegeSaleDialog.PrivilegeOkCallback, PrivilegeZoneDialog.OkListener {
		public void onClickOk() {
			chosen.add("ok");
		}

		public void onClickOk1() {
			chosen.add("ok1");
		}

		public void onClickOk2() {
			chosen.add("ok2");
		}

		public void onClickOk3() {
			chosen.add("ok3");
		}

		public void onClickOk4() {
			chosen.add("ok4");
		}

		public void onClickOk5() {
			chosen.add("ok5");
		}
	}

	/**
	 * Login and config come before the build, so the new screen is set up for this user.
	 */
	private void open(String user) {
		server.login(user);
		server.loadConfig();
		host = Robolectric.buildActivity(CustomCallActivity.class).setup().get();
	}

	private static String text(View dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theNiceGirlOffersTheConfigTextsOfTheUserType() {
		open("{\"id\":\"7\",\"gender\":0}");
		// Indexed by type, with index 0 unused: an invisible token view reads as "", so types 1
		// and 3 expect "", while types 2 and 4 expect the token line showing 30.
		String[] tokens = { null, "", "你的令牌：30", "", "你的令牌：30" };
		for (int type = 1; type <= 4; type++) {
			View dialog = show(host, new NiceGirlDialog(type, 30, 1024, new Choices()));
			Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.content_txt1)).getText();
			// The third constructor argument, 1024, appears as the ID in the content.
			assertTrue(content.toString().startsWith("ID 1024 的小可爱"));
			ForegroundColorSpan id = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
			// The first colour span covers exactly the ID digits.
			assertEquals("1024", content.subSequence(content.getSpanStart(id), content.getSpanEnd(id)).toString());
			assertEquals(tokens[type], dialog.findViewById(R.id.token_txt).getVisibility() == View.VISIBLE ? text(dialog, R.id.token_txt) : "");
			// Closing type n with btn_ok records "ok" followed by n, giving ok1 to ok4 over the
			// loop.
			close(host, dialog, R.id.btn_ok);
		}
		assertEquals("开通包月", text(show(host, new NiceGirlDialog(3, 0, 1, new Choices())), R.id.btn_ok));
		// On type 3, btn_ok1 records ok5, the fifth entry in the final list.
		close(host, ServerRule.dialogView(host), R.id.btn_ok1);
		assertEquals("[ok1, ok2, ok3, ok4, ok5]", chosen.toString());
	}

	@Test
	public void theSuperGreetingOffersTheServersPayTypeOnlyWhenTheConfigOpensIt() {
		server.server.setConfig("onlineGirlInfo", "{\"totalFlag\":0}");
		open("{\"id\":\"7\",\"gender\":0}");
		close(host, show(host, new OnlineGirPaylDialog(new Choices())), R.id.btn_close);
		// With totalFlag 0 the popup never asks the server for the user's pay type.
		assertNull(server.server.getReceived("/pay/getSuperSayHelloType"));

		server.server.setConfig("onlineGirlInfo", "{\"totalFlag\":1,\"totalTitle\":\"超级招呼\",\"oneContentTxt\":\"开通超级招呼\",\"oneBtnTxt\":\"开通\","
				+ "\"twoContentTxt\":\"用令牌发超级招呼\",\"twoTokenTxt\":\"剩余令牌：\",\"twoBtnTxt\":\"使用令牌\","
				+ "\"fourContentTxt1\":\"包月\",\"fourBtnTxt1\":\"开通包月\",\"fourServiceid1\":\"501\",\"fourContentTxt2\":\"单次\",\"fourBtnTxt2\":\"单次购买\",\"fourServiceid2\":\"502\"}");
		// The new config is reloaded on the existing host; the popup shown next picks it up.
		server.loadConfig();
		View dialog = show(host, new OnlineGirPaylDialog(new Choices()));
		// The button text waits for the server's pay type; a user with no superSayHelloType gets
		// the oneBtnTxt text and btn_ok records ok1.
		ServerRule.await(() -> "开通".equals(text(dialog, R.id.btn_ok)));
		close(host, dialog, R.id.btn_ok);

		open("{\"id\":\"8\",\"gender\":0,\"superSayHelloType\":2}");
		server.server.setBeans("8", 12);
		View tokens = show(host, new OnlineGirPaylDialog(new Choices()));
		// Type 2 shows the twoTokenTxt prefix followed by the 12 beans set on the server.
		ServerRule.await(() -> "剩余令牌：12".equals(text(tokens, R.id.token_txt)));
		close(host, tokens, R.id.btn_ok);

		open("{\"id\":\"9\",\"gender\":0,\"superSayHelloType\":4}");
		View two = show(host, new OnlineGirPaylDialog(new Choices()));
		ServerRule.await(() -> two.findViewById(R.id.btn_ok2).getVisibility() == View.VISIBLE);
		assertEquals("单次购买", text(two, R.id.btn_ok2));
		close(host, two, R.id.btn_ok2);
		// Type 4's second button records ok5, giving ok1, ok2 and ok5 over the three users.
		assertEquals("[ok1, ok2, ok5]", chosen.toString());
	}

	@Test
	public void thePrivilegeOffersHandTheChoiceOnAndTheRedPacketOpensItsOfferPage() {
		open("{\"id\":\"7\",\"gender\":0}");
		close(host, show(host, new PrivilegeSaleDialog(new Choices())), R.id.btn_privilege_sale_close);
		// The close button records nothing; only the ok button calls onClickOk.
		close(host, show(host, new PrivilegeSaleDialog(new Choices())), R.id.btn_privilege_sale_ok);
		View zone = show(host, new PrivilegeZoneDialog("<b>特权专区</b>上新了", new Choices()));
		Spanned content = (Spanned) ((TextView) zone.findViewById(R.id.tv_privilege_content)).getText();
		assertEquals("特权专区上新了", content.toString());
		// The HTML content is rendered: the tags are dropped and the bold part becomes a StyleSpan
		// over its first four characters.
		assertEquals(1, content.getSpans(0, 4, StyleSpan.class).length);
		close(host, zone, R.id.btn_privilege_ok);
		// Empty content hides the content view entirely with GONE.
		assertEquals(View.GONE, show(host, new PrivilegeZoneDialog("", new Choices())).findViewById(R.id.tv_privilege_content).getVisibility());
		close(host, ServerRule.dialogView(host), R.id.btn_privilege_close);
		assertEquals("[ok, ok]", chosen.toString());

		// The red-packet config is a shared singleton; the image URL points at the test server so
		// the picture can load.
		RegRedPacketCfg.getInstance().setRegRedPacketInfo(new Gson().fromJson("{\"imageUrl\":\"" + server.server.getUrl()
				+ "/photo/img/ad1\",\"skipUrl\":\"http://pay.example/redPacket\"}", RegRedPacketInfo.class));
		View packet = show(host, RegRedPacketDialog.newInstance());
		ImageView image = packet.findViewById(R.id.im_regredpacket);
		ServerRule.await(() -> {
			// Each poll advances the looper by 100 ms so image-loading callbacks get a chance to
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return image.getDrawable() != null;
		});
		assertEquals(View.VISIBLE, image.getVisibility());
		close(host, packet, R.id.tv_regredpacket);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// Tapping the packet opens WebViewActivity with the config's skipUrl as the "url" extra.
		assertEquals("http://pay.example/redPacket", page.getStringExtra("url"));
		// Cleared so the packet info does not leak into later tests.
		RegRedPacketCfg.getInstance().setRegRedPacketInfo(null);
	}

	@Test
	public void eachOfferReportsToTheCallbackItWasMadeWith() {
		open("{\"id\":\"7\",\"gender\":0}");
		PrivilegeSaleDialog sale = new PrivilegeSaleDialog(() -> chosen.add("sale 1"));
		// Built but never shown; it must not take over the callback of the dialog shown above.
		new PrivilegeSaleDialog(() -> chosen.add("sale 2"));
		close(host, show(host, sale), R.id.btn_privilege_sale_ok);
		PrivilegeZoneDialog zone = new PrivilegeZoneDialog("", () -> chosen.add("zone 1"));
		new PrivilegeZoneDialog("", () -> chosen.add("zone 2"));
		close(host, show(host, zone), R.id.btn_privilege_ok);
		// Only the shown dialogs' callbacks fire, so each popup keeps the callback it was built
		// with.
		assertEquals("[sale 1, zone 1]", chosen.toString());
	}

	@Test
	public void theOffersComeBackWithTheirTextsWhenTheScreenTurns() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		server.loadConfig();
		ActivityController<CustomCallActivity> screen = Robolectric.buildActivity(CustomCallActivity.class).setup();
		show(screen.get(), new NiceGirlDialog(2, 30, 1024, new Choices()));
		// rotate recreates the screen and returns the popup's view as restored, with the texts
		// checked next.
		View dialog = rotate(screen);
		assertTrue(text(dialog, R.id.content_txt1).startsWith("ID 1024 的小可爱"));
		assertEquals("你的令牌：30", text(dialog, R.id.token_txt));
		close(screen.get(), dialog, R.id.btn_ok);
		show(screen.get(), new PrivilegeZoneDialog("特权专区上新了", new Choices()));
		dialog = rotate(screen);
		assertEquals("特权专区上新了", text(dialog, R.id.tv_privilege_content));
		close(screen.get(), dialog, R.id.btn_privilege_ok);
		show(screen.get(), new PrivilegeSaleDialog(new Choices()));
		dialog = rotate(screen);
		close(screen.get(), dialog, R.id.btn_privilege_sale_ok);
		show(screen.get(), new OnlineGirPaylDialog(new Choices()));
		dialog = rotate(screen);
		close(screen.get(), dialog, R.id.btn_close);
		// Even the ok buttons tapped on recreated popups record nothing, so the list stays empty.
		assertEquals("[]", chosen.toString());
		show(screen.get(), new PhoneValidationDialogYuanFen("验证手机", "更多缘分", "免费"));
		// Texts passed to this dialog's constructor are still shown after the turn.
		assertEquals("更多缘分", text(rotate(screen), R.id.tv_pv_yuanfen_2));
	}

	/** Taps open on the packet and turns the screen before the server answers; returns the packet shown again. */
	private View openAndTurn(ActivityController<CustomCallActivity> screen, View packet) {
		// The stand-in answers nothing while the test holds it.
		synchronized (server.server) {
			// The click and the rotation both happen while the lock is held, so the request is
			// still unanswered when the screen is recreated.
			packet.findViewById(R.id.iv_open).performClick();
			packet = rotate(screen);
		}
		// Runs after the lock is released, so the held request can be answered before the packet
		// view is returned.
		ServerRule.settle(300);
		return packet;
	}

	@Test
	public void aRedPacketTurnedWhileItsAnswerIsOutStaysOpen() {
		open("{\"id\":\"7\",\"gender\":0}");
		ActivityController<CustomCallActivity> screen = Robolectric.buildActivity(CustomCallActivity.class).setup();
		View packet = openAndTurn(screen, show(screen.get(), RedPacketDialog.newInstance(new RedPacketDialog.RedPacketInfo())));
		packet.findViewById(R.id.iv_open).performClick();
		// After the turn, the restored packet still handles a tap on open and shows the server's
		// toast.
		ServerRule.await(() -> "充值后才能领取红包".equals(ShadowToast.getTextOfLatestToast()));
		// The V2 packet goes through the same turn and must still close from its restored view.
		packet = openAndTurn(screen, show(screen.get(), RedPacketDialogV2.newInstance("20", new RedPacketDialogV2.RedPacketInfo(), null)));
		close(screen.get(), packet, R.id.iv_close);
	}
}
