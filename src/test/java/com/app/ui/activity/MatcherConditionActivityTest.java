/*
 * Robolectric tests of the partner-condition screen, where the logged-in user's matcherInfo is
 * edited row by row through picker dialogs and then saved. Dialogs.pick opens a row's dialog and
 * confirms the given values, and each row's text then shows the choice. Save uploads matcherInfo
 * to /setting/uploadMyInfo, shows a success toast and finishes the screen. The assertions expect
 * "area" in the upload, and a LocationChangeEvent followed by an InformationUpdateEvent on the
 * EventBus, only when the province changed. They also expect the saved values to reach the current
 * user, so a newly built screen shows them.
 */
package com.app.ui.activity;

import static com.app.ui.activity.Dialogs.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatcherConditionActivityTest {
	/**
	 * A maxAge of 0 means no upper limit, so the age row reads "22~不限岁"; minimumDiploma 4 reads
	 * "本科" and income 0 reads "不限".
	 */
	private static final String USER = "{\"id\":\"9\",\"matcherInfo\":{\"area\":{\"provinceId\":44,\"provinceName\":\"广东\"},"
			+ "\"minAge\":22,\"maxAge\":0,\"minHeight\":160,\"maxHeight\":175,\"minimumDiploma\":4,\"income\":0}}";

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Registered on the shared bus by start and unregistered by save; its events list records what
	 * the save posted, in order.
	 */
	private final Posted posted = new Posted();

	/**
	 * Logs in before building the activity, so the screen reads this user's matcherInfo when it is
	 * created.
	 */
	private MatcherConditionActivity start() {
		server.login(USER);
		EventBus.getInstance().register(posted);
		return Robolectric.buildActivity(MatcherConditionActivity.class).setup().get();
	}

	/**
	 * Clicks save and waits until the activity finishes, then unregisters the collector so the
	 * singleton bus does not keep it beyond this test.
	 */
	private JsonObject save(MatcherConditionActivity activity) {
		activity.findViewById(R.id.save).performClick();
		ServerRule.await(activity::isFinishing);
		EventBus.getInstance().unregister(posted);
		assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
		// Returns only the matcherInfo part of the body the server received.
		return server.server.getReceived("/setting/uploadMyInfo").getAsJsonObject("matcherInfo");
	}

	/** Opens the row's dialog again and leaves it with back, confirming nothing. */
	private static void leave(MatcherConditionActivity activity, int row) {
		// The dialog fragment is looked up by the tag "dialog" and cancelled, which is the same
		// path as pressing back.
		Dialogs.open(activity, row);
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().cancel();
		// Lets the cancel callbacks run before the caller reads the row text.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MatcherConditionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void partnerConditions() {
		MatcherConditionActivity activity = start();
		assertEquals("广东", text(activity, R.id.myspace_location_view));
		assertEquals("22~不限岁", text(activity, R.id.myspace_he_age_view));
		assertEquals("160~175cm", text(activity, R.id.myspace_info_height_view));
		assertEquals("本科", text(activity, R.id.myspace_he_education_view));
		assertEquals("不限", text(activity, R.id.myspace_he_income_view));

		// Each pick confirms the named values in that row's dialog; rows with two values take a
		// lower and an upper bound.
		pick(activity, R.id.myspace_location_view_rel, "浙江");
		pick(activity, R.id.myspace_he_age_view_rel, "25", "30");
		pick(activity, R.id.myspace_info_height_view_rel, "165", "180");
		pick(activity, R.id.myspace_he_education_view_rel, "硕士");
		pick(activity, R.id.myspace_he_income_view_rel, "5000-10000元");
		assertEquals("浙江", text(activity, R.id.myspace_location_view));
		assertEquals("25~30岁", text(activity, R.id.myspace_he_age_view));
		assertEquals("165~180cm", text(activity, R.id.myspace_info_height_view));
		assertEquals("硕士", text(activity, R.id.myspace_he_education_view));
		assertEquals("5000-10000元", text(activity, R.id.myspace_he_income_view));

		JsonObject sent = save(activity);
		// Worked mapping: 浙江 is sent as provinceId 33, 硕士 as minimumDiploma 5 and 5000-10000元 as
		// income 3; only a province was picked, so city and area go out as 0 with empty names.
		assertEquals("{\"area\":{\"provinceId\":33,\"provinceName\":\"浙江\",\"cityId\":0,\"cityName\":\"\",\"areaId\":0,\"areaName\":\"\"},"
				+ "\"minAge\":25,\"maxAge\":30,\"minHeight\":165,\"maxHeight\":180,\"minimumDiploma\":5,\"income\":3}", sent.toString());
		// Both events are posted because the province changed, and the location event comes first.
		assertTrue(posted.events.get(0) instanceof LocationChangeEvent && posted.events.get(1) instanceof InformationUpdateEvent);
		// Saving also updates the current user held by the application, not just the server copy.
		assertEquals(33, YYApplication.getInstance().getCurrentUser().getMatcherInfo().getArea().getProvinceId());
	}

	@Test
	public void noLimitIsOfferedKeptAndSaved() {
		// A user without matcherInfo starts with every condition at 0.
		server.login("{\"id\":\"9\"}");
		MatcherConditionActivity activity = Robolectric.buildActivity(MatcherConditionActivity.class).setup().get();
		pick(activity, R.id.myspace_he_age_view_rel, "25", "32");
		// These picks name no values; the saved JSON below shows height and income staying at 0.
		pick(activity, R.id.myspace_info_height_view_rel);
		pick(activity, R.id.myspace_he_income_view_rel);
		// No "area" key is sent because the location was never changed, and the diploma stays 0
		// since its row was not touched.
		assertEquals("{\"minAge\":25,\"maxAge\":32,\"minHeight\":0,\"maxHeight\":0,\"minimumDiploma\":0,\"income\":0}", save(activity).toString());

		// A new screen reads the updated current user, so the saved age range shows again.
		activity = Robolectric.buildActivity(MatcherConditionActivity.class).setup().get();
		assertEquals("25~32岁", text(activity, R.id.myspace_he_age_view));
		// Choosing "不限" for both bounds saves 0 and 0.
		pick(activity, R.id.myspace_he_age_view_rel, "不限", "不限");
		pick(activity, R.id.myspace_info_height_view_rel, "160", "175");
		assertEquals("{\"minAge\":0,\"maxAge\":0,\"minHeight\":160,\"maxHeight\":175,\"minimumDiploma\":0,\"income\":0}", save(activity).toString());
		activity = Robolectric.buildActivity(MatcherConditionActivity.class).setup().get();
		// With both bounds at 0 the row shows "不限" alone, unlike "22~不限岁", where only the upper
		// bound is 0.
		assertEquals("不限", text(activity, R.id.myspace_he_age_view));
		assertEquals("160~175cm", text(activity, R.id.myspace_info_height_view));
	}

	@Test
	public void areaAndEventsOnlyWhenTheLocationChanged() {
		MatcherConditionActivity activity = start();
		pick(activity, R.id.myspace_he_age_view_rel, "25", "30");
		JsonObject sent = save(activity);
		// Only the age changed, so the upload carries no "area" key, posts no events and leaves
		// the stored province at 44.
		assertFalse(sent.has("area"));
		assertEquals(30, sent.get("maxAge").getAsInt());
		assertTrue(posted.events.isEmpty());
		assertEquals(44, YYApplication.getInstance().getCurrentUser().getMatcherInfo().getArea().getProvinceId());
	}

	@Test
	public void aChoiceSurvivesReopeningItsDialogWithoutConfirming() {
		// Confirmed choices must survive reopening each dialog and cancelling it.
		MatcherConditionActivity activity = start();
		pick(activity, R.id.myspace_location_view_rel, "浙江");
		pick(activity, R.id.myspace_he_age_view_rel, "不限", "不限");
		pick(activity, R.id.myspace_info_height_view_rel, "不限", "不限");
		leave(activity, R.id.myspace_location_view_rel);
		leave(activity, R.id.myspace_he_age_view_rel);
		leave(activity, R.id.myspace_info_height_view_rel);
		assertEquals("浙江", text(activity, R.id.myspace_location_view));
		assertEquals("不限", text(activity, R.id.myspace_he_age_view));
		// The diploma keeps the 4 from USER and income its 0, while the cancelled dialogs leave
		// the confirmed 浙江 and both no-limit ranges in place.
		assertEquals("{\"area\":{\"provinceId\":33,\"provinceName\":\"浙江\",\"cityId\":0,\"cityName\":\"\",\"areaId\":0,\"areaName\":\"\"},"
				+ "\"minAge\":0,\"maxAge\":0,\"minHeight\":0,\"maxHeight\":0,\"minimumDiploma\":4,\"income\":0}", save(activity).toString());
	}
}
