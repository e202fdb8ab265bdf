/*
 * Drives the phone-binding screen against the server held by ServerRule, where user 7 is signed in
 * and another user already owns the number. The test taps send-code with no number and then with
 * one, and submits the SMS code. It then cancels the dialog and expects a toast naming the other
 * account while the screen stays open. A second submit must close the screen, bind the number to
 * user 7 and remove it from the other user.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.app.R;
import com.app.ServerRule;
import com.app.model.User;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationDialogActivityTest {
	private static final String PHONE = "13700137000";

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void unbindLooksTheNumberUpAndStaysOpenSoTheNextVerifyReBinds() {
		User user = server.login("{\"id\":\"7\"}");
		JsonObject other = new JsonObject();
		other.addProperty("mobile", PHONE);
		// addUser returns the id the server gave this user, and the toast checked later must
		// contain that id.
		String otherId = server.server.addUser(other);
		PhoneVerificationDialogActivity activity = Robolectric.setupActivity(PhoneVerificationDialogActivity.class);
		EditText code = activity.findViewById(R.id.security_id_edittext);

		activity.findViewById(R.id.security_button).performClick();
		// With the number field still empty, the tap must only raise the "enter a phone number"
		// toast.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.phone_number_edittext)).setText(PHONE);
		activity.findViewById(R.id.security_button).performClick();
		ServerRule.await(() -> "验证码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read back from the server for this number, so no real SMS is involved.
		code.setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.submit_button).performClick();
		// Cancel in the dialog raised by submit leads to the lookup toast rather than closing the
		// screen, which is why isFinishing is still false afterwards.
		ServerRule.dialogView(activity).findViewById(R.id.btn_cancel).performClick();
		ServerRule.await(() -> ShadowToast.getTextOfLatestToast().startsWith("该号码已绑定账号" + otherId));
		assertFalse(activity.isFinishing());

		code.setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.submit_button).performClick();
		ServerRule.await(activity::isFinishing);
		assertEquals(PHONE, user.getMobile());
		assertFalse(server.server.getUser(otherId).has("mobile"));
	}
}
