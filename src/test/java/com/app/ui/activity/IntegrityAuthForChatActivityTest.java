/*
 * Robolectric tests for the integrity screen shown before chat, which adds video and voice rows to
 * the integrity rows. The tests check where each row leads and its extras, the real-name hint
 * shown for a verified user, the bus events that redraw the texts, the ignore button that closes
 * the screen, and a photo upload that raises the count from 3 to 4 on screen and on the fake
 * server.
 */
package com.app.ui.activity;

import static com.app.ui.activity.IntegrityAuthActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.R;
import com.app.ServerRule;
import com.app.drawables.EventBus;
import com.app.event.IdentityChangedEvent;
import com.app.event.InformationUpdateEvent;
import com.app.event.PhoneBindEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntegrityAuthForChatActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static IntegrityAuthForChatActivity open() {
		// The screen is built without an intent, so no from extra is set.
		return Robolectric.setupActivity(IntegrityAuthForChatActivity.class);
	}

	/**
	 * Returns the next started intent, or null when the tap started nothing.
	 */
	private static Intent tap(IntegrityAuthForChatActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreensAndEventsRedrawIt() {
		server.login("{isVerifyIdentity:1}");
		// isVerifyIdentity 1 shows the real-name hint; the plain login below hides it.
		assertEquals(View.VISIBLE, open().findViewById(R.id.real_name_hint).getVisibility());
		server.login("{}");
		IntegrityAuthForChatActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.real_name_hint).getVisibility());
		assertEquals("去认证", text(activity, R.id.video_recording_button));

		// The recorder is matched by class name, and the screen opens it with type 0.
		Intent video = tap(activity, R.id.video_recording_layout);
		assertEquals("com.yy.video.RecordVideoActivity", video.getComponent().getClassName());
		assertEquals(0, video.getIntExtra("type", -1));
		Intent voice = tap(activity, R.id.transcribe_voice_layout);
		assertEquals(TranscribeVoiceActivity.class.getName(), voice.getComponent().getClassName());
		assertEquals("mySpaceVoice", voice.getStringExtra("from"));
		assertEquals(PhoneAuthDialog.class.getName(), tap(activity, R.id.phone_auth_layout).getComponent().getClassName());
		assertEquals(PerfectInformationActivity.class.getName(), tap(activity, R.id.information_layout).getComponent().getClassName());

		EventBus.getInstance().post(new PhoneBindEvent("13900139000"));
		assertEquals("重新认证", text(activity, R.id.phone_auth_button));
		// infoLevel 95 is set before the identity event; the information button's text changes
		// after that event, before any information event is posted.
		server.login("{infoLevel:95}");
		EventBus.getInstance().post(new IdentityChangedEvent("张三", "11010119900307123X"));
		assertEquals("继续完善", text(activity, R.id.information_button));
		EventBus.getInstance().post(new InformationUpdateEvent(true));
		assertEquals("目前95%", text(activity, R.id.now_information_percent));

		// Ignore closes the screen without starting anything.
		activity.findViewById(R.id.tv_ignore).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aUserWithNoPhotoListYetOpensTheScreen() {
		// A null photo list must show a count of 0 instead of failing.
		server.login("{listImage:null}");
		assertEquals("目前有0张照片", text(open(), R.id.upload_photo_count));
	}

	@Test
	public void theUploadedPhotoIsAddedAndShown() throws Exception {
		// Three photos before the upload; the screen and the server must both end with four.
		String id = server.login("{listImage:[{},{},{}]}").getId();
		IntegrityAuthForChatActivity activity = open();
		Dialogs.pickPhoto(activity, R.id.upload_photo_layout);
		ServerRule.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("目前有4张照片", text(activity, R.id.upload_photo_count));
		assertEquals(4, server.server.getUser(id).getAsJsonArray("listImage").size());
		assertEquals("继续上传", text(activity, R.id.upload_photo_button));
	}
}
