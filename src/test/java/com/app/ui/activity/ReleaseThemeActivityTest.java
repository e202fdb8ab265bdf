/*
 * Robolectric tests of the screen for publishing a tweet, run against the server held by
 * ServerRule. The tests cover the tag chips, the character counter, photo upload and send, a retry
 * after a refused send, the input checks, the photo cap and the back-press confirmation. Each test
 * logs a user in through the rule and builds the activity. It drives the views by id and waits
 * with ServerRule.await for asynchronous work. It then checks three places: the latest toast, the
 * user record the server kept, and the local tweets table.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.TopicEvent;
import com.app.model.MutipleImageModel;
import com.app.model.Tweet;
import com.app.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ReleaseThemeActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Sets the text, then taps the right action-bar button. When the input fails a check, the
	 * toast is already shown on return, so callers read it at once without waiting.
	 */
	private static void publish(ReleaseThemeActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edit_text)).setText(text);
		activity.findViewById(R.id.action_bar_right).performClick();
	}

	/**
	 * Tapping grid position 0 opens the picker, and Dialogs.pickPhotos chooses count photos in it.
	 * The grid is returned so callers can read its adapter count.
	 */
	private static GridView addPhotos(ReleaseThemeActivity activity, int count) throws IOException {
		GridView grid = activity.findViewById(R.id.image_gridview);
		grid.performItemClick(null, 0, 0);
		Dialogs.pickPhotos(activity, count);
		return grid;
	}

	@Test
	public void publishUploadsEachPhotoThenSendsTheTweetWithTheChosenTag() throws IOException {
		User user = server.login("{\"nickName\":\"小林\",\"gender\":0}");
		ReleaseThemeActivity activity = Robolectric.setupActivity(ReleaseThemeActivity.class);
		ViewGroup chips = activity.findViewById(R.id.auto_change_lines_viewgroup);
		// The chips arrive asynchronously. Idling the main looper after they appear lets layout
		// run, so the chip has a non-zero width when it is checked below.
		ServerRule.await(() -> chips.getChildCount() == 5);
		shadowOf(Looper.getMainLooper()).idle();
		TextView chip = (TextView) chips.getChildAt(2);
		assertEquals("心情", chip.getText().toString());
		assertTrue(chip.getWidth() > 0);
		chip.performClick();

		((EditText) activity.findViewById(R.id.edit_text)).setText("周末去爬山");
		// The counter shows the text length over the limit: the five characters just entered give
		// 5/140.
		assertEquals("5/140", ((TextView) activity.findViewById(R.id.count_textview)).getText().toString());
		// Two picked photos give three adapter items, one more than the photos.
		assertEquals(3, addPhotos(activity, 2).getAdapter().getCount());

		Posted posted = new Posted();
		// The subscriber is registered before the tap so the TopicEvent posted while publishing is
		// captured. It is unregistered in finally so it cannot collect events from later tests.
		EventBus.getDefault().register(posted);
		try {
			activity.findViewById(R.id.action_bar_right).performClick();
			// The activity finishes only once the send has succeeded.
			ServerRule.await(activity::isFinishing);
		} finally {
			EventBus.getDefault().unregister(posted);
		}
		assertEquals("发布成功，可在我的空间中查看", ShadowToast.getTextOfLatestToast());
		assertTrue(posted.events.get(0) instanceof TopicEvent);
		// The server keeps tweets per user in listTweet, and this is the first one.
		JsonObject tweet = server.server.getUser(user.getId()).getAsJsonArray("listTweet").get(0).getAsJsonObject();
		assertEquals("周末去爬山", tweet.get("text").getAsString());
		assertEquals(2, tweet.getAsJsonArray("listImage").size());
		assertEquals("心情", tweet.getAsJsonObject("tag").get("text").getAsString());
		assertEquals(2, storedImages());
	}

	/** The photos of the one tweet in the local store. */
	private static int storedImages() {
		// Exactly one row is expected, so the helper also asserts that publishing stored the tweet
		// only once. The first column holds the tweet as JSON and is parsed back with Gson.
		Cursor saved = MessageFilter.getInstance().getReadableDatabase().rawQuery("SELECT tweet FROM tweets", null);
		assertEquals(1, saved.getCount());
		saved.moveToFirst();
		int images = new Gson().fromJson(saved.getString(0), Tweet.class).getListImage().size();
		saved.close();
		return images;
	}

	@Test
	public void aRetryAfterARefusedSendPostsBothPhotosOnce() throws IOException {
		User user = server.login("{}");
		ReleaseThemeActivity activity = Robolectric.setupActivity(ReleaseThemeActivity.class);
		addPhotos(activity, 2);
		// Only the send call is refused here, after the photos have already been uploaded.
		server.server.refuseNext("/ugcTweet2/send");
		publish(activity, "周末去爬山");
		// The retry waits for the busy toast so it starts after the failed send is finished.
		ServerRule.await(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		activity.findViewById(R.id.action_bar_right).performClick();
		ServerRule.await(activity::isFinishing);
		JsonArray photos = server.server.getUser(user.getId()).getAsJsonArray("listTweet").get(0).getAsJsonObject().getAsJsonArray("listImage");
		assertEquals(2, photos.size());
		// Two different entries show the retry did not post one uploaded photo twice.
		assertNotEquals(photos.get(0), photos.get(1));
		assertEquals(2, storedImages());
	}

	@Test
	public void publishChecksAndBackWithNothingEntered() {
		server.login("{}");
		// The topic_image extra set to 1 makes a photo mandatory, so text alone is rejected.
		Intent topic = new Intent(RuntimeEnvironment.getApplication(), ReleaseThemeActivity.class).putExtra("topic_image", 1);
		publish(Robolectric.buildActivity(ReleaseThemeActivity.class, topic).setup().get(), "周末去爬山");
		assertEquals("此话题必须上传照片", ShadowToast.getTextOfLatestToast());

		ReleaseThemeActivity activity = Robolectric.setupActivity(ReleaseThemeActivity.class);
		publish(activity, "");
		assertEquals("请填写新鲜事内容", ShadowToast.getTextOfLatestToast());
		// A single character is below the two-character minimum.
		publish(activity, "山");
		assertEquals("新鲜事内容必须在2个字符以上", ShadowToast.getTextOfLatestToast());
		// None of the three rejected attempts reached the send endpoint.
		assertNull(server.server.getReceived("/ugcTweet2/send"));

		((EditText) activity.findViewById(R.id.edit_text)).setText("");
		// With no text and no photos, back finishes at once without asking.
		activity.findViewById(R.id.action_bar_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void atMostSixPhotosAndBackWithOnePhotoAsksFirst() throws IOException {
		server.login("{}");
		ReleaseThemeActivity activity = Robolectric.setupActivity(ReleaseThemeActivity.class);
		ListAdapter photos = addPhotos(activity, 7).getAdapter();
		assertEquals(6, photos.getCount());
		// Position 1 is deleted repeatedly until two items remain. Each click must shrink the
		// adapter or the loop would never end.
		while (photos.getCount() > 2) {
			photos.getView(1, null, null).findViewById(R.id.upload_img_delete).performClick();
		}
		assertEquals(0, ((MutipleImageModel) photos.getItem(0)).getType());

		// With a photo still present, back opens a confirmation dialog instead of finishing.
		activity.findViewById(R.id.action_bar_left).performClick();
		View dialog = ServerRule.dialogView(activity);
		assertEquals("确定退出编辑吗？", ((TextView) dialog.findViewById(R.id.dialog_body_up)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
	}
}
