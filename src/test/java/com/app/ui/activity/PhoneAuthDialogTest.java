/*
 * Tests PhoneAuthDialog, which binds a phone number to the logged-in user in three steps: check
 * the input, request a code, and submit the code. The server exposes the code it issued through
 * getCode. The test class registers itself on the default EventBus and receives PhoneBindEvent in
 * onEventMainThread. The second test covers a number already bound to another account, where the
 * first correct submit asks for confirmation.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.app.R;
import com.app.ServerRule;
import com.app.drawables.EventBus;
import com.app.event.PhoneBindEvent;
import com.app.model.User;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneAuthDialogTest {
	private static final String PHONE = "13900139000";

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by the event handler, so the first test can check which phone the PhoneBindEvent
	 * reported.
	 */
	private String boundPhone;

	/**
	 * While the test is registered, the bus delivers PhoneBindEvent here.
	 */
	public void onEventMainThread(PhoneBindEvent event) {
		boundPhone = event.phone;
	}

	@Test
	public void bindsThePhoneToTheUser() {
		User user = server.login("{\"id\":\"7\"}");
		EventBus.getDefault().register(this);
		PhoneAuthDialog activity = Robolectric.setupActivity(PhoneAuthDialog.class);
		EditText phone = activity.findViewById(R.id.phone_number_edittext);

		// With an empty number, requesting a code is refused by a toast.
		activity.findViewById(R.id.security_button).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Seven digits fail the length check.
		phone.setText("1390013");
		activity.findViewById(R.id.security_button).performClick();
		assertEquals("手机号码位数不正确", ShadowToast.getTextOfLatestToast());
		phone.setText(PHONE);
		activity.findViewById(R.id.security_button).performClick();
		ServerRule.await(() -> "验证码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()));
		// Submitting without a code is refused locally.
		activity.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.security_id_edittext)).setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.submit_button).performClick();
		ServerRule.await(activity::isFinishing);
		EventBus.getDefault().unregister(this);
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		// The User returned by login is updated in place with the mobile and a verified flag of 1.
		assertEquals(PHONE, user.getMobile());
		assertEquals(1, user.getIsVerifyMobile());
		assertEquals(PHONE, boundPhone);
		assertEquals(PHONE, server.server.getUser("7").get("mobile").getAsString());
	}

	@Test
	public void phoneBoundElsewhereIsLookedUpThenReBound() {
		server.login("{\"id\":\"7\"}");
		JsonObject other = new JsonObject();
		other.addProperty("mobile", PHONE);
		String otherId = server.server.addUser(other);
		PhoneAuthDialog activity = Robolectric.setupActivity(PhoneAuthDialog.class);
		EditText phone = activity.findViewById(R.id.phone_number_edittext);
		EditText code = activity.findViewById(R.id.security_id_edittext);

		// Eleven characters pass the length check but include a letter, and a code is filled so
		// the number check is what fails.
		phone.setText("1390013900a");
		code.setText("1");
		activity.findViewById(R.id.submit_button).performClick();
		ServerRule.await(() -> "号码不是数字".equals(ShadowToast.getTextOfLatestToast()));
		phone.setText(PHONE);
		activity.findViewById(R.id.security_button).performClick();
		ServerRule.await(() -> "验证码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("wrong");
		activity.findViewById(R.id.submit_button).performClick();
		ServerRule.await(() -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));

		code.setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.submit_button).performClick();
		// The first correct submit asks for confirmation; cancelling shows a toast naming the
		// other account, clears the code field and keeps the screen open.
		ServerRule.dialogView(activity).findViewById(R.id.btn_cancel).performClick();
		ServerRule.await(() -> ShadowToast.getTextOfLatestToast().startsWith("该号码已绑定账号" + otherId));
		assertEquals("", code.getText().toString());
		assertFalse(activity.isFinishing());

		// The code was cleared, so it is entered again; this submit finishes the screen without
		// the dialog being answered.
		code.setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.submit_button).performClick();
		ServerRule.await(activity::isFinishing);
		// The number moves: the other account loses its mobile and user 7 gains it.
		assertFalse(server.server.getUser(otherId).has("mobile"));
		assertEquals(PHONE, server.server.getUser("7").get("mobile").getAsString());
	}
}
