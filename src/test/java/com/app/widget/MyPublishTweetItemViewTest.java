/*
 * One Robolectric test binds MyPublishTweetItemView to a tweet with four images and checks its
 * text, praise and comment counts, tag and time. It also checks that only three thumbnails are
 * shown while the total reads 共4张. Binding a second tweet with no tag must clear the tag text left
 * by the first.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.model.Tweet;
import com.app.ui.activity.DynamicReplyActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPublishTweetItemViewTest {

	@Test
	public void myTweetShowsItsTextCountsTagAndThreeOfItsPhotos() {
		DynamicReplyActivity activity = Robolectric.setupActivity(DynamicReplyActivity.class);
		MyPublishTweetItemView view = new MyPublishTweetItemView(activity);
		// All four images share one entry; only their number matters to the asserts.
		String image = "{\"thumbnailUrl\":\"http://127.0.0.1:9/t1.png\"}";
		view.bind(activity, new Gson().fromJson("{\"id\":\"t1\",\"text\":\"周末去爬山\",\"time\":\"2024-05-01 10:21:00\",\"praiseNum\":5,\"commentNum\":2,"
				+ "\"tag\":{\"id\":3,\"text\":\"心情\"},\"listImage\":[" + image + "," + image + "," + image + "," + image + "]}", Tweet.class), 0);
		assertEquals("周末去爬山", ((TextView) view.findViewById(R.id.user_fresh_signature)).getText().toString());
		assertEquals("5", ((TextView) view.findViewById(R.id.user_fresh_header_praise)).getText().toString());
		assertEquals("2", ((TextView) view.findViewById(R.id.user_fresh_header_comment)).getText().toString());
		assertEquals("心情", ((TextView) view.findViewById(R.id.user_fresh_tag_name)).getText().toString());
		// The seconds are dropped from the time shown.
		assertEquals("2024-05-01 10:21", ((TextView) view.findViewById(R.id.user_fresh_time)).getText().toString());
		// Four images give three thumbnail views, and picture_size reports the full count.
		assertEquals(3, ((ViewGroup) view.findViewById(R.id.dynamic_view)).getChildCount());
		assertEquals("共4张", ((TextView) view.findViewById(R.id.picture_size)).getText().toString());

		// The second tweet has no tag, so the tag text from the first bind must be cleared.
		view.bind(activity, new Gson().fromJson("{\"id\":\"t2\",\"text\":\"今天下雨\"}", Tweet.class), 0);
		assertEquals("", ((TextView) view.findViewById(R.id.user_fresh_tag_name)).getText().toString());
	}
}
