package com.app.ui.activity;

import static com.app.ui.activity.InterceptWomanInfoActivityTest.config;
import static com.app.ui.activity.InterceptWomanInfoActivityTest.recommend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Ask4InfoContentSayHellosActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Two recommended users fill slots 1 and 2, so the tests expect the later slots to be
	 * invisible.
	 */
	private static final String USERS = "[{\"id\":\"20\",\"nickName\":\"阿美\"},{\"id\":\"21\",\"nickName\":\"阿丽\"}]";

	/**
	 * Text of the loading_text view in the most recently shown dialog; the tests poll it for the
	 * greeting result.
	 */
	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText().toString();
	}

	@Test
	public void greetsTheCheckedUsersThenCloses() {
		server.login("{\"id\":\"7\",\"gender\":0,\"area\":{\"provinceName\":\"浙江\"}}");
		recommend(USERS);
		server.server.addUser(JsonParser.parseString("{\"id\":\"21\"}").getAsJsonObject());
		Ask4InfoContentSayHellosActivity activity = Robolectric.setupActivity(Ask4InfoContentSayHellosActivity.class);
		assertEquals("浙江", ((TextView) activity.findViewById(R.id.location)).getText().toString());
		View first = activity.findViewById(R.id.image_layout_1);
		View second = activity.findViewById(R.id.image_layout_2);
		assertEquals("阿丽", ((TextView) second.findViewById(R.id.nick)).getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_layout_3).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_layout_6).getVisibility());

		TextView sayHello = activity.findViewById(R.id.say_hello_layout);
		assertFalse(sayHello.isEnabled());
		// Tapping an avatar toggles its checkbox, and the button is enabled only while at least
		// one box is checked.
		first.findViewById(R.id.image_view).performClick();
		assertTrue(sayHello.isEnabled());
		first.findViewById(R.id.image_view).performClick();
		assertFalse(sayHello.isEnabled());
		((CheckBox) second.findViewById(R.id.image_icon)).setChecked(true);
		assertTrue(sayHello.isEnabled());
		// a tap on the avatar of a checked box unchecks it, a second one checks it again
		second.findViewById(R.id.image_view).performClick();
		assertFalse(((CheckBox) second.findViewById(R.id.image_icon)).isChecked());
		assertFalse(sayHello.isEnabled());
		second.findViewById(R.id.image_view).performClick();
		assertTrue(((CheckBox) second.findViewById(R.id.image_icon)).isChecked());

		sayHello.performClick();
		// The answer arrives on the main looper, so the test polls until the dialog shows the
		// success message.
		ServerRule.await(() -> activity.getString(R.string.str_sayed_hello_message).equals(dialogText()));
		// Only the second user is checked at this point, so id 21 alone is sent.
		assertEquals("[\"21\"]", server.server.getReceived("/msg/batchSayHello").get("listUid").toString());
		assertEquals(4, server.server.getReceived("/msg/batchSayHello").get("type").getAsInt());
		// Advancing the looper clock two seconds lets the screen's delayed close run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedGreetingSaysSoAndLeavingOpensThePendingPageElseTheRecommendOne() {
		recommend(USERS);
		config("{\"recommendUrl\":\"http://example.com/recommend\"}");
		YYApplication.getInstance().setWebViewUrl("http://example.com/pending");
		ActivityController<Ask4InfoContentSayHellosActivity> controller = Robolectric.buildActivity(Ask4InfoContentSayHellosActivity.class).setup();
		((CheckBox) controller.get().findViewById(R.id.image_layout_1).findViewById(R.id.image_icon)).setChecked(true);
		controller.get().findViewById(R.id.say_hello_layout).performClick();
		// This test signs no user in and expects the failure text.
		ServerRule.await(() -> "打招呼失败".equals(dialogText()));

		// Each destroy is expected to open one page: the stored pending URL first, then the
		// config's recommend URL, then nothing.
		for (String url : new String[] {"http://example.com/pending", "http://example.com/recommend", null}) {
			controller.destroy();
			// getNextStartedActivity consumes the intent, so each round sees only the page opened
			// by that destroy.
			Intent web = shadowOf(controller.get()).getNextStartedActivity();
			assertEquals(url, web == null ? null : web.getStringExtra("url"));
			controller = Robolectric.buildActivity(Ask4InfoContentSayHellosActivity.class).setup();
		}
	}

	@Test
	public void leavingBeforeTheGreetingIsAnsweredEndsQuietly() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		recommend(USERS);
		ActivityController<Ask4InfoContentSayHellosActivity> controller = Robolectric.buildActivity(Ask4InfoContentSayHellosActivity.class).setup();
		((CheckBox) controller.get().findViewById(R.id.image_layout_1).findViewById(R.id.image_icon)).setChecked(true);
		controller.get().findViewById(R.id.say_hello_layout).performClick();
		// The screen is torn down before the server answers the greeting.
		controller.pause().stop().destroy();
		ServerRule.await(() -> server.server.getReceived("/msg/batchSayHello") != null);
		// Keeps the looper running so the late answer reaches the destroyed screen; the test
		// passes as long as that delivery throws nothing.
		ServerRule.settle(500);
	}
}
