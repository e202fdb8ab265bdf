/*
 * Robolectric tests for the my space tab of HomeActivity, run against the fake server that
 * ServerRule provides. Each test signs a user in with a JSON profile through server.login and
 * builds HomeActivity. It waits until the tab has drawn the nickname and wired its count rows,
 * then checks texts, drawables, visibility and the intents that taps start. The tap, opened and
 * preview helpers read Robolectric's queue of started activities, which hands each intent out
 * once, so a test must read each tap's intent before the next tap. Events posted on EventBus, and
 * config changed through setConfig and loadConfig, drive the redraws and new requests checked
 * later.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.FollowEvent;
import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.app.event.UserDataChangeEvent;
import com.app.event.UserDataRefreshEvent;
import com.app.event.VisibilityEvent;
import com.app.model.Image;
import com.app.model.User;
import com.app.ui.activity.AttentionMeActivity;
import com.app.ui.activity.Dialogs;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.ui.activity.MemberCenterActivity;
import com.app.ui.activity.MyMatchingQaActivity;
import com.app.ui.activity.MyTagActivity;
import com.app.ui.activity.MyTweetActivity;
import com.app.ui.activity.PerfectInformationActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.UploadVideoActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySpaceTabFragmentTest {
	/**
	 * The JSON deliberately lacks its closing brace, so each test appends extra fields and the
	 * final "}". Some later counts come straight from it: followNum 3 is the "3" in
	 * body_item_5_text, and three listVisitor entries give the "3" in body_item_7_text.
	 */
	private static final String USER = "{\"id\":\"7\",\"nickName\":\"小林\",\"infoLevel\":45,\"gender\":0,\"isVipUser\":1,\"level\":2,"
			+ "\"followNum\":3,\"listQa\":[{},{}],\"listTweet\":[{\"listComment\":[{}]}],\"listVisitor\":[{},{},{}]";

	/**
	 * A fresh ServerRule per test gives each test its own fake server; server.server is the handle
	 * used to read requests and edit stored users and config.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** Signs the user in and opens home, which shows the my space tab once the configuration has come. */
	private HomeActivity home(String user) {
		// Only the activity is returned; tests that must recreate it use started directly to keep
		// the controller.
		return started(user).get();
	}

	/**
	 * Returns the controller rather than the activity so that a test can call recreate on it.
	 */
	private ActivityController<HomeActivity> started(String user) {
		// The login has to come before the activity is built, so that the activity starts with
		// this user signed in.
		server.login(user);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// findViewById may return null until the tab's view is inflated, so that is checked before
		// the nickname's text is read.
		ServerRule.await(() -> home.findViewById(R.id.nick_name) != null && text(home, R.id.nick_name).length() > 0);
		// the count rows take taps once /ugc2/userData has answered, the last of the tab's requests
		ServerRule.await(() -> home.findViewById(R.id.body_item_3).hasOnClickListeners());
		return controller;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * getCreatedFromResId gives the resource id the drawable was inflated from, which lets tests
	 * compare a shown image with R.drawable constants.
	 */
	private static int drawable(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** Taps the view and returns the screen it opened (null when none). */
	private static Intent tap(Activity activity, View view) {
		// getNextStartedActivity takes the intent off the queue, so a tap that starts nothing
		// yields null, and an earlier tap's intent is never returned twice.
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent tap(Activity activity, int id) {
		return tap(activity, activity.findViewById(id));
	}

	/**
	 * The intent must not be null; pass only the result of a tap that is expected to open a
	 * screen.
	 */
	private static String opened(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void showsTheProfileCountsAndAdverts() {
		// The thumbnail URL points at the fake server, so the avatar and the blurred background
		// behind it load real image bytes.
		HomeActivity home = home(USER + ",\"image\":{\"thumbnailUrl\":\"" + server.server.getUrl() + "/photo/img/ad\"}}");
		// The visitor count comes from /ugc2/userData, so waiting for it makes sure that answer
		// has been drawn before any asserts.
		ServerRule.await(() -> "3".equals(text(home, R.id.body_item_7_text)));
		assertEquals("7", server.server.getReceived("/ugc2/userData").get("userId").getAsString());
		assertEquals("小林", text(home, R.id.nick_name));
		// The percentage is infoLevel 45 from the profile.
		assertEquals("资料完善度45%", text(home, R.id.right_member_info));
		assertEquals(View.VISIBLE, visibility(home, R.id.left_member_center));
		ViewGroup medals = (ViewGroup) home.findViewById(R.id.pay_icon_list);
		// With isVipUser 1, children 1 and 3 show the plain drawables, and children 0, 2 and 4
		// show the _hui variants.
		assertEquals(R.drawable.medal_icons_doubi_hui, drawable(medals.getChildAt(0)));
		assertEquals(R.drawable.medal_icons_vip, drawable(medals.getChildAt(1)));
		assertEquals(R.drawable.medal_icons_mail_hui, drawable(medals.getChildAt(2)));
		assertEquals(R.drawable.medal_icons_star, drawable(medals.getChildAt(3)));
		assertEquals(R.drawable.real_name_ico_hui, drawable(medals.getChildAt(4)));
		ViewGroup stars = (ViewGroup) home.findViewById(R.id.integrity_layout);
		// The profile's level is 2; the row shows grade_ico_focus at child 1 and grade_ico at
		// child 2.
		assertEquals(R.drawable.grade_ico_focus, drawable(stars.getChildAt(1)));
		assertEquals(R.drawable.grade_ico, drawable(stars.getChildAt(2)));
		assertEquals("2", text(home, R.id.body_item_3_text));
		assertEquals("2", text(home, R.id.body_item_4_text));
		assertEquals("3", text(home, R.id.body_item_5_text));
		assertEquals("立即领取", text(home, R.id.body_item_8_text));
		// The profile's gender is 0, and the guide text uses 她; the gender 1 user in a later test
		// gets 他.
		assertEquals("上传几张生活照，让她更了解你", text(home, R.id.no_img_guide_text));

		// the avatar is drawn, and the blurred picture behind it
		ServerRule.await(() -> visibility(home, R.id.header_image_transparent_bg) == View.VISIBLE);
		ServerRule.await(() -> drawable(home.findViewById(R.id.header_view)) != R.drawable.user_icon_default);

		assertEquals(View.VISIBLE, visibility(home, R.id.banner));
		assertEquals("星座配对", ((TextView) home.findViewById(R.id.layout_desc_img).findViewById(39877)).getText().toString());
		ViewGroup layout58 = (ViewGroup) home.findViewById(R.id.layout_58);
		assertEquals(2, layout58.getChildCount());
		assertEquals("同城活动", ((TextView) layout58.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, visibility(home, R.id.miguRead));
		// Each advert in the range 3 to 5 must have reported a show request; the path is copied
		// into a local so that the lambda can capture it.
		for (int id = 3; id <= 5; id++) {
			String impression = "/ad/show/" + id;
			ServerRule.await(() -> server.server.getReceived(impression) != null);
		}
	}

	@Test
	public void uploadsTheAvatarAndPhotos() throws Exception {
		// A profile without image or photos, so the uploads below add the first ones.
		HomeActivity home = home("{\"id\":\"7\",\"nickName\":\"小林\"}");
		upload(home, R.id.header_view);
		// The avatar upload is sent with type 1 and the album upload with type 2; each request
		// replaces the last one received on that path.
		assertEquals("1", server.server.getReceived("/photo/uploadImg").get("type").getAsString());
		Image avatar = image(server.server.getUser("7").getAsJsonObject("image"));
		// The first entry in the preview's image list is the avatar the server stored.
		assertEquals(avatar.getThumbnailUrl(), ((Image) ((List<?>) preview(home, 0).getSerializableExtra("listImage")).get(0)).getThumbnailUrl());

		upload(home, R.id.uplaod_pic);
		assertEquals("2", server.server.getReceived("/photo/uploadImg").get("type").getAsString());
		JsonArray photos = server.server.getUser("7").getAsJsonArray("listImage");
		Intent preview = preview(home, 0);
		assertEquals(image(photos.get(0).getAsJsonObject()).getThumbnailUrl(), ((Image) ((List<?>) preview.getSerializableExtra("listImage")).get(0)).getThumbnailUrl());
		// Once a photo exists, the empty-photo hint is gone.
		assertEquals(View.GONE, visibility(home, R.id.no_image_hint));
	}

	@Test
	public void theCheckFrameShowsTheNewHeadNotALaterAlbumPhoto() throws Exception {
		HomeActivity home = home("{\"id\":\"7\",\"nickName\":\"小林\"}");
		upload(home, R.id.header_view);
		String head = server.server.getUser("7").getAsJsonObject("image").get("thumbnailUrl").getAsString();
		// while the server checks the new head it shows a placeholder
		server.server.getUser("7").add("image", JsonParser.parseString("{\"isMain\":10,\"thumbnailUrl\":\"" + head + "/headcheck.jpg\"}"));
		upload(home, R.id.uplaod_pic);

		// A second HomeActivity is built in the same signed-in session, so it reads the profile as
		// the server now holds it.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ServerRule.await(() -> again.findViewById(R.id.header_view) != null
				&& ((ImageView) again.findViewById(R.id.header_view)).getDrawable() instanceof LayerDrawable);
		// The header's tag is the URL of the uploaded head, not the placeholder's and not the
		// album photo's.
		assertEquals(head, again.findViewById(R.id.header_view).getTag());
	}

	@Test
	public void eachRowOpensItsScreen() {
		// Two photos, so the strip has positions 0 and 1 for the preview checks below.
		String photo = "{\"thumbnailUrl\":\"" + server.server.getUrl() + "/photo/img/ad\"}";
		HomeActivity home = home(USER + ",\"listImage\":[" + photo + "," + photo + "]}");
		assertEquals(MemberCenterActivity.class.getName(), opened(tap(home, R.id.left_member_center)));
		Intent info = tap(home, R.id.right_member_info);
		assertEquals(PerfectInformationActivity.class.getName(), opened(info));
		assertEquals("7", ((User) info.getSerializableExtra("userBase")).getId());
		Intent voice = tap(home, R.id.self_introduction);
		assertEquals(TranscribeVoiceActivity.class.getName(), opened(voice));
		assertEquals("mySpaceVoice", voice.getStringExtra("from"));
		Intent ask = tap(home, R.id.matching_qa);
		assertEquals(QAAskActivity.class.getName(), opened(ask));
		assertNotNull(ask.getSerializableExtra("topic"));
		assertEquals(QaAskLifeHabitFragment.class, ask.getSerializableExtra("clas"));
		assertEquals(MatcherConditionActivity.class.getName(), opened(tap(home, R.id.body_item_1)));
		Intent integrity = tap(home, R.id.body_item_2);
		// These screens are compared by class name as strings because their classes are not
		// imported here.
		assertEquals("com.app.ui.activity.IntegrityAuthActivity", opened(integrity));
		assertEquals("mySpace", integrity.getStringExtra("from"));
		assertEquals(MyMatchingQaActivity.class.getName(), opened(tap(home, R.id.body_item_3)));
		assertEquals(MyTweetActivity.class.getName(), opened(tap(home, R.id.body_item_4)));
		assertEquals(AttentionMeActivity.class.getName(), opened(tap(home, R.id.body_item_5)));
		Intent visitors = tap(home, R.id.body_item_7);
		assertEquals(VisitorMeActivity.class.getName(), opened(visitors));
		assertEquals("小林", ((User) visitors.getSerializableExtra("currentMember")).getNickName());
		assertEquals("com.app.ui.activity.SettingActivity", opened(tap(home, R.id.body_item_6)));
		assertEquals(MyTagActivity.class.getName(), opened(tap(home, R.id.body_item_9)));
		assertEquals(server.server.getUrl() + "/coupon", tap(home, R.id.body_item_8).getStringExtra("url"));

		// Position 1 is the second photo; the helper has already checked the imagePosition extra.
		Intent preview = preview(home, 1);
		assertEquals(R.anim.zoom_enter, preview.getIntExtra("extra_open_anim_in", 0));
		assertEquals(R.anim.zoom_exit, preview.getIntExtra("extra_close_anim_out", 0));
		// The extra is an int and the dimension a float, so a delta of 1 absorbs the rounding.
		assertEquals(home.getResources().getDimension(R.dimen.member_space_list_image_item_width), preview.getIntExtra("imageWidth", 0), 1);
		assertTrue(preview.getBooleanExtra("userTweetDetailsActivity", false));
		assertEquals(2, ((List<?>) preview.getSerializableExtra("listImage")).size());
		assertEquals("7", preview.getStringExtra("memberId"));
		assertFalse(preview.getBooleanExtra("isSayHello", true));

		// adverts open their pages; the reading row its page with its title
		assertEquals(server.server.getUrl() + "/ad/page/1", tap(home, R.id.banner).getStringExtra("url"));
		assertEquals(server.server.getUrl() + "/ad/page/3", tap(home, R.id.layout_desc_img).getStringExtra("url"));
		ViewGroup layout58 = (ViewGroup) home.findViewById(R.id.layout_58);
		assertEquals(server.server.getUrl() + "/ad/page/5", tap(home, layout58.getChildAt(1)).getStringExtra("url"));
		Intent read = tap(home, ((ViewGroup) home.findViewById(R.id.miguRead)).getChildAt(0));
		assertEquals(WebViewActivity.class.getName(), opened(read));
		assertEquals("晨光读书会", read.getStringExtra("title"));
	}

	@Test
	public void eventsRedrawOrRequestAgain() {
		// An empty matcherInfo leaves the condition row showing "未设置" until a location event
		// arrives.
		HomeActivity home = home(USER + ",\"matcherInfo\":{}}");
		ServerRule.await(() -> "3".equals(text(home, R.id.body_item_7_text)));
		EventBus bus = EventBus.getInstance();
		// FollowEvent(1) adds one to the follow count, taking 3 to 4; each FollowEvent(0) takes
		// one off, so two of them take 4 back to 2.
		bus.post(new FollowEvent(1));
		assertEquals("4", text(home, R.id.body_item_5_text));
		bus.post(new FollowEvent(0));
		bus.post(new FollowEvent(0));
		assertEquals("2", text(home, R.id.body_item_5_text));

		assertEquals("未设置", text(home, R.id.setting_btn));
		bus.post(new LocationChangeEvent(true));
		assertEquals("", text(home, R.id.setting_btn));

		// The visitor is added on the server only, so the count reaches 4 only after the event
		// makes the tab request user data again.
		server.server.getUser("7").getAsJsonArray("listVisitor").add(new JsonObject());
		bus.post(new UserDataChangeEvent());
		ServerRule.await(() -> "4".equals(text(home, R.id.body_item_7_text)));
		// The same path for listQa: two entries become three, and UserDataRefreshEvent(true)
		// refetches.
		server.server.getUser("7").getAsJsonArray("listQa").add(new JsonObject());
		bus.post(new UserDataRefreshEvent(true));
		ServerRule.await(() -> "3".equals(text(home, R.id.body_item_3_text)));

		// the profile was edited elsewhere: redrawn from the current user, and fetched again on reload
		YYApplication.getInstance().setCurrentUser(new Gson().fromJson("{\"id\":\"7\",\"nickName\":\"林小林\",\"infoLevel\":60}", User.class));
		server.server.getUser("7").addProperty("nickName", "小林林");
		// With false, nothing is redrawn, so the old name stays. With true, the tab redraws from
		// the application's current user. With a second true, it fetches the profile from the
		// server, whose name differs from both.
		bus.post(new InformationUpdateEvent(false));
		assertEquals("小林", text(home, R.id.nick_name));
		bus.post(new InformationUpdateEvent(true));
		assertEquals("林小林", text(home, R.id.nick_name));
		assertEquals("资料完善度60%", text(home, R.id.right_member_info));
		bus.post(new InformationUpdateEvent(true, true));
		ServerRule.await(() -> "小林林".equals(text(home, R.id.nick_name)));

		assertEquals(View.VISIBLE, visibility(home, R.id.top_dynamic_menu_view));
		bus.post(new VisibilityEvent(true));
		assertEquals(View.GONE, visibility(home, R.id.top_dynamic_menu_view));
	}

	@Test
	public void aUserWithoutImageOrPhotosAndTheConfigsOtherChoices() {
		// Config is set before the login and before the activity is built, so the tab reads these
		// values on its first draw.
		server.server.setConfig("isShowMemberCenter", "0");
		server.server.setConfig("otherCfg", "{\"couponState\":2,\"videoFlag\":1}");
		HomeActivity home = home("{\"id\":\"8\",\"nickName\":\"阿明\",\"nameState\":\"明明\",\"infoLevel\":100,\"gender\":1,\"isSetLabel\":1}");
		// The name under review is shown from nameState followed by the "(审核中)" suffix, in place
		// of nickName.
		assertEquals("明明(审核中)", text(home, R.id.nick_name));
		// At infoLevel 100 the completeness text is made invisible, and the second info row shows
		// and opens the same edit screen.
		assertEquals(View.INVISIBLE, visibility(home, R.id.right_member_info));
		assertEquals(View.VISIBLE, visibility(home, R.id.right_member_info_2));
		assertEquals(PerfectInformationActivity.class.getName(), opened(tap(home, R.id.right_member_info_2)));
		assertEquals(R.drawable.user_icon_default, drawable(home.findViewById(R.id.header_view)));
		assertEquals(R.drawable.my_space_title_default_bg, drawable(home.findViewById(R.id.header_image_bg)));
		assertEquals("上传几张生活照，让他更了解你", text(home, R.id.no_img_guide_text));
		assertEquals(View.GONE, visibility(home, R.id.recycler));
		assertEquals("", text(home, R.id.setting_btn_9));
		assertEquals(View.GONE, visibility(home, R.id.left_member_center));
		assertEquals(View.VISIBLE, visibility(home, R.id.body_item_8_layout));
		// couponState 2 keeps the coupon row visible with empty text; videoFlag 1 turns the
		// matching row into a video upload entry.
		assertEquals("", text(home, R.id.body_item_8_text));
		assertEquals("视频上传", text(home, R.id.matching_qa));
		assertEquals(UploadVideoActivity.class.getName(), opened(tap(home, R.id.matching_qa)));

		// The new config takes effect only after loadConfig and a redraw; couponState 0 then hides
		// the coupon row.
		server.server.setConfig("otherCfg", "{\"couponState\":0}");
		server.loadConfig();
		EventBus.getInstance().post(new InformationUpdateEvent(true));
		assertEquals(View.GONE, visibility(home, R.id.body_item_8_layout));
	}

	@Test
	public void thePaidSignInOpensOnlyUnderItsConditions() {
		// Without a signInfo config, the row stays hidden and tapping it starts nothing.
		HomeActivity off = home(USER + "}");
		assertEquals(View.GONE, visibility(off, R.id.new_thing));
		assertNull(tap(off, R.id.new_thing));

		// Each home call below signs in again and builds a new activity, so each case reads the
		// config as set just before it.
		server.server.setConfig("signInfo", "{\"totalFlag\":1,\"url\":\"" + server.server.getUrl() + "/pay/sign\"}");
		HomeActivity man = home(USER + "}");
		assertEquals(View.VISIBLE, visibility(man, R.id.new_thing));
		assertEquals(View.VISIBLE, visibility(man, R.id.new_thing_line));
		Intent pay = tap(man, R.id.new_thing);
		assertEquals(server.server.getUrl() + "/pay/sign", pay.getStringExtra("url"));
		assertEquals("话费签到支付页", pay.getStringExtra("title"));

		// A gender 1 user never sees the row, even with the config set.
		HomeActivity woman = home("{\"id\":\"9\",\"nickName\":\"小芳\",\"gender\":1}");
		assertEquals(View.GONE, visibility(woman, R.id.new_thing));
		assertNull(tap(woman, R.id.new_thing));

		// With totalFlag 1 but no url, the row shows but a tap opens nothing.
		server.server.setConfig("signInfo", "{\"totalFlag\":1}");
		HomeActivity noUrl = home(USER + "}");
		assertEquals(View.VISIBLE, visibility(noUrl, R.id.new_thing));
		assertNull(tap(noUrl, R.id.new_thing));
	}

	@Test
	public void theHiddenTabAsksNothingAndItsViewBuiltAgainTakesTaps() {
		HomeActivity home = home(USER + "}");
		// getReceived returns the last request object on the path, so comparing identity tells
		// whether a new request was made.
		JsonObject asked = server.server.getReceived("/space/myInfo");
		home.findViewById(R.id.home_tab_letter).performClick();
		ServerRule.settle(500);
		// While hidden for 500 ms, the tab sent no new /space/myInfo request.
		assertSame(asked, server.server.getReceived("/space/myInfo"));

		home.findViewById(R.id.home_tab_my_space).performClick();
		// Idling runs the pending tab switch before the fragment manager is used.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager manager = home.getSupportFragmentManager();
		// Detaching and attaching the "tab0" fragment destroys and rebuilds its view; the new view
		// must get its click listeners again.
		manager.beginTransaction().detach(manager.findFragmentByTag("tab0")).commitNow();
		manager.beginTransaction().attach(manager.findFragmentByTag("tab0")).commitNow();
		ServerRule.await(() -> home.findViewById(R.id.body_item_3).hasOnClickListeners());
		assertEquals(AttentionMeActivity.class.getName(), opened(tap(home, R.id.body_item_5)));
	}

	@Test
	public void aTabRestoredHiddenTakesItsUserDataBeforeItsViewIsBuilt() {
		ActivityController<HomeActivity> controller = started(USER + "}");
		controller.get().findViewById(R.id.home_tab_letter).performClick();
		ServerRule.settle(500);
		// The activity is rebuilt with the letters tab showing, so the my space fragment is
		// restored hidden and has no view yet.
		controller.recreate();
		ServerRule.settle(500);
		// the profile edited elsewhere reaches the hidden tab, whose view is not built yet
		JsonObject asked = server.server.getReceived("/ugc2/userData");
		EventBus.getInstance().post(new InformationUpdateEvent(true));
		EventBus.getInstance().post(new UserDataChangeEvent());
		ServerRule.settle(500);
		// A new request object shows that the events reached the hidden fragment and made it fetch
		// user data again.
		assertNotSame(asked, server.server.getReceived("/ugc2/userData"));
	}

	/** Taps the view, picks a picture from the album and waits for the upload to finish. */
	private void upload(HomeActivity home, int id) throws Exception {
		home.findViewById(id).performClick();
		// The tap opens a picker dialog; choosing the album starts an activity whose intent
		// receives the result below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		File photo = Dialogs.photo();
		// Clearing toasts makes the wait below see this upload's toast, not one left over from an
		// earlier upload.
		ShadowToast.reset();
		// The picked file's URI is delivered as a successful result for the pick intent.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ServerRule.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Image image(JsonObject json) {
		return new Gson().fromJson(json, Image.class);
	}

	/** Taps the photo at the position in the strip and returns the preview it opened. */
	private static Intent preview(HomeActivity home, int position) {
		RecyclerView strip = (RecyclerView) home.findViewById(R.id.recycler);
		// A RecyclerView creates its child views only during layout, so without measure and layout
		// getChildAt would return null.
		strip.measure(0, 0);
		strip.layout(0, 0, 1000, 200);
		Intent intent = tap(home, strip.getChildAt(position));
		assertEquals(ImagePreviewActivity.class.getName(), opened(intent));
		// The preview receives the tapped position as imagePosition, with -1 as the default when
		// it is missing.
		assertEquals(position, intent.getIntExtra("imagePosition", -1));
		return intent;
	}
}
