/*
 * Robolectric tests for the steps shown before identity verification: profile information, an
 * avatar and phone binding. A row is visible only while its step is not done, and tapping a row
 * opens the screen for that step. Uploading an avatar goes through the album picker in Dialogs,
 * finishes this screen, stores the image on the fake server, and lets my space draw the head in
 * its check frame.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import com.app.R;
import com.app.ServerRule;
import com.app.model.User;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdtentityAuthBeforeActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static IdtentityAuthBeforeActivity open() {
		return Robolectric.buildActivity(IdtentityAuthBeforeActivity.class).setup().get();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void eachRowShowsOnlyWhileItsStepIsMissing() {
		// infoLevel 80, a verified phone and a real thumbnail complete all three steps, so every
		// row is hidden.
		server.login("{\"infoLevel\":80,\"isVerifyMobile\":1,\"image\":{\"thumbnailUrl\":\"http://127.0.0.1/a.jpg\"}}");
		IdtentityAuthBeforeActivity done = open();
		assertEquals(View.GONE, visibility(done, R.id.setting_identity_auth_information_layout));
		assertEquals(View.GONE, visibility(done, R.id.setting_identity_auth_upload_user_icon_layout));
		assertEquals(View.GONE, visibility(done, R.id.setting_identity_auth_check_phone_number_layout));

		// infoLevel 79 and the thumbnail text empty leave all three rows showing, so the
		// information step needs a level of at least 80 here.
		server.login("{\"infoLevel\":79,\"image\":{\"thumbnailUrl\":\"empty\"}}");
		IdtentityAuthBeforeActivity missing = open();
		assertEquals(View.VISIBLE, visibility(missing, R.id.setting_identity_auth_information_layout));
		assertEquals(View.VISIBLE, visibility(missing, R.id.setting_identity_auth_upload_user_icon_layout));
		assertEquals(View.VISIBLE, visibility(missing, R.id.setting_identity_auth_check_phone_number_layout));

		missing.findViewById(R.id.setting_identity_auth_check_phone_number_layout).performClick();
		assertEquals(PhoneAuthDialog.class.getName(), shadowOf(missing).getNextStartedActivity().getComponent().getClassName());
		missing.findViewById(R.id.setting_identity_auth_information_layout).performClick();
		Intent info = shadowOf(missing).getNextStartedActivity();
		assertEquals(PerfectInformationActivity.class.getName(), info.getComponent().getClassName());
		// The profile screen is given the user as a serializable userBase extra.
		assertNotNull(info.getSerializableExtra("userBase"));
	}

	@Test
	public void aUserWithoutAnImageUploadsTheAvatarPickedFromTheAlbum() throws Exception {
		// The login gives no image, so the upload row is shown and can be tapped.
		User user = server.login("{}");
		IdtentityAuthBeforeActivity activity = open();
		// Taps the row, chooses the album and returns a small PNG file as the picked image.
		Dialogs.pickPhoto(activity, R.id.setting_identity_auth_upload_user_icon_layout);
		ServerRule.await(activity::isFinishing);
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// The server's stored thumbnail must match the local user's and point at the fake server.
		String url = server.server.getUser(user.getId()).getAsJsonObject("image").get("thumbnailUrl").getAsString();
		assertEquals(url, user.getImage().getThumbnailUrl());
		assertTrue(url.startsWith(server.server.getUrl()));

		// while the head is under check the server shows a placeholder; my space shows the uploaded head in the check frame
		server.server.getUser(user.getId()).add("image", JsonParser.parseString("{\"isMain\":10,\"thumbnailUrl\":\"" + url + "/headcheck.jpg\"}"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A LayerDrawable in the header shows that the check frame is drawn over the head; the
		// test waits for it because the image loads asynchronously.
		ServerRule.await(() -> home.findViewById(R.id.header_view) != null
				&& ((ImageView) home.findViewById(R.id.header_view)).getDrawable() instanceof LayerDrawable);
	}
}
