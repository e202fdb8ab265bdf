/*
 * Robolectric tests for SearchMatcherLayout, the header of a search list. The header has pickers
 * for province, age and height, a row of label tags that can be refreshed, and a search button.
 * Labels come from the config set before each test, and the tags and the search button are reached
 * as children 4 and 5. A VIP search uploads the chosen matcher to /setting/uploadMyInfo, posts a
 * LocationChangeEvent and updates the current user. Anyone else gets SearchPayDialog, and the
 * server is asked about VIP status only when someone is logged in.
 */
package com.app.widget.viewflow;

import static com.app.ui.activity.Dialogs.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.LocationChangeEvent;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.Posted;
import com.app.widget.dialog.SearchPayDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMatcherLayoutTest {
	/**
	 * Twelve labels, more than the ten tags shown at once, so a refresh can change which labels
	 * appear.
	 */
	private static final String LABELS = "[\"温柔\",\"爱笑\",\"长发\",\"文艺\",\"运动\",\"吃货\",\"宅\",\"旅行\",\"音乐\",\"电影\",\"猫\",\"狗\"]";

	@Rule
	public ServerRule server = new ServerRule();

	private YYBaseActivity activity;
	private SearchMatcherLayout header;

	@Before
	public void setUp() {
		// Only labelList is set; the header takes its tags from this config.
		YYApplication.getInstance().setConfigInfo(new Gson().fromJson("{\"labelList\":" + LABELS + "}", GetConfigInfoResponse.class));
	}

	/** The header as a search list puts it on its screen. */
	private void show() {
		// Each call makes a new activity and header, so nothing from an earlier search carries
		// over.
		activity = Robolectric.setupActivity(YYBaseActivity.class);
		header = new SearchMatcherLayout(activity);
		activity.setContentView(header);
	}

	private List<String> tags() {
		// Child 4 is the tag flow; each of its children is read as a TextView.
		TagFlowLayout flow = (TagFlowLayout) header.getChildAt(4);
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			tags.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return tags;
	}

	private void search() {
		header.getChildAt(5).performClick();
	}

	/** Waits for the pay dialog, then closes it. */
	private void awaitPayDialog() {
		// The third search in the pay test reuses the activity of the second one. Dismissing the
		// dialog and idling the looper removes it, so the next wait cannot be satisfied by the old
		// dialog.
		ServerRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SearchPayDialog);
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void vipSearchesWithConditionsAndLabels() {
		server.login("{\"id\":\"7\",\"isVipUser\":1}");
		show();
		MatcherLayout matcher = (MatcherLayout) header.getChildAt(1);
		// Each matcher row opens a picker: first a province, then an age range, then a height
		// range.
		pick(activity, matcher.getChildAt(0), "浙江");
		pick(activity, matcher.getChildAt(1), "25", "30");
		pick(activity, matcher.getChildAt(2), "165", "180");
		assertEquals("浙江", ((TextView) matcher.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

		List<String> first = tags();
		// Child 3 refreshes the tags. The layout still shows ten, the tenth is still one of the
		// twelve labels, and the list differs from before.
		header.getChildAt(3).performClick();
		assertEquals(10, tags().size());
		assertTrue(LABELS.contains(tags().get(9)));
		assertNotEquals(first, tags());
		View tag = ((TagFlowLayout) header.getChildAt(4)).getChildAt(2);
		tag.performClick();
		assertTrue(tag.isSelected());

		Posted posted = new Posted();
		// Registered before the search so the event posted during it is caught, and unregistered
		// afterwards.
		EventBus.getDefault().register(posted);
		search();
		ServerRule.await(() -> !posted.events.isEmpty());
		EventBus.getDefault().unregister(posted);
		assertTrue(((LocationChangeEvent) posted.events.get(0)).isChanged());
		JsonObject sent = server.server.getReceived("/setting/uploadMyInfo").getAsJsonObject("matcherInfo");
		// The request sends 浙江 as provinceId 33, and it sends the age and height ranges as picked.
		assertEquals(33, sent.getAsJsonObject("area").get("provinceId").getAsInt());
		assertEquals("25 30 165 180", sent.get("minAge") + " " + sent.get("maxAge") + " " + sent.get("minHeight") + " " + sent.get("maxHeight"));
		// The current user's own matcher info is updated as well, so maxAge 30 can be read back
		// locally.
		assertEquals(30, YYApplication.getInstance().getCurrentUser().getMatcherInfo().getMaxAge());
	}

	@Test
	public void anyoneButAVipGetsThePayDialog() {
		// With no current user, the pay dialog appears without any /pay/isVipUser request.
		YYApplication.getInstance().setCurrentUser(null);
		show();
		search();
		awaitPayDialog();
		assertNull(server.server.getReceived("/pay/isVipUser"));

		// A logged-in user who is not a VIP is first checked on the server by userId, and then
		// shown the dialog.
		server.login("{\"id\":\"7\"}");
		show();
		search();
		awaitPayDialog();
		assertEquals("7", server.server.getReceived("/pay/isVipUser").get("userId").getAsString());

		// With the server stopped, the search still ends in the pay dialog and no upload is
		// recorded.
		server.server.stop();
		search();
		awaitPayDialog();
		assertNull(server.server.getReceived("/setting/uploadMyInfo"));
	}
}
