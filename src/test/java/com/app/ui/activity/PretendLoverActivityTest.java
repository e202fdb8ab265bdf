/*
 * Checks the match screen for a signed-in woman (user 7) while one man (user 20) waits on the
 * server. It waits for the matching text with the button not clickable, and idles the main looper
 * until a toast appears. It then checks that the server was told the partner's id and sends a word
 * whose first attempt the server refuses. After a pause and resume it expects the matched text,
 * with the button still off.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.drawables.settings.ImageLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PretendLoverActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aWomanWithoutPartnerIsMatchedAndLeavesAWord() throws Exception {
		// The avatar bytes come from one of the app's drawables and are stored on the server,
		// which returns the URL that the partner's thumbnail then points at.
		String avatar = server.server.addImage(Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/flower.png")));
		JsonObject partner = JsonParser.parseString("{\"id\":\"20\",\"nickName\":\"阿强\",\"gender\":0}").getAsJsonObject();
		partner.add("image", JsonParser.parseString("{\"thumbnailUrl\":\"" + avatar + "\"}"));
		server.server.addUser(partner);
		server.login("{\"id\":\"7\",\"account\":\"xiaomei\",\"nickName\":\"小美\",\"gender\":1}");
		// The ticket stored here is expected back in the ticket field of the sent message, as the
		// last assertion checks.
		ImageLoader.getInstance().putString("ticket", "t-7");
		ActivityController<PretendLoverActivity> controller = Robolectric.buildActivity(PretendLoverActivity.class).setup();
		TextView text = controller.get().findViewById(R.id.show_text);
		ServerRule.await(() -> "正在进行匹配，请耐心等待...".equals(text.getText().toString()));
		assertFalse(controller.get().findViewById(R.id.btn).isClickable());

		// the animations, the partner's avatar, then the partner is notified
		ServerRule.await(() -> {
			// Each poll advances the main looper by 100 ms so that delayed work queued on it, such
			// as the animations, gets to run before the toast is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowToast.getTextOfLatestToast() != null;
		});
		assertEquals("已通知阿强", ShadowToast.getTextOfLatestToast());
		// The notice sent to the server must carry the partner's id, 20.
		assertEquals("20", server.server.getReceived("/privilege/sendMatchedInfo").get("uid").getAsString());
		Dialog love = ShadowDialog.getLatestDialog();
		((EditText) love.findViewById(R.id.love_input_edit)).setText("你好呀");
		// The next call to this path is refused, so the first send shows the busy toast and the
		// second, with the same text, succeeds.
		server.server.refuseNext("/msg/sendMsg");
		love.findViewById(R.id.love_input_send).performClick();
		ServerRule.await(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		love.findViewById(R.id.love_input_send).performClick();
		ServerRule.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject word = server.server.getReceived("/msg/sendMsg");
		// The four fields are joined into one string so one assertion covers them. talentResource
		// is appended through JsonElement.toString, which gives 0 for the number.
		assertEquals("你好呀 xiaomei t-7 0", word.get("content").getAsString() + " " + word.get("account").getAsString() + " "
				+ word.get("ticket").getAsString() + " " + word.get("talentResource"));

		// back again: the partner is shown, and with no one else to match the button stays off
		controller.pause().resume();
		// Only the pause and resume happen here, yet the text must switch to the matched partner's
		// name.
		ServerRule.await(() -> text.getText().toString().startsWith("恭喜你与阿强成功匹配"));
		assertFalse(controller.get().findViewById(R.id.btn).isClickable());
	}
}
