/*
 * Robolectric tests for SayHelloView, the greeting button of a search-result row, run against the
 * ServerRule server. The button helper builds a fresh activity and view on each call, always with
 * position 3 and source 2. Every completion is recorded in one shared list. One test greets an
 * existing user and checks the /msg/sayHello fields, the disabled button, the success dialog and
 * the completion. The other covers an empty id, a caller who is not logged in and an unknown user.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SayHelloViewTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Shared by every button made within one test, so it collects completions from all of them.
	 */
	private final List<Integer> completed = new ArrayList<Integer>();

	/** A search result's button as a list would build it: position 3, source 2. */
	private TextView button(UserBase user) {
		YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);
		SayHelloView view = new SayHelloView(activity);
		activity.setContentView(view);
		// The arguments are position, user, activity and source; the source reaches the server as
		// the request's source field.
		view.setData(3, user, activity, 2);
		view.setOnCompleteListener((position, u) -> completed.add(position));
		return (TextView) view.findViewById(R.id.search_list_item_user_say_hello_text);
	}

	private static UserBase user(String id) {
		return new Gson().fromJson("{\"id\":\"" + id + "\",\"nickName\":\"小美\"}", UserBase.class);
	}

	@Test
	public void greetsAUserNotYetGreeted() {
		// Logs in user 7 and adds user 8 on the server so that the greeting has an existing
		// target.
		server.login("{\"id\":\"7\"}");
		server.server.addUser(JsonParser.parseString("{\"id\":\"8\"}").getAsJsonObject());
		UserBase user = user("8");
		TextView button = button(user);
		assertTrue(button.isClickable());

		button.performClick();
		// Waits on the model itself, which is marked as greeted once the request succeeds.
		ServerRule.await(user::isSayHello);
		JsonObject sent = server.server.getReceived("/msg/sayHello");
		assertEquals("8", sent.get("userId").getAsString());
		assertEquals(2, sent.get("source").getAsInt());
		// After a successful greeting the button stops taking clicks.
		assertFalse(button.isClickable());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("打招呼成功", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());
		assertEquals("[3]", completed.toString());
	}

	@Test
	public void refusalsAndFailuresShowAToast() {
		// With an empty id the click shows no dialog at all.
		button(user("")).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		UserBase stranger = user("404");
		TextView button = button(stranger);
		// Without a login, the loading dialog that was shown is closed again and the 请先登录 toast
		// appears.
		button.performClick();
		ServerRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		server.login("{\"id\":\"7\"}");
		button.performClick();
		// The server has no user 404, so after logging in the toast becomes 该用户不存在. The user stays
		// not greeted and the button stays clickable.
		ServerRule.await(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stranger.isSayHello());
		assertTrue(button.isClickable());
		// Across the three clicks in this test, exactly one completion is recorded, at position 3.
		assertEquals("[3]", completed.toString());
	}
}
