package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.app.R;
import com.app.ServerRule;
import com.app.ui.fragment.MySpaceTabFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theLauncherIsHomeAndItOpensOnTheMySpaceTab() {
		server.login("{}");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.app");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		ServerRule.await(() -> home.findViewById(R.id.home_tab_my_space).isSelected());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_tab_content) instanceof MySpaceTabFragment);
	}

	@Test
	public void rightAfterRegistrationAManGreetsAndAWomanCompletesHerProfile() {
		Intent registered = new Intent().putExtra("from", "ask4info");
		server.login("{\"gender\":0}");
		HomeActivity man = Robolectric.buildActivity(HomeActivity.class, registered).setup().get();
		assertEquals(Ask4InfoContentSayHellosActivity.class.getName(), shadowOf(man).getNextStartedActivity().getComponent().getClassName());
		server.login("{\"gender\":1}");
		HomeActivity woman = Robolectric.buildActivity(HomeActivity.class, registered).setup().get();
		assertEquals(InterceptWomanInfoActivity.class.getName(), shadowOf(woman).getNextStartedActivity().getComponent().getClassName());
	}
}
