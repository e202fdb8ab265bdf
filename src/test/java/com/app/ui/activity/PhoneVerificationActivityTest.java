/*
 * Covers registration by phone. The package-visible helpers chooseGenderAndAge and register drive
 * the path home, then gender and age, then the phone screen, then home, for any test that needs a
 * freshly registered user. The tests check what the server stores for a man and for a woman, and
 * which screen home opens next for each. They also check the input rules and the resend countdown,
 * that the user is remembered after a restart, and what happens when the number belongs to another
 * account. Countdown timing is driven by idling the main looper.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {
	private static final String PHONE = "13800138000";

	@Rule
	public ServerRule server = new ServerRule();

	/** The start with nobody signed in: home asks gender and age first, then opens the phone screen with them. */
	static PhoneVerificationActivity chooseGenderAndAge(int gender, int age) {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		return chooseGenderAndAge(shadowOf(home).getNextStartedActivity(), gender, age);
	}

	/** Answers the gender and age screen that the intent opens, and opens the phone screen it starts. */
	static PhoneVerificationActivity chooseGenderAndAge(Intent registerInfo, int gender, int age) {
		RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, registerInfo).setup().get();
		// Every caller also checks that moving on without a gender is refused.
		info.findViewById(R.id.register_next).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		((RadioButton) info.findViewById(gender)).setChecked(true);
		((Spinner) info.findViewById(R.id.register_age)).setSelection(age - 18);
		// The spinner selection set above uses index age - 18, so 31 selects index 13 and 26
		// selects index 8.
		info.findViewById(R.id.register_next).performClick();
		// The phone screen is built from the intent the gender screen started, so gender and age
		// reach the registration.
		return Robolectric.buildActivity(PhoneVerificationActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
	}

	/** Registers the phone with the code the stand-in sent, then opens home as the registration does. */
	static HomeActivity register(ServerRule server, PhoneVerificationActivity activity, String phone) {
		((EditText) activity.findViewById(R.id.id_edittext_phone)).setText(phone);
		activity.findViewById(R.id.id_button_obtain).performClick();
		// A disabled obtain button shows the code was sent and the countdown is running, so
		// getCode can now return it.
		ServerRule.await(() -> !activity.findViewById(R.id.id_button_obtain).isEnabled());
		((EditText) activity.findViewById(R.id.id_edittext_verification)).setText(server.server.getCode(phone));
		activity.findViewById(R.id.id_button_next).performClick();
		ServerRule.await(activity::isFinishing);
		// Home is built from the intent the finished phone screen started, as the real flow would
		// open it.
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aManAged31IsStoredSoAndLedToGreetAtMostSixRecommendedWomen() {
		// Seven women are available, but only six end up in the recommended list.
		for (int i = 0; i < 7; i++) {
			server.server.addUser(JsonParser.parseString("{\"nickName\":\"女" + i + "\",\"gender\":1}").getAsJsonObject());
		}
		HomeActivity home = register(server, chooseGenderAndAge(R.id.register_man, 31), PHONE);
		JsonObject stored = server.server.getUser(YYApplication.getInstance().getCurrentUser().getId());
		// A man is stored with gender 0.
		assertEquals("0 31", stored.get("gender") + " " + stored.get("age"));
		assertEquals(6, YYApplication.getInstance().getUserBaseList().size());
		Intent greet = shadowOf(home).getNextStartedActivity();
		// For a man, home moves straight on to the greeting screen.
		assertEquals(Ask4InfoContentSayHellosActivity.class.getName(), greet.getComponent().getClassName());
		// Building the greeting screen from that intent checks that it sets up with what home
		// passes.
		Robolectric.buildActivity(Ask4InfoContentSayHellosActivity.class, greet).setup();
	}

	@Test
	public void aWomanAged26RegistersLandsInTheOnboardingAndIsRememberedAtTheNextStart() {
		PhoneVerificationActivity activity = chooseGenderAndAge(R.id.register_woman, 26);
		EditText phone = activity.findViewById(R.id.id_edittext_phone);
		EditText code = activity.findViewById(R.id.id_edittext_verification);
		Button obtain = activity.findViewById(R.id.id_button_obtain);

		obtain.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the length check.
		phone.setText("1380013800");
		obtain.performClick();
		assertEquals("手机号码位数不正确", ShadowToast.getTextOfLatestToast());
		phone.setText(PHONE);
		obtain.performClick();
		// The countdown starts at 30 seconds once the code is sent.
		ServerRule.await(() -> "30秒后可重发".equals(obtain.getText().toString()));
		assertEquals("验证码已发送，请查收短信", ShadowToast.getTextOfLatestToast());
		assertFalse(obtain.isEnabled());
		// 21.5 seconds fall between ticks, leaving the display at 9 seconds, zero-padded to two
		// digits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(21500));
		assertEquals("09秒后可重发", obtain.getText().toString());
		// After 30.5 seconds in all, the countdown is over and the button shows its original text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("免费获取验证码", obtain.getText().toString());

		// Submitting with no code is refused locally.
		activity.findViewById(R.id.id_button_next).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		code.setText("wrong");
		activity.findViewById(R.id.id_button_next).performClick();
		// A wrong code is rejected by the server, so the toast is awaited.
		ServerRule.await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		code.setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.id_button_next).performClick();
		ServerRule.await(activity::isFinishing);
		Intent home2 = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home2.getComponent().getClassName());
		// Registration opens home with from set to ask4info.
		assertEquals("ask4info", home2.getStringExtra("from"));
		String id = YYApplication.getInstance().getCurrentUser().getId();
		JsonObject stored = server.server.getUser(id);
		// A woman is stored with gender 1, together with her age and the verified number.
		assertEquals(PHONE + " 1 26", stored.get("mobile").getAsString() + " " + stored.get("gender") + " " + stored.get("age"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, home2).setup().get();
		// For a woman, home opens the woman-info screen instead of the greeting screen.
		assertEquals(InterceptWomanInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The next start: a new application reads the remembered user, and home stays open.
		ServerRule.restartApp();
		assertEquals(id, YYApplication.getInstance().getCurrentUser().getId());
		home = Robolectric.setupActivity(HomeActivity.class);
		// A remembered user starts no other screen, and home stays open.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	@Test
	public void phoneOfAnotherAccountAsksAndReRegistersOnOk() {
		// The number already belongs to an account with a verified identity.
		JsonObject owner = new JsonObject();
		owner.addProperty("mobile", PHONE);
		owner.addProperty("isVerifyIdentity", 1);
		String ownerId = server.server.addUser(owner);
		// The phone screen is opened directly, without going through gender and age.
		PhoneVerificationActivity activity = Robolectric.setupActivity(PhoneVerificationActivity.class);
		((EditText) activity.findViewById(R.id.id_edittext_phone)).setText(PHONE);
		activity.findViewById(R.id.id_button_obtain).performClick();
		ServerRule.await(() -> "验证码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.id_edittext_verification)).setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.id_button_next).performClick();

		// The correct code for a number owned by another account brings up a confirmation dialog
		// instead of finishing.
		View dialog = ServerRule.dialogView(activity);
		assertEquals(activity.getString(R.string.setting_identity_phone_number_dialog_text),
				((TextView) dialog.findViewById(R.id.dialog_body_up)).getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
		assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
		// Confirming registers again with this number.
		dialog.findViewById(R.id.btn_ok).performClick();

		ServerRule.await(activity::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The number leaves the old owner and belongs to the newly signed-in user.
		assertFalse(server.server.getUser(ownerId).has("mobile"));
		assertEquals(PHONE, YYApplication.getInstance().getCurrentUser().getMobile());
	}
}
