/*
 * Checks NewThingDetailActivity, which reads a Tweet and a zero-based imagePosition from its
 * intent. The first test passes three images (two server URLs and one local file) with position 1
 * and checks the title counter, the text with its HTML stripped, the time to the minute, image
 * loading and paging. A single tap then closes the screen. The second test covers a tweet without
 * images, whose text moves to the centre and closes the screen on click, and an intent with no
 * tweet at all, which closes it at once.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.model.Tweet;
import com.app.widget.GalleryViewPager;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NewThingDetailActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds the screen from JSON parsed into a Tweet; passing null leaves the tweet extra out
	 * entirely.
	 */
	private static NewThingDetailActivity open(String tweet, int imagePosition) {
		// The position is zero-based: 1 opens on the second of three images, so the counter reads
		// 2/3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewThingDetailActivity.class).putExtra("imagePosition", imagePosition);
		if (tweet != null) {
			intent.putExtra("tweet", new Gson().fromJson(tweet, Tweet.class));
		}
		return Robolectric.buildActivity(NewThingDetailActivity.class, intent).setup().get();
	}

	private static String text(NewThingDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theImagesShowFromTheGivenOneWithTheTextAndATapGoesBack() throws IOException {
		server.login("{}");
		// Image URLs on the test server are this prefix plus a name, here ad and ad1.
		String img = server.server.getUrl() + "/photo/img/";
		// The third image is a file on the device, given by its path in the imageUrl field.
		File local = Dialogs.photo();
		NewThingDetailActivity activity = open("{\"text\":\"<a href='http://x'>周末</a>去爬山\",\"time\":\"2024-05-01 10:21:00\","
				+ "\"listImage\":[{\"imageUrl\":\"" + img + "ad\"},{\"imageUrl\":\"" + img + "ad1\"},{\"imageUrl\":\"" + local + "\"}]}", 1);
		assertEquals("2/3", text(activity, R.id.action_bar_title));
		// The anchor markup is dropped and only its text is kept before the rest of the sentence.
		assertEquals("周末去爬山", text(activity, R.id.new_thing_bottom_text));
		// The time is shown without its seconds.
		assertEquals("2024-05-01 10:21", text(activity, R.id.new_thing_tiem));
		GalleryViewPager pager = activity.findViewById(R.id.pager);
		// Each page's ImageView is tagged with its URL, so the await finds the second image once
		// its asynchronous load has set a drawable.
		ServerRule.await(() -> pager.findViewWithTag(img + "ad1") != null && ((ImageView) pager.findViewWithTag(img + "ad1")).getDrawable() != null);
		pager.setCurrentItem(2);
		assertEquals("3/3", text(activity, R.id.action_bar_title));
		// The local file's view is tagged with its path, and its drawable is already set right
		// after paging, with no wait.
		assertTrue(((ImageView) pager.findViewWithTag(local.getPath())).getDrawable() != null);

		// Down and up at the same moment, only 3 pixels apart, form a tap rather than a swipe, and
		// the tap finishes the activity.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 103, 100, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutImagesTheTextIsCentredAndWithoutATweetTheScreenCloses() {
		// Without a listImage array the text goes to the centre view instead of the bottom one.
		NewThingDetailActivity activity = open("{\"text\":\"今天心情不错\",\"time\":\"2024-05-01 10:21:00\"}", 0);
		assertEquals("今天心情不错", text(activity, R.id.new_thing_center_text));
		assertEquals(View.GONE, activity.findViewById(R.id.new_thing_bottom_text).getVisibility());
		activity.findViewById(R.id.new_thing_center_text).performClick();
		assertTrue(activity.isFinishing());

		// With no tweet extra the screen finishes during setup.
		assertTrue(open(null, 0).isFinishing());
	}
}
