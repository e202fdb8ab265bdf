package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {
	private static final String PHONE = "13800138000";

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void newUserRegistersAndIsRememberedAtTheNextStart() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
		PhoneVerificationActivity activity = Robolectric.buildActivity(PhoneVerificationActivity.class, next).setup().get();
		EditText phone = activity.findViewById(R.id.id_edittext_phone);
		EditText code = activity.findViewById(R.id.id_edittext_verification);
		Button obtain = activity.findViewById(R.id.id_button_obtain);

		obtain.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("1380013800");
		obtain.performClick();
		assertEquals("手机号码位数不正确", ShadowToast.getTextOfLatestToast());
		phone.setText(PHONE);
		obtain.performClick();
		ServerRule.await(() -> "30秒后可重发".equals(obtain.getText().toString()));
		assertEquals("验证码已发送，请查收短信", ShadowToast.getTextOfLatestToast());
		assertFalse(obtain.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(21500));
		assertEquals("09秒后可重发", obtain.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("免费获取验证码", obtain.getText().toString());

		activity.findViewById(R.id.id_button_next).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		code.setText("wrong");
		activity.findViewById(R.id.id_button_next).performClick();
		ServerRule.await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		code.setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.id_button_next).performClick();
		ServerRule.await(activity::isFinishing);
		Intent home2 = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home2.getComponent().getClassName());
		assertEquals("ask4info", home2.getStringExtra("from"));
		String id = YYApplication.getInstance().getCurrentUser().getId();
		assertEquals(PHONE, server.server.getUser(id).get("mobile").getAsString());

		// The next start: a new application reads the remembered user, and home stays open.
		YYApplication restarted = new YYApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		assertEquals(id, YYApplication.getInstance().getCurrentUser().getId());
		home = Robolectric.setupActivity(HomeActivity.class);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	@Test
	public void phoneOfAnotherAccountAsksAndReRegistersOnOk() {
		JsonObject owner = new JsonObject();
		owner.addProperty("mobile", PHONE);
		owner.addProperty("isVerifyIdentity", 1);
		String ownerId = server.server.addUser(owner);
		PhoneVerificationActivity activity = Robolectric.setupActivity(PhoneVerificationActivity.class);
		((EditText) activity.findViewById(R.id.id_edittext_phone)).setText(PHONE);
		activity.findViewById(R.id.id_button_obtain).performClick();
		ServerRule.await(() -> "验证码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.id_edittext_verification)).setText(server.server.getCode(PHONE));
		activity.findViewById(R.id.id_button_next).performClick();

		View dialog = ServerRule.dialogView(activity);
		assertEquals(activity.getString(R.string.setting_identity_phone_number_dialog_text),
				((TextView) dialog.findViewById(R.id.dialog_body_up)).getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
		assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();

		ServerRule.await(activity::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(server.server.getUser(ownerId).has("mobile"));
		assertEquals(PHONE, YYApplication.getInstance().getCurrentUser().getMobile());
	}
}
