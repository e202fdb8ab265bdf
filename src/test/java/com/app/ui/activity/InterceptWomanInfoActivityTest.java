/*
 * Robolectric tests for the step screen a woman goes through after registering: profile details, a
 * video step when videoFlag is 1, a voice step, then a batch greeting to recommended users. With
 * isLogin true, destroying the screen starts the PK screen when users are recommended, nothing
 * when none are, and the matchmaker service when redNStatus is 1. Other tests cover the video
 * upload offline and online and a greeting sent just before the screen is destroyed. recommend and
 * config write straight into the application state, so they must run before the screen is built;
 * they are public for other tests.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.settings.ImageLoader;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.video.EventVideoUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterceptWomanInfoActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The recommended users, as registration stores them. */
	public static void recommend(String json) {
		// The anonymous TypeToken keeps the generic List<User> type for Gson; the json must be an
		// array of users.
		YYApplication.getInstance().setListUser(new Gson().<List<User>>fromJson(json, new TypeToken<List<User>>() {}.getType()));
	}

	/** The runtime configuration with that otherCfg, as the app fetches it. */
	public static void config(String otherCfg) {
		// The argument is placed as the value of otherCfg, so it must itself be valid JSON.
		YYApplication.getInstance().setConfigInfo(new Gson().fromJson("{\"otherCfg\":" + otherCfg + "}", GetConfigInfoResponse.class));
	}

	/**
	 * isLogin selects what happens when the screen is destroyed, as the second test shows.
	 */
	private static ActivityController<InterceptWomanInfoActivity> start(boolean isLogin) {
		return Robolectric.buildActivity(InterceptWomanInfoActivity.class, new Intent().putExtra("isLogin", isLogin)).setup();
	}

	/**
	 * Running the main looper lets the work posted by the click finish before the next check.
	 */
	private static void click(InterceptWomanInfoActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets every position whose item equals the name, so with duplicates the last one wins; with
	 * no match the selection stays as it was.
	 */
	private static void select(InterceptWomanInfoActivity activity, int id, String name) {
		Spinner spinner = activity.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
	}

	@Test
	public void theStepsInOrderUploadTheProfileThenGreet() {
		server.login("{\"id\":\"7\",\"gender\":1}");
		// The single recommended user fills the first avatar slot, image_layout_1.
		recommend("[{\"id\":\"20\",\"nickName\":\"阿强\"}]");
		// videoFlag 1 puts the video step between profile and voice.
		config("{\"videoFlag\":1}");
		ActivityController<InterceptWomanInfoActivity> controller = start(false);
		InterceptWomanInfoActivity activity = controller.get();

		((EditText) activity.findViewById(R.id.introduce_nick)).setText("小美");
		select(activity, R.id.introduce_job, "金融/银行");
		select(activity, R.id.introduce_height, "165");
		click(activity, R.id.introduce_next);
		// The first upload, after the profile step, must carry the nickname.
		ServerRule.await(() -> server.server.getReceived("/setting/uploadMyInfo") != null);
		assertEquals("小美", server.server.getReceived("/setting/uploadMyInfo").get("nickName").getAsString());

		click(activity, R.id.video_recording_start);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(UploadVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("select_tag", video.getStringExtra("fragment_tag"));
		// Posts EventVideoUser and cycles pause and resume, after which the voice step's done
		// button is used.
		EventBus.getDefault().post(new EventVideoUser());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		click(activity, R.id.transcribe_voice_done);
		// The second upload adds the rest: 金融/银行 is sent as work 3, height stays the string 165,
		// and income 1 and listHobby [1] come from the screen itself, since the test never sets
		// them.
		ServerRule.await(() -> server.server.getReceived("/setting/uploadMyInfo").has("work"));
		JsonObject profile = server.server.getReceived("/setting/uploadMyInfo");
		assertEquals(3, profile.get("work").getAsInt());
		assertEquals("165", profile.get("height").getAsString());
		assertEquals(1, profile.get("income").getAsInt());
		assertEquals("[1]", profile.get("listHobby").toString());

		assertEquals(activity.getString(R.string.str_batch_sayhell_bar_title), ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.interceptwomaninfo_steps_view).getVisibility());
		// The guide dialog belongs to the fragment in the container, so it is found through that
		// fragment's child manager, not the activity's.
		DialogFragment guide = (DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.interceptwomaninfo_fragment_container)
				.getChildFragmentManager().findFragmentByTag("dialog");
		assertEquals(activity.getString(R.string.str_register_ok_desc_g_3), ((TextView) guide.getView().findViewById(R.id.message_next_1)).getText().toString());
		assertEquals("阿强", ((TextView) activity.findViewById(R.id.image_layout_1).findViewById(R.id.nick)).getText().toString());
		CheckBox box = activity.findViewById(R.id.image_layout_1).findViewById(R.id.image_icon);
		// The box is checked first so that the first tap below has something to uncheck.
		box.setChecked(true);
		// a tap on the avatar unchecks the box, a second one checks it again
		activity.findViewById(R.id.image_layout_1).findViewById(R.id.image_view).performClick();
		assertFalse(box.isChecked());
		activity.findViewById(R.id.image_layout_1).findViewById(R.id.image_view).performClick();
		click(activity, R.id.say_hello_layout);
		// The loading dialog's text changes to the greeting-sent message once the request
		// succeeds; the test polls for it.
		ServerRule.await(() -> activity.getString(R.string.str_sayed_hello_message).equals(
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText().toString()));
		// type 1 is sent for the batch greeting from this screen.
		assertEquals(1, server.server.getReceived("/msg/batchSayHello").get("type").getAsInt());
		// The screen finishes after a delay, so the main looper is advanced two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLoggedInWomanEndsAtPkOrTheMatchmakerService() {
		server.login("{\"id\":\"7\",\"gender\":1}");
		recommend("[{\"id\":\"20\",\"nickName\":\"阿强\"}]");
		ActivityController<InterceptWomanInfoActivity> controller = start(true);
		// No videoFlag is set here, so the done button of the voice step follows straight after
		// the profile step.
		click(controller.get(), R.id.introduce_next);
		click(controller.get(), R.id.transcribe_voice_done);
		ServerRule.await(() -> server.server.getReceived("/setting/uploadMyInfo") != null);
		// Destroying the logged-in screen starts the PK screen while a user is recommended.
		controller.destroy();
		assertEquals(PKActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		recommend("[]");
		controller = start(true);
		// These two screens are destroyed at once without any steps.
		controller.destroy();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		config("{\"redNStatus\":1}");
		controller = start(true);
		controller.destroy();
		assertEquals(RedNServiceActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoggedInWomanUploadsHerVideoGoesOnToTheVoiceAndHerProfileIsUploaded() throws IOException {
		server.login("{\"id\":\"7\",\"gender\":1}");
		config("{\"videoFlag\":1}");
		// The stored upload address points the video uploader at the fake server.
		ImageLoader.getInstance().putString("video_upload_url", server.server.getUrl());
		ActivityController<InterceptWomanInfoActivity> controller = start(true);
		click(controller.get(), R.id.introduce_next);
		click(controller.get(), R.id.video_recording_start);
		// The step screen is paused while the upload screen works, then resumed once it has
		// finished.
		controller.pause();
		UploadVideoActivity video = Robolectric.buildActivity(UploadVideoActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();

		// Offline, the uploader's error shows and the screen stays; online, the video goes up.
		ConnectivityManager manager = (ConnectivityManager) video.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so that it can be restored after the offline attempt.
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// With no active network the uploader shows its error toast and stays open.
		network.setActiveNetworkInfo(null);
		pickVideo(video);
		ServerRule.await(() -> "网络连接失败，请检查网络是否可用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(video.isFinishing());
		network.setActiveNetworkInfo(online);
		pickVideo(video);
		ServerRule.await(video::isFinishing);
		JsonObject upload = server.server.getReceived("/upload");
		// The upload is made for user 7 with product 3.
		assertEquals("7 3", upload.get("userId").getAsString() + " " + upload.get("product").getAsString());

		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		click(controller.get(), R.id.transcribe_voice_done);
		ServerRule.await(() -> server.server.getReceived("/setting/uploadMyInfo").has("work"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void backOpensTheGreetingAndLeavingBeforeItIsAnsweredEndsQuietly() {
		server.login("{\"id\":\"7\",\"gender\":1}");
		recommend("[{\"id\":\"20\",\"nickName\":\"阿强\"}]");
		ActivityController<InterceptWomanInfoActivity> controller = start(false);
		// Back is sent straight to onKeyDown; it opens the greeting step instead of leaving.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) controller.get().findViewById(R.id.image_layout_1).findViewById(R.id.image_icon)).setChecked(true);
		click(controller.get(), R.id.say_hello_layout);
		// The screen is destroyed before the greeting's answer arrives.
		controller.pause().stop().destroy();
		ServerRule.await(() -> server.server.getReceived("/msg/batchSayHello") != null);
		// Time is given for the late answer to come back; the test passes only if handling it
		// after destroy throws nothing.
		ServerRule.settle(500);
	}

	private static void pickVideo(UploadVideoActivity video) throws IOException {
		video.findViewById(R.id.upload_video_pick).performClick();
		Intent pick = shadowOf(video).getNextStartedActivity();
		assertEquals("video/*", pick.getType());
		shadowOf(video).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Dialogs.photo())));
	}
}
