/*
 * Robolectric tests for five profile-page widgets. Each test builds its widget in a real
 * YYBaseActivity and fills it from JSON that Gson parses into the app's models. It then checks the
 * result through child views picked by index, so the tests depend on each widget's child order.
 * One test covers the ad widget, which reports its showing to the ServerRule server. Two others
 * cover the label entry, which depends on the application config, and the topic view, which hides
 * its parent and opens a web page.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.drawables.ToastUtil;
import com.app.model.Advert;
import com.app.model.RecallTopic;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.widget.dialog.LabelDialog;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileBlocksTest {
	/**
	 * Gives each test a running local server; the ad test builds the ad's show address from its
	 * URL.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * JUnit makes a new instance for each test method, so each test starts with a fresh activity.
	 */
	private final YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);

	/**
	 * A plain Gson maps JSON keys straight onto model fields, so the keys in the test strings must
	 * match the field names.
	 */
	private static <T> T json(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}

	/**
	 * Reads the info_content text of each child row in order; a child without that TextView makes
	 * the cast or lookup fail.
	 */
	private static List<String> rows(BaseInfoWidget widget) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < widget.getChildCount(); i++) {
			rows.add(((TextView) widget.getChildAt(i).findViewById(R.id.info_content)).getText().toString());
		}
		return rows;
	}

	@Test
	public void baseInfoRowsAndCompleteness() {
		BaseInfoWidget widget = new BaseInfoWidget(activity);
		activity.setContentView(widget);
		// The area shows as the province followed by the city. No weight is given, so that row
		// shows 未填写. No constellation field is given, yet the sign row shows 白羊座, which follows
		// from the birthday.
		widget.setUserInfo(json("{\"nickName\":\"小林\",\"birthday\":\"1995-03-25\",\"area\":{\"provinceName\":\"浙江\",\"cityName\":\"杭州\"},"
				+ "\"height\":\"170\",\"bloodType\":1}", User.class));
		assertEquals(Arrays.asList("小林", "1995-03-25", ToastUtil.getAge("1995-03-25"), "白羊座", "浙江杭州", "170", "未填写", "A型"), rows(widget));
		// One row still holds the placeholder, so the widget does not count as fully filled.
		assertFalse(widget.isAllFilled());

		// A second setUserInfo replaces the eight rows instead of adding more. With no birthday
		// the row shows 未填写. Age and constellation are used as given, with 5 showing 狮子座. A
		// province without a city shows alone, and bloodType 3 shows O型.
		widget.setUserInfo(json("{\"nickName\":\"小林\",\"age\":30,\"constellation\":5,\"area\":{\"provinceName\":\"浙江\"},"
				+ "\"height\":\"170\",\"weight\":\"110\",\"bloodType\":3}", User.class));
		assertEquals(Arrays.asList("小林", "未填写", "30", "狮子座", "浙江", "170", "110", "O型"), rows(widget));
		// The birthday was the only empty row; filling it makes isAllFilled true.
		widget.setBirthday("1994-08-01");
		assertTrue(widget.isAllFilled());

		final List<Integer> clicked = new ArrayList<Integer>();
		// The listener gets the row's index: child 5 is the height row, so a tap on it reports 5.
		widget.setOnItemClickListener((item, index) -> clicked.add(index));
		widget.getChildAt(5).performClick();
		assertEquals("[5]", clicked.toString());
	}

	@Test
	public void saveBars() {
		ItemSaveWidget widget = new ItemSaveWidget(activity);
		activity.setContentView(widget);
		final List<View> clicked = new ArrayList<View>();
		// The listener for bar 1 is set before the bar is shown and survives showItem.
		widget.setItemClickListener(1, clicked::add);
		// Showing bar 1 with true hides bar 0 and enables bar 1's save button.
		widget.showItem(true, 1);
		assertEquals(View.GONE, widget.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, widget.getChildAt(1).getVisibility());
		View save = widget.getChildAt(1).findViewById(R.id.save);
		assertTrue(save.isEnabled());
		save.performClick();
		assertEquals(1, clicked.size());

		// Showing bar 2 sets bar 1 back to GONE; with false, bar 2's save button is disabled.
		widget.showItem(false, 2);
		assertEquals(View.GONE, widget.getChildAt(1).getVisibility());
		assertFalse(widget.getChildAt(2).findViewById(R.id.save).isEnabled());
	}

	@Test
	public void memberAdsReportTheirShowingAndOpenOnTap() {
		MemberAdLayout ads = new MemberAdLayout(activity);
		activity.setContentView(ads);
		final List<Advert> tapped = new ArrayList<Advert>();
		ads.setOnItemClickListener((advert, v) -> tapped.add(advert));
		// The content holds two bracketed, comma-separated parts, and onLoadUrl points at the
		// local server.
		Advert advert = json("{\"content\":\"[恋爱课堂,免费领取]\",\"onLoadUrl\":\"" + server.server.getUrl() + "/ad/show?id=3\"}", Advert.class);
		ads.bindAds(Arrays.asList(advert));

		ViewGroup item = (ViewGroup) ads.getChildAt(0);
		// The two parts of content go to the item's second and third children, without the
		// brackets and comma.
		assertEquals("恋爱课堂 免费领取", ((TextView) item.getChildAt(1)).getText() + " " + ((TextView) item.getChildAt(2)).getText());
		// No tap has happened yet, so binding alone makes the request to /ad/show. The recorded
		// path leaves out the query.
		ServerRule.await(() -> server.server.getReceived("/ad/show") != null);
		item.performClick();
		// The click listener receives the Advert object that was bound, not a copy.
		assertSame(advert, tapped.get(0));
	}

	@Test
	public void mySpaceItemShowsWhenLabelsAreOpenAndOpensThem() {
		// An item built before the label config below is set stays GONE.
		assertEquals(View.GONE, new MySpaceItem(activity).getVisibility());

		// The config is set before the second item is built, and that item starts VISIBLE.
		YYApplication.getInstance().setConfigInfo(json("{\"isOpenLabel\":1,\"labelList\":[\"温柔\"]}", GetConfigInfoResponse.class));
		MySpaceItem item = new MySpaceItem(activity);
		activity.setContentView(item);
		assertEquals(View.VISIBLE, item.getVisibility());
		item.performClick();
		// Idling the main looper lets the work from the click run before the LabelDialog is looked
		// up under an empty tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof LabelDialog);
	}

	@Test
	public void recallTopic() {
		// bind changes the parent's visibility, so the view needs a parent for this to be checked.
		FrameLayout parent = new FrameLayout(activity);
		RecallTopicView topicView = new RecallTopicView(activity);
		parent.addView(topicView);
		activity.setContentView(parent);
		topicView.bind(null);
		assertEquals(View.GONE, parent.getVisibility());

		topicView.bind(json("{\"name\":\"第一次约会去哪里\",\"desc\":\"说说你的想法\",\"createDate\":\"2020-05-01 10:00:00\","
				+ "\"targetUrl\":\"http://127.0.0.1/topic/1\"}", RecallTopic.class));
		assertEquals(View.VISIBLE, parent.getVisibility());
		assertEquals("第一次约会去哪里 说说你的想法", ((TextView) topicView.getChildAt(1)).getText() + " " + ((TextView) topicView.getChildAt(2)).getText());
		// Robolectric records the started intent instead of launching it; the intent names
		// WebViewActivity and carries targetUrl as the url extra.
		topicView.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/topic/1", next.getStringExtra("url"));
	}
}
