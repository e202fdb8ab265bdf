/*
 * Robolectric tests for the integrity-level screen opened from my space. It shows five stars: in
 * the shown cases verified identity lights two and a bound phone, enough photos and enough profile
 * information light one each. A star counts as lit when its background was made from star_02. The
 * tests also check the rows' texts and targets, a photo upload that adds a star, and the bus
 * events that redraw the screen in place. stars logs a user in and counts the lit stars on a
 * freshly opened screen.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class IntegrityAuthActivityTest {
	private static final String PHONE = "13900139000";

	@Rule
	public ServerRule server = new ServerRule();

	/** Opened from my space as MySpaceTabFragment does. */
	private static IntegrityAuthActivity open() {
		// The extra from=mySpace is what the screen receives when it is opened from my space.
		return Robolectric.buildActivity(IntegrityAuthActivity.class, new Intent().putExtra("from", "mySpace")).setup().get();
	}

	/**
	 * Package-private so that the chat variant's test can import it statically.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the stars drawn from star_02, then asserts that there are exactly five stars in all.
	 */
	private static int litStars(Activity activity) {
		ViewGroup stars = activity.findViewById(R.id.intergrity_level_star);
		int lit = 0;
		for (int i = 0; i < stars.getChildCount(); i++) {
			if (shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.star_02) {
				lit++;
			}
		}
		assertEquals(5, stars.getChildCount());
		return lit;
	}

	private int stars(String user) {
		server.login(user);
		return litStars(open());
	}

	@Test
	public void starsCountIdentityTwicePhonePhotosAndInformationOnce() {
		// Worked total: identity 2 + phone 1 + infoLevel 90 gives 1 + three photos gives 1 = 5.
		assertEquals(5, stars("{isVerifyIdentity:1,mobile:'" + PHONE + "',infoLevel:90,listImage:[{},{},{}]}"));
		// With infoLevel 89 no information star lights, and although the list has four entries no
		// photo star lights; only two of them are plain, and the upload test shows two plain
		// photos give no star.
		assertEquals(0, stars("{infoLevel:89,listImage:[{isMain:10},{thumbnailUrl:'empty'},{},{}]}"));
		// open() uses the last login, and the label counts all four list entries.
		assertEquals("目前有4张照片", text(open(), R.id.upload_photo_count));
		assertEquals(2, stars("{isVerifyIdentity:1}"));
		assertEquals(1, stars("{mobile:'" + PHONE + "'}"));
		// The button reads 重新认证 once a phone is bound.
		assertEquals("重新认证", text(open(), R.id.phone_auth_button));
	}

	@Test
	public void aUserWithNoPhotoListYetOpensTheScreen() {
		// A null photo list must still open the screen, with zero stars and zero photos.
		assertEquals(0, stars("{listImage:null}"));
		assertEquals("目前有0张照片", text(open(), R.id.upload_photo_count));
	}

	@Test
	public void rowsOpenTheirScreens() {
		// infoLevel 80 sends the identity row straight to verification; at 79 it goes to the steps
		// screen, the same threshold that screen uses.
		server.login("{infoLevel:80,isVerifyMobile:1,image:{thumbnailUrl:'http://127.0.0.1/a.jpg'}}");
		IntegrityAuthActivity ready = open();
		assertEquals("诚信等级", ((TextView) ready.findViewById(R.id.action_bar_title)).getText().toString());
		ready.findViewById(R.id.identity_auth_layout).performClick();
		assertEquals(IdentityAuthActivity.class.getName(), shadowOf(ready).getNextStartedActivity().getComponent().getClassName());

		server.login("{infoLevel:79,isVerifyMobile:1,image:{thumbnailUrl:'http://127.0.0.1/a.jpg'}}");
		IntegrityAuthActivity notYet = open();
		notYet.findViewById(R.id.identity_auth_layout).performClick();
		assertEquals(IdtentityAuthBeforeActivity.class.getName(), shadowOf(notYet).getNextStartedActivity().getComponent().getClassName());
		notYet.findViewById(R.id.phone_auth_layout).performClick();
		assertEquals(PhoneAuthDialog.class.getName(), shadowOf(notYet).getNextStartedActivity().getComponent().getClassName());
		notYet.findViewById(R.id.information_layout).performClick();
		Intent info = shadowOf(notYet).getNextStartedActivity();
		assertEquals(PerfectInformationActivity.class.getName(), info.getComponent().getClassName());
		assertNotNull(info.getSerializableExtra("userBase"));
	}

	@Test
	public void theUploadedPhotoCountsAndTheScreenIsRedrawn() throws Exception {
		// Two photos light no star before the upload; the third lights one.
		String id = server.login("{listImage:[{},{}]}").getId();
		Posted posted = new Posted();
		// Registered before the upload so that the event the upload posts is caught, then
		// unregistered before the assertions.
		EventBus.getInstance().register(posted);
		IntegrityAuthActivity activity = open();
		assertEquals(0, litStars(activity));
		Dialogs.pickPhoto(activity, R.id.upload_photo_layout);
		// The toast appears after the asynchronous upload, so the test polls for it.
		ServerRule.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		EventBus.getInstance().unregister(posted);
		assertEquals("目前有3张照片", text(activity, R.id.upload_photo_count));
		assertEquals("继续上传", text(activity, R.id.upload_photo_button));
		assertEquals(1, litStars(activity));
		assertEquals(3, server.server.getUser(id).getAsJsonArray("listImage").size());
		assertTrue(posted.events.get(0) instanceof InformationUpdateEvent);
	}

	@Test
	public void phoneIdentityAndInformationEventsRedrawIt() {
		server.login("{}");
		IntegrityAuthActivity activity = open();
		// An empty number counts as unbound and a full one as bound; the identity events below
		// follow the same rule with the ID number.
		EventBus.getInstance().post(new PhoneBindEvent(""));
		assertEquals("去认证", text(activity, R.id.phone_auth_button));
		EventBus.getInstance().post(new PhoneBindEvent(PHONE));
		assertEquals("重新认证", text(activity, R.id.phone_auth_button));

		EventBus.getInstance().post(new IdentityChangedEvent("张三", ""));
		assertEquals("去认证", text(activity, R.id.identity_auth_button));
		EventBus.getInstance().post(new IdentityChangedEvent("张三", "11010119900307123X"));
		assertEquals("重新认证", text(activity, R.id.identity_auth_button));

		// The new login carries only infoLevel 95. With false the percent reads 0%; with true it
		// shows 95%, which passes 90, so exactly one star lights.
		server.login("{infoLevel:95}");
		EventBus.getInstance().post(new InformationUpdateEvent(false));
		assertEquals("目前0%", text(activity, R.id.now_information_percent));
		EventBus.getInstance().post(new InformationUpdateEvent(true));
		assertEquals("目前95%", text(activity, R.id.now_information_percent));
		assertEquals("继续完善", text(activity, R.id.information_button));
		assertEquals(1, litStars(activity));
	}
}
