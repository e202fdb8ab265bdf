/*
 * Walks RegisterPkDialog, a post-registration guide whose content comes from the response stored
 * in RegisterPkResponse, from picking a person or label to searching and opening the nearby-users
 * map. Tests seed recommendations and config with helpers from InterceptWomanInfoActivityTest,
 * move between pages by tapping visible text with tap, and read the page title with title. The
 * last test rotates the screen to check the guide survives recreation.
 */
package com.app.widget.dialog;

import static com.app.ui.activity.InterceptWomanInfoActivityTest.config;
import static com.app.ui.activity.InterceptWomanInfoActivityTest.recommend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.model.response.RegisterPkResponse;
import com.app.model.response.RegisterResponse;
import com.app.ui.activity.Dialogs;
import com.app.ui.activity.MapUsersActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterPkDialogTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

	private RegisterPkDialog show(String registerResponse) {
		// The response is held globally and stored before the dialog is created, so each call
		// replaces the value left by earlier code.
		RegisterPkResponse.setResponse(new Gson().fromJson(registerResponse, RegisterResponse.class));
		RegisterPkDialog dialog = RegisterPkDialog.newInstance();
		dialog.show(host.getSupportFragmentManager(), "dialog");
		host.getSupportFragmentManager().executePendingTransactions();
		return dialog;
	}

	/** Taps the view with that text, as a user picks in the flow; false when there is none. */
	public static boolean tap(View view, String text) {
		// Matches the whole text exactly and checks only TextViews and their subclasses, such as
		// buttons.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
			// Idling the main looper runs work the click posted, such as page changes or
			// dismissal, before the caller looks again.
			shadowOf(Looper.getMainLooper()).idle();
			return true;
		}
		// Depth-first over children in order, stopping at the first match; the instanceof check in
		// the condition skips views that have no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static String title(RegisterPkDialog dialog) {
		// getView is null until the dialog's view is created, so this is only called after show.
		return ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void fromARecommendedUserToSearchThenTheMapOfNearbyUsersSaysNoneWereFound() {
		server.login("{\"gender\":0}");
		recommend("[{\"id\":\"20\",\"nickName\":\"阿美\"}]");
		config("{\"lbsFlag\":\"4\",\"onLineGirlFlag\":1}");
		RegisterPkDialog dialog = show("{\"listRegPkLabel\":[\"温柔\"]}");
		assertEquals("为你推荐", title(dialog));
		tap(dialog.getView(), "阿美");
		assertEquals("推荐", title(dialog));
		// Only this tap is asserted; the other tap calls ignore a false result when no view has
		// the text.
		assertTrue(tap(dialog.getView(), "搜索：和阿美相似的人"));
		tap(dialog.getView(), "开始搜索");
		assertFalse(dialog.isAdded());
		Intent map = shadowOf(host).getNextStartedActivity();
		assertEquals(MapUsersActivity.class.getName(), map.getComponent().getClassName());
		// The map screen receives the config's lbsFlag, "4" here, as a string extra.
		assertEquals("4", map.getStringExtra("lbsFlag"));
		MapUsersActivity mapUsers = Robolectric.buildActivity(MapUsersActivity.class, map).setup().get();
		ServerRule.await(() -> mapUsers.findViewById(R.id.map_user_empty) != null);
		assertEquals("搜索：和阿美相似的人", ((TextView) mapUsers.findViewById(R.id.map_user_title)).getText().toString());
		// The server returns no nearby users for the search, so the empty view shows under the
		// search title.
		assertEquals(View.VISIBLE, mapUsers.findViewById(R.id.map_user_empty).getVisibility());
	}

	@Test
	public void withoutLabelsALabelLeadsToSearchAndSkippingCloses() {
		config("{\"lbsFlag\":\"3\",\"onLineGirlFlag\":1}");
		// A response with no labels still offers labels to pick, such as the one tapped next.
		RegisterPkDialog dialog = show("{}");
		tap(dialog.getView(), "温柔");
		assertEquals("搜索", title(dialog));
		tap(dialog.getView(), "开始搜索");
		assertFalse(dialog.isAdded());

		dialog = show("{}");
		tap(dialog.getView(), "跳过");
		assertFalse(dialog.isAdded());
		// With lbsFlag 3, skipping closes the guide and starts no screen.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void theGuideStaysOverATurnedScreenAndOpensTheMapWhenSkipped() {
		config("{\"lbsFlag\":\"4\",\"onLineGirlFlag\":1}");
		RegisterPkResponse.setResponse(new Gson().fromJson("{}", RegisterResponse.class));
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		Dialogs.show(screen.get(), RegisterPkDialog.newInstance());
		// Dialogs.rotate recreates the activity and returns the guide's view as shown again.
		View dialog = Dialogs.rotate(screen);
		// Recreation alone starts no screen.
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
		tap(dialog, "跳过");
		// With lbsFlag 4, skipping the recreated guide opens the map.
		assertEquals(MapUsersActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
