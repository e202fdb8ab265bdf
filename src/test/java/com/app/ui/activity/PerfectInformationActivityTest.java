/*
 * Tests the profile editing screen, opened with the logged-in user as its userBase extra. The
 * Dialogs helpers open, pick, type and ok drive its picker and input dialogs by the labels they
 * show. The server records the upload to /setting/uploadMyInfo, so tests can inspect exactly what
 * was sent. The cases cover a full edit and save, resetting the partner age to no limit, the
 * monologue length rules, refused saves, and the hobby picker surviving a rotation.
 */
package com.app.ui.activity;

import static com.app.ui.activity.Dialogs.ok;
import static com.app.ui.activity.Dialogs.open;
import static com.app.ui.activity.Dialogs.pick;
import static com.app.ui.activity.Dialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerfectInformationActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Collects events from EventBus.getInstance() while editProfile saves, so their types and
	 * order can be checked.
	 */
	private final Posted posted = new Posted();

	/**
	 * Logs in with the given user JSON and opens the screen with the returned User as the userBase
	 * extra.
	 */
	private PerfectInformationActivity start(String json) {
		User user = server.login(json);
		return Robolectric.buildActivity(PerfectInformationActivity.class, new Intent().putExtra("userBase", user)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void editProfile() {
		// infoLevel 45 shows as 45%, the age range as min~max, and careAbout type 2 with option 1
		// map to the two labels asserted below.
		PerfectInformationActivity activity = start("{\"id\":\"7\",\"nickName\":\"小林\",\"infoLevel\":45,\"listHobby\":[\"1\"],"
				+ "\"matcherInfo\":{\"minAge\":22,\"maxAge\":30},\"careAbout\":{\"type\":2,\"options\":1}}");
		assertEquals("资料已完成 : 45%", text(activity, R.id.progress_title));
		assertEquals("22~30", text(activity, R.id.myspace_he_age_view));
		assertEquals("性格", text(activity, R.id.myspace_like_type_view));
		assertEquals("温柔体贴", text(activity, R.id.myspace_like_option_view));

		// open clicks the entry and returns the view of the dialog it shows.
		View hobbies = open(activity, R.id.member_space_user_hobby_more);
		GridView grid = (GridView) hobbies.findViewById(R.id.gridview);
		// The hobby is found by name, not by a fixed grid position, and is clicked when found.
		for (int p = 0; p < grid.getCount(); p++) {
			if ("摄影".equals(((IdNamePair) grid.getItemAtPosition(p)).getName())) {
				grid.performItemClick(null, p, p);
			}
		}
		ok(hobbies);
		ViewGroup hobbyTags = (ViewGroup) activity.findViewById(R.id.member_space_user_hobby);
		// The hobby the user already had is listed first, followed by the newly picked one.
		assertEquals("旅游", ((TextView) hobbyTags.getChildAt(0)).getText().toString());
		assertEquals("摄影", ((TextView) hobbyTags.getChildAt(1)).getText().toString());

		type(activity, R.id.myspace_info_nick_rel, "林小林");
		// pick chooses one value per wheel in order; a birthday takes year, month and day, and a
		// home takes two or three place levels.
		pick(activity, R.id.myspace_info_birthday_rel, "1990", "5", "3");
		pick(activity, R.id.myspace_info_current_home_rel, "浙江", "杭州市", "西湖区");
		pick(activity, R.id.myspace_info_old_home_rel, "四川", "成都市");
		pick(activity, R.id.myspace_info_height_rel, "180");
		pick(activity, R.id.myspace_info_blood_rel, "O型");
		pick(activity, R.id.myspace_info_education_view_rel, "硕士");
		pick(activity, R.id.myspace_he_age_view_rel, "25", "28");
		assertEquals("林小林", text(activity, R.id.myspace_info_nick_view));
		assertEquals("1990-5-3", text(activity, R.id.myspace_info_birthday_view));
		// The star sign is derived from the chosen birthday, not picked.
		assertEquals("金牛座", text(activity, R.id.myspace_info_xingzuo_view));
		// The place levels are joined with no separator.
		assertEquals("浙江杭州市西湖区", text(activity, R.id.myspace_info_current_home_view));
		assertEquals("四川成都市", text(activity, R.id.myspace_info_old_home_view));
		assertEquals("180", text(activity, R.id.myspace_info_height_view));
		assertEquals("O型", text(activity, R.id.myspace_info_blood_view));
		assertEquals("硕士", text(activity, R.id.myspace_info_education_view));
		assertEquals("25~28", text(activity, R.id.myspace_he_age_view));

		// Registering only around the save keeps events from earlier steps out of the collector.
		EventBus.getInstance().register(posted);
		activity.findViewById(R.id.action_bar_right).performClick();
		// Saving is asynchronous, and the screen finishes only after it succeeds.
		ServerRule.await(activity::isFinishing);
		EventBus.getInstance().unregister(posted);

		assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
		// A location change is posted before the information update.
		assertTrue(posted.events.get(0) instanceof LocationChangeEvent && posted.events.get(1) instanceof InformationUpdateEvent);
		JsonObject sent = server.server.getReceived("/setting/uploadMyInfo");
		// The upload lists hobbies by id: the one already held and the one picked.
		assertEquals("[1,7]", sent.get("listHobby").toString());
		// Places are sent as numeric ids inside area and nativePlace, not as the names shown.
		assertEquals(33, sent.getAsJsonObject("area").get("provinceId").getAsInt());
		assertEquals(5101, sent.getAsJsonObject("nativePlace").get("cityId").getAsInt());
		// Height is sent as a string, while blood type and education are sent as integer codes.
		assertEquals("180", sent.get("height").getAsString());
		assertEquals(3, sent.get("bloodType").getAsInt());
		assertEquals(5, sent.get("diploma").getAsInt());
		assertEquals(25, sent.getAsJsonObject("matcherInfo").get("minAge").getAsInt());
		// Fields never edited are left out of the upload.
		assertFalse(sent.has("weight") || sent.has("monologue"));
		// After saving, the app's current user carries the new nickname and birthday.
		User current = YYApplication.getInstance().getCurrentUser();
		assertEquals("林小林", current.getNickName());
		assertEquals("1990-5-3", current.getBirthday());
		assertEquals(40, current.getInfoLevel());
	}

	@Test
	public void partnerAgeBackToNoLimit() {
		PerfectInformationActivity activity = start("{\"id\":\"7\",\"matcherInfo\":{\"minAge\":25,\"maxAge\":32}}");
		// Choosing no limit for both ends clears the range the user opened with.
		pick(activity, R.id.myspace_he_age_view_rel, "不限", "不限");
		// This height rel is a different row from the one used in editProfile, and its range ends
		// up in matcherInfo.
		pick(activity, R.id.myspace_info_height_view_rel, "160", "175");
		activity.findViewById(R.id.save).performClick();
		ServerRule.await(activity::isFinishing);
		// The whole matcherInfo object is sent: no limit becomes 0 for both ages, and the fields
		// never set are also 0.
		assertEquals("{\"minAge\":0,\"maxAge\":0,\"minHeight\":160,\"maxHeight\":175,\"minimumDiploma\":0,\"income\":0}",
				server.server.getReceived("/setting/uploadMyInfo").getAsJsonObject("matcherInfo").toString());
		// Reopening with the updated current user shows that 0 ages read back as no limit.
		activity = Robolectric.buildActivity(PerfectInformationActivity.class, new Intent().putExtra("userBase", YYApplication.getInstance().getCurrentUser())).setup().get();
		assertEquals("不限", text(activity, R.id.myspace_he_age_view));
		assertEquals("160~175", ((TextView) activity.findViewById(R.id.matcher_info_view).findViewById(R.id.myspace_info_height_view)).getText().toString());
	}

	@Test
	public void monologueLimitAndSaveChecks() {
		PerfectInformationActivity activity = start("{\"id\":\"8\",\"nickName\":\"阿花\"}");
		EditText monologue = (EditText) activity.findViewById(R.id.member_space_edit);
		// Entering text and clearing it makes the counter report the length, 0 out of the 120
		// allowed.
		monologue.setText("一");
		monologue.setText("");
		assertEquals("0/120", text(activity, R.id.size));

		// With nothing changed, saving is refused by a toast.
		activity.findViewById(R.id.save).performClick();
		assertEquals("没有编辑任何资料", ShadowToast.getTextOfLatestToast());
		// Fourteen characters are one short of the 15-character minimum.
		monologue.setText("只有十四个字的一段内心独白啊");
		activity.findViewById(R.id.save).performClick();
		assertEquals("内心独白字数不得小于15个字", ShadowToast.getTextOfLatestToast());
		// Neither refused save reached the server.
		assertNull(server.server.getReceived("/setting/uploadMyInfo"));

		// 120 characters with a distinct last one, so any cut at the end would show.
		String full = "字".repeat(119) + "尾";
		monologue.setText(full);
		assertEquals("120/120", text(activity, R.id.size));
		// An insert that would pass 120 characters is rejected whole: the text stays as it was and
		// a too-long toast appears.
		monologue.getText().insert(0, "插");
		assertEquals(full, monologue.getText().toString());
		assertEquals("您输入的字数过长", ShadowToast.getTextOfLatestToast());
		monologue.setText("");
		// Setting 124 characters keeps only the first 120.
		monologue.setText(full + "多出的字");
		assertEquals(full, monologue.getText().toString());
	}

	@Test
	public void refusedOrFailedSaveKeepsTheScreen() {
		PerfectInformationActivity activity = start("{\"id\":\"9\",\"nickName\":\"阿花\"}");
		// This nickname is over 12 characters; the refusal toast arrives asynchronously, so it is
		// awaited.
		type(activity, R.id.myspace_info_nick_rel, "一个超过十二个字的很长很长的昵称");
		activity.findViewById(R.id.save).performClick();
		ServerRule.await(() -> "昵称不能超过12个字".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the loading dialog is closed and the screen stays open for further
		// edits.
		assertFalse(activity.getLoadingDialog().isShowing());
		assertFalse(activity.isFinishing());

		// With no current user, saving ends with a login-required toast instead of an upload.
		YYApplication.getInstance().setCurrentUser(null);
		activity.findViewById(R.id.save).performClick();
		ServerRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.getLoadingDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theHobbyPickerOverATurnedScreenClosesOnOk() {
		User user = server.login("{\"id\":\"7\",\"nickName\":\"小林\"}");
		ActivityController<PerfectInformationActivity> screen = Robolectric.buildActivity(PerfectInformationActivity.class,
				new Intent().putExtra("userBase", user)).setup();
		open(screen.get(), R.id.member_space_user_hobby_more);
		// Dialogs.rotate recreates the screen through the controller and returns the hobby
		// dialog's view after the turn.
		View hobbies = Dialogs.rotate(screen);
		// The test passes when closing by the OK button succeeds on the recreated activity.
		Dialogs.close(screen.get(), hobbies, R.id.btn_ok);
	}
}
