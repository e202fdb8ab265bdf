/*
 * Robolectric test that posts NearbyUsersEvent objects on the shared EventBus singleton and checks
 * what MapUsersActivity shows. Each event names a target screen, and only events naming
 * "MapUsersActivity" are expected to fill the title and the list. The main looper is idled after
 * each post so delivery has run before the views are read. The test also checks one toast for an
 * "lbsFlag" of "3" against none for "4", and that an event posted while the screen is stopped is
 * shown once it resumes.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.drawables.EventBus;
import com.app.event.NearbyUsersEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapUsersActivityTest {

	@Test
	public void nearbyUsersForThisScreenFillIt() {
		MapUsersActivity activity = Robolectric.buildActivity(MapUsersActivity.class, new Intent().putExtra("lbsFlag", "4")).setup().get();
		assertNull(ShadowToast.getLatestToast());
		ArrayList<String> users = new ArrayList<String>(Arrays.asList("小美", "小丽"));
		EventBus.getInstance().post(new NearbyUsersEvent(users, "PersonalLetterTabFragment", "别处"));
		// Delivery runs on the main looper, so without idling the assertions below would run
		// before the event reaches the activity.
		shadowOf(Looper.getMainLooper()).idle();
		// An event for another screen leaves the layout without a title view at all, so the lookup
		// returns null rather than an empty text.
		assertNull(activity.findViewById(R.id.map_user_title));

		EventBus.getInstance().post(new NearbyUsersEvent(users, "MapUsersActivity", "附近的人"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("附近的人", ((TextView) activity.findViewById(R.id.map_user_title)).getText().toString());
		// Position 1 is the second name in the posted list, so the list keeps the event's order.
		assertEquals("小丽", ((ListView) activity.findViewById(R.id.map_user_list)).getItemAtPosition(1));

		Robolectric.buildActivity(MapUsersActivity.class, new Intent().putExtra("lbsFlag", "3")).setup();
		assertEquals(1, ShadowToast.shownToastCount());

		// users found while the screen is away show on its return
		ActivityController<MapUsersActivity> away = Robolectric.buildActivity(MapUsersActivity.class).setup().pause().stop();
		// Posted while the activity is stopped; the assertion after resume expects the activity to
		// keep the event and apply it on its return.
		EventBus.getInstance().post(new NearbyUsersEvent(users, "MapUsersActivity", "再找"));
		away.restart().resume();
		assertEquals("再找", ((TextView) away.get().findViewById(R.id.map_user_title)).getText().toString());
	}
}
