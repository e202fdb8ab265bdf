/*
 * Robolectric tests that drive the home screen against the fake server in ServerRule. They check
 * which activity the launcher resolves to and which tab it opens on, where a freshly registered
 * user is sent by gender, and a registration whose red-packet and nearby-user dialogs lead on into
 * the map search. Each test sets the logged-in user, or registers one, before building the
 * activity. The gender test shows that the screen's routing depends on the user set at that point.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.drawables.EventBus;
import com.app.event.ReturnToHomeEvent;
import com.app.model.OnlineGirlCfg;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.widget.dialog.RegisterPkDialogTest;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The rule gives each test its own fake server, login and await helpers; the tests reach the
	 * server itself through its server field.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theLauncherIsHomeAndItOpensOnTheMySpaceTab() {
		// An empty JSON object still makes a current user, just one with no fields set.
		server.login("{}");
		// setPackage limits the query to this app's launcher entries. found.get(0) throws, and the
		// test fails, if nothing matches.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.app");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// Selection of the tab can come after setup returns, so the test polls for it rather than
		// asserting at once.
		ServerRule.await(() -> home.findViewById(R.id.home_tab_my_space).isSelected());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_tab_content) instanceof MySpaceTabFragment);

		// a dialog elsewhere sends the user back home
		EventBus.getInstance().post(new ReturnToHomeEvent());
		// getNextStartedActivity takes the oldest queued start, which here must be the start that
		// the event caused.
		Intent front = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), front.getComponent().getClassName());
		// The comparison is on the whole flags value, so any other flag added to this start would
		// fail it.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags());
	}

	@Test
	public void rightAfterRegistrationAManGreetsAndAWomanCompletesHerProfile() {
		// The extra from=ask4info marks a launch that comes straight after registration.
		Intent registered = new Intent().putExtra("from", "ask4info");
		server.login("{\"gender\":0}");
		HomeActivity man = Robolectric.buildActivity(HomeActivity.class, registered).setup().get();
		assertEquals(Ask4InfoContentSayHellosActivity.class.getName(), shadowOf(man).getNextStartedActivity().getComponent().getClassName());
		// Logging in again replaces the user before the second activity is built: gender 0 leads
		// to the greeting screen and gender 1 to the profile screen.
		server.login("{\"gender\":1}");
		HomeActivity woman = Robolectric.buildActivity(HomeActivity.class, registered).setup().get();
		assertEquals(InterceptWomanInfoActivity.class.getName(), shadowOf(woman).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRegistrationWithARedPacketAndNearbyUsersShowsBothAndTheSearchFillsTheMap() {
		server.server.setRegisterAnswer("regRedPacket", "{\"skipUrl\":\"http://127.0.0.1/offer\"}");
		server.server.setRegisterAnswer("isShowLBS", "1");
		server.server.setConfig("otherCfg", "{\"lbsFlag\":\"4\",\"onLineGirlFlag\":1}");
		// Of these three users, only 小美 is both a woman and tagged 温柔, and the map list at the end
		// must hold exactly that one entry.
		for (String user : new String[] { "{\"nickName\":\"小美\",\"gender\":1,\"labelList\":[\"温柔\"]}",
				"{\"nickName\":\"小丽\",\"gender\":1,\"labelList\":[\"爱笑\"]}", "{\"nickName\":\"阿强\",\"gender\":0,\"labelList\":[\"温柔\"]}" }) {
			server.server.addUser(JsonParser.parseString(user).getAsJsonObject());
		}
		// This registers a 31-year-old man with that phone number through the verification
		// screen's helpers and returns the home screen it lands on.
		HomeActivity home = PhoneVerificationActivityTest.register(server, PhoneVerificationActivityTest.chooseGenderAndAge(R.id.register_man, 31), "13800138000");
		ServerRule.await(OnlineGirlCfg::isOnLineGirlFlag);
		// Drops the activity that registration started first, so the later calls see the offer
		// page and the map.
		shadowOf(home).getNextStartedActivity();

		// The red-packet dialog sits under the tag dialog; tapping its text opens a page with the
		// skipUrl set above as its url extra.
		ServerRule.dialogView(home).findViewById(R.id.tv_regredpacket).performClick();
		assertEquals("http://127.0.0.1/offer", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
		// The nearby-user dialog is shown at the same time under its own tag, pk.
		View pk = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("pk")).getView();
		RegisterPkDialogTest.tap(pk, "温柔");
		RegisterPkDialogTest.tap(pk, "开始搜索");
		Intent map = shadowOf(home).getNextStartedActivity();
		assertEquals(MapUsersActivity.class.getName(), map.getComponent().getClassName());
		// Waits until the server has the search, then builds the map screen by hand from the
		// started intent, because the test runner does not launch started activities.
		ServerRule.await(() -> server.server.getReceived("/search/nearbyUsers") != null);
		MapUsersActivity mapUsers = Robolectric.buildActivity(MapUsersActivity.class, map).setup().get();
		ServerRule.await(() -> mapUsers.findViewById(R.id.map_user_list) != null);
		ListView list = mapUsers.findViewById(R.id.map_user_list);
		// Title and first item are joined into one string so that a single assertion shows both on
		// failure.
		assertEquals("搜索：温柔 [小美]", ((TextView) mapUsers.findViewById(R.id.map_user_title)).getText() + " [" + list.getItemAtPosition(0) + "]");
		assertEquals(1, list.getCount());
	}
}
