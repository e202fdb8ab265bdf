/*
 * Robolectric tests of the one-to-one chat screen. The chat helper writes the member and her
 * messages straight into MessageFilter's SQLite tables, opens MessageContentActivity with a
 * "userBase" extra, and waits until the adapter has loaded them. The row helper then renders a
 * position through the adapter for the assertions. The tests cover how each msgType renders, time
 * headers, sending and resending through /msg/sendMsg, voice playback, avatar clicks, links inside
 * text, and how paid content differs for a man with and without VIP. ServerRule provides the
 * login, the loaded config and the HTTP server that the screen calls.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.ServerRule;
import com.app.db.MessageFilter;
import com.app.model.Message;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.widget.dialog.RedPacketDialog;
import com.app.widget.dialog.RedPacketDialogV2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageContentActivityTest {
	/**
	 * Her id "8" is not on the test server unless a test adds her, so a letter to her fails until
	 * then.
	 */
	private static final String HER = "{\"id\":\"8\",\"nickName\":\"小美\",\"gender\":1}";

	@Rule
	public ServerRule server = new ServerRule();

	/** Stores the member and the messages (JSON) of the chat with her, then opens the chat. */
	private static MessageContentActivity chat(String member, String... messages) {
		// The store is written directly, so the screen loads these rows as history without any
		// network call.
		SQLiteDatabase db = MessageFilter.getInstance().getWritableDatabase();
		UserBase user = new Gson().fromJson(member, UserBase.class);
		ContentValues row = new ContentValues();
		row.put("id", user.getId());
		row.put("user_base", member);
		// The member row is replaced on a repeated id, so a later chat call for "8" with other
		// fields, such as a locked profile, overrides the earlier one.
		db.insertWithOnConflict("members", null, row, SQLiteDatabase.CONFLICT_REPLACE);
		// All messages are cleared first, so each opened chat shows only the messages passed to
		// this call.
		db.delete("messages", null, null);
		for (int i = 0; i < messages.length; i++) {
			JsonObject message = JsonParser.parseString(messages[i]).getAsJsonObject();
			if (!message.has("createDate")) {
				// A message without createDate gets one a minute per index apart within the same
				// hour, e.g. index 3 gets minute 03, so the rows keep the given order.
				message.addProperty("createDate", String.format("2024-05-01 11:%02d:00", i));
			}
			row = new ContentValues();
			row.put("msg_id", "m" + i);
			// Every message is stored as sent by her to "7", the id each test logs in with.
			row.put("sender_id", user.getId());
			row.put("receiver_id", "7");
			row.put("create_date", message.get("createDate").getAsString());
			row.put("message", message.toString());
			db.insert("messages", null, row);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class).putExtra("userBase", user);
		MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, intent).setup().get();
		// Loading is asynchronous; the wait ends once at least the stored number of rows is
		// present.
		ServerRule.await(() -> chat.getAdapter().getCount() >= messages.length);
		return chat;
	}

	/** The row as the list shows it. */
	private static View row(MessageContentActivity chat, int position) {
		// No view is passed for reuse, so each call renders the row from the adapter's current
		// item, while a View read earlier keeps its old state.
		return chat.getAdapter().getView(position, null, (ListView) chat.findViewById(R.id.message_list));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the next started activity, or null when nothing was started.
	 */
	private static String next(MessageContentActivity chat) {
		Intent intent = shadowOf(chat).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void everyKindOfMessageHasItsRowAndTimeHeader() {
		server.login("{\"id\":\"7\",\"gender\":1}");
		server.loadConfig();
		// Four images are given and the third has only an imageUrl, yet the card below counts all
		// four.
		String tweet = "{\"tweetText\":\"春游\",\"listImage\":[{\"thumbnailUrl\":\"/a\"},{\"thumbnailUrl\":\"/b\"},{\"imageUrl\":\"/c\"},{\"thumbnailUrl\":\"/d\"}]}";
		MessageContentActivity chat = chat("{\"id\":\"8\",\"nickName\":\"阿强\",\"gender\":0,\"age\":28,\"height\":\"175\",\"isVipUser\":1}",
				"{\"msgType\":1,\"createDate\":\"2024-05-01 10:00:00\",\"content\":\"你好[微笑]\",\"msgTail\":\"来自北京\",\"isSayHelloMsg\":1,\"distance\":\"1.2km\"}",
				"{\"msgType\":2,\"audioUrl\":\"http://v/1.amr\",\"audioTime\":5,\"createDate\":\"2024-05-01 10:00:03\"}",
				"{\"msgType\":5,\"content\":\"瓶子\",\"msgHint\":\"捡到一个漂流瓶\",\"bottleType\":3,\"createDate\":\"2024-05-01 10:01:00\"}",
				"{\"msgType\":8,\"qaQuestion\":{\"text\":\"周末做什么\"},\"haveAnswer\":{\"myAnswer\":{\"id\":1,\"text\":\"爬山\"},\"taAnswer\":{\"id\":2,\"text\":\"看书\"}}}",
				"{\"msgType\":7,\"content\":\"\",\"tweetMsg\":" + tweet + "}",
				"{\"msgType\":19,\"matchInfo\":\"匹配度80%\",\"introduce\":\"试试这样回复\",\"listReply\":[\"你好呀\",\"在吗\"]}",
				"{\"msgType\":19,\"matchInfo\":\"匹配度60%\",\"introduce\":\"试试\",\"listReply\":[\"周末好\"]}",
				"{\"msgType\":23,\"content\":\"恭喜发财大吉大利万事如意\"}",
				"{\"msgType\":33}",
				"{\"msgType\":-2,\"content\":\"对方已挂断\"}",
				"{\"msgType\":-5,\"content\":\"请文明聊天\"}",
				"{\"msgType\":27,\"content\":\"送你一朵花\"}",
				"{\"msgType\":32,\"imageUrl\":\"" + server.server.getUrl() + "/photo/img/ad1\"}",
				"{\"msgType\":7,\"tweetMsg\":{\"listImage\":[null,{\"thumbnailUrl\":\"/b\"}]}}");
		// Each of the 15 stored messages becomes exactly one row.
		assertEquals(15, chat.getAdapter().getCount());
		View text = row(chat, 0);
		assertEquals("你好[微笑]", text(text, R.id.message_chat_content));
		assertEquals("来自北京", text(text, R.id.message_chat_tail));
		assertEquals(View.VISIBLE, text.findViewById(R.id.message_chat_hint).getVisibility());
		// The member is a VIP, so her received bubble uses the VIP receive background.
		assertEquals(R.drawable.message_chat_list_item_receive_vip_bg,
				shadowOf(text.findViewById(R.id.message_chat_content).getBackground()).getCreatedFromResId());
		// The distance carried by the first message is read from the last row.
		assertEquals("1.2km", text(row(chat, 14), R.id.tv_distance));

		// A header shows when more than five seconds passed since the last one.
		assertEquals("2024-05-01 10:00", text(text, R.id.message_chat_send_time));
		View voice = row(chat, 1);
		// Worked example: the voice at 10:00:03 is 3 seconds after the 10:00:00 header, so its
		// header is hidden, while the bottle at 10:01:00 shows its own.
		assertEquals(View.GONE, voice.findViewById(R.id.message_chat_send_time).getVisibility());
		// An audioTime of 5 shows as 5 followed by two quote marks.
		assertEquals("5''", text(voice, R.id.message_chat_voice_time));
		View bottle = row(chat, 2);
		assertEquals("2024-05-01 10:01", text(bottle, R.id.message_chat_send_time));
		assertEquals("捡到一个漂流瓶", text(bottle, R.id.message_chat_msg_hint));

		View qa = row(chat, 3);
		assertEquals("周末做什么", text(qa, R.id.quesdtion_title));
		assertEquals("我答：爬山", text(qa, R.id.setting_item_name_buttom));
		// Her side is labelled "他答" here because this member's gender is 0.
		assertEquals("他答：看书", text(qa, R.id.setting_item_name));

		// The tweet card opens the tweet at its first image.
		View card = row(chat, 4);
		assertEquals("赞了我的新鲜事", text(card, R.id.description));
		assertEquals("共4张", text(card, R.id.picture_size));
		card.findViewById(R.id.msg_chat_new_thing_item_layout).performClick();
		Intent detail = shadowOf(chat).getNextStartedActivity();
		assertEquals(NewThingDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The card opens at image position 0, along with the whole tweet as a serializable extra.
		assertEquals(0, detail.getIntExtra("imagePosition", -1));
		assertEquals("春游", ((Tweet) detail.getSerializableExtra("tweet")).getText());

		// Each recommendation offers its own replies; a tap sends the chosen one.
		View recommend = row(chat, 5);
		// The recommendation row shows the member's own age and height.
		assertEquals("28岁", text(recommend, R.id.user_age));
		assertEquals("175cm", text(recommend, R.id.user_height));
		ListView replies = recommend.findViewById(R.id.recycler);
		// The second recommendation lists only its own reply, not the first one's.
		assertEquals("周末好", ((ListView) row(chat, 6).findViewById(R.id.recycler)).getAdapter().getItem(0));
		// Position 1 is "在吗"; the send is awaited on the server, and afterwards the reply list of
		// that row is hidden.
		replies.performItemClick(null, 1, 1);
		ServerRule.await(() -> server.server.getReceived("/msg/sendMsg") != null);
		assertEquals("在吗", server.server.getReceived("/msg/sendMsg").get("content").getAsString());
		assertEquals(View.GONE, row(chat, 5).findViewById(R.id.recycler).getVisibility());

		// The red packet text keeps its first nine characters, adds "..." and a second line with
		// the open prompt.
		assertEquals("恭喜发财大吉大利万...\n查看红包", text(row(chat, 7), R.id.message_chat_content));
		row(chat, 8).findViewById(R.id.ll_message_content).performClick();
		// A msgType 33 row opens PrivilegeActivity when tapped.
		assertEquals(PrivilegeActivity.class.getName(), next(chat));
		assertEquals("对方已挂断", text(row(chat, 9), R.id.message_chat_content));
		// A msgType -5 row is itself a TextView, not a layout holding one.
		assertEquals("请文明聊天", ((TextView) row(chat, 10)).getText().toString());
		assertEquals("送你一朵花", text(row(chat, 11), R.id.message_chat_content));

		// The GIF plays once loaded; a tap pauses it under its mask.
		View gif = row(chat, 12);
		// The GIF is served by the test server; its mask turns invisible once loading finishes.
		ServerRule.await(() -> gif.findViewById(R.id.iv_mask).getVisibility() == View.INVISIBLE);
		gif.findViewById(R.id.image).performClick();
		assertEquals(View.VISIBLE, gif.findViewById(R.id.iv_mask).getVisibility());
		// The second tweet card, whose first image is null, still shows its image list.
		assertEquals(View.VISIBLE, row(chat, 13).findViewById(R.id.recycler).getVisibility());
	}

	@Test
	public void aTypedMessageIsSentAndAFailedOneIsSentAgainFromItsIcon() {
		// A VIP man, so his sent bubble uses the VIP send background.
		server.login("{\"id\":\"7\",\"gender\":0,\"isVipUser\":1}");
		server.loadConfig();
		MessageContentActivity chat = chat(HER);
		((EditText) chat.findViewById(R.id.message_edit)).setText("你好");
		// Right after send the row shows a progress indicator while the request runs.
		chat.findViewById(R.id.message_send).performClick();
		View sending = row(chat, 0);
		assertEquals(View.VISIBLE, sending.findViewById(R.id.send_message_progress).getVisibility());
		assertEquals(R.drawable.message_chat_list_item_send_vip_bg,
				shadowOf(sending.findViewById(R.id.message_chat_content).getBackground()).getCreatedFromResId());

		// She is not on the server yet: the message fails.
		ServerRule.await(() -> "对方不存在".equals(ShadowToast.getTextOfLatestToast()));
		View failed = row(chat, 0);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.btn_message_send_failure).getVisibility());

		server.server.addUser(JsonParser.parseString(HER).getAsJsonObject());
		// She now exists on the server, so tapping the failure icon resends the same row, which
		// shows progress again.
		failed.findViewById(R.id.btn_message_send_failure).performClick();
		assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.send_message_progress).getVisibility());
		// A sendType of 2 is how the item reports a completed send.
		ServerRule.await(() -> chat.getAdapter().getItem(0).getSendType() == 2);
		View sent = row(chat, 0);
		assertEquals(View.GONE, sent.findViewById(R.id.send_message_progress).getVisibility());
		assertEquals(View.GONE, sent.findViewById(R.id.btn_message_send_failure).getVisibility());
		// The request carries her id as "uid" and the typed text as "content".
		assertEquals("8", server.server.getReceived("/msg/sendMsg").get("uid").getAsString());
		assertEquals("你好", server.server.getReceived("/msg/sendMsg").get("content").getAsString());

		// The chat opened again shows it from the store.
		Intent intent = new Intent(chat, MessageContentActivity.class).putExtra("userBase", chat.getMember());
		MessageContentActivity again = Robolectric.buildActivity(MessageContentActivity.class, intent).setup().get();
		ServerRule.await(() -> again.getAdapter().getCount() == 1);
		Message stored = again.getAdapter().getItem(0);
		// The reopened chat loads the letter from the store with msgType 3 and sendType 2.
		assertEquals("你好 3 2", stored.getContent() + " " + stored.getMsgType() + " " + stored.getSendType());
	}

	@Test
	public void leavingTheChatWhileALetterIsSendingKeepsItAsSent() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		server.server.addUser(JsonParser.parseString(HER).getAsJsonObject());
		Intent toHer = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class).putExtra("userBase", new Gson().fromJson(HER, UserBase.class));
		// She is on the server before sending, so this send is expected to succeed.
		ActivityController<MessageContentActivity> controller = Robolectric.buildActivity(MessageContentActivity.class, toHer).setup();
		MessageContentActivity chat = controller.get();
		((EditText) chat.findViewById(R.id.message_edit)).setText("你好");
		chat.findViewById(R.id.message_send).performClick();
		// The activity is destroyed before the send finishes; the request still completes and
		// updates the item's sendType.
		controller.pause().stop().destroy();
		ServerRule.await(() -> chat.getAdapter().getItem(0).getSendType() == 2);
		// A new chat reads the letter back from the store with the completed status.
		Intent intent = new Intent(chat, MessageContentActivity.class).putExtra("userBase", chat.getMember());
		MessageContentActivity again = Robolectric.buildActivity(MessageContentActivity.class, intent).setup().get();
		ServerRule.await(() -> again.getAdapter().getCount() == 1);
		assertEquals("你好 2", again.getAdapter().getItem(0).getContent() + " " + again.getAdapter().getItem(0).getSendType());
	}

	@Test
	public void aVoicePlaysWithItsAnimationAndStops() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		// The audio URL is registered as a 1000 ms clip with no preparation delay, so playback
		// starts at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://v/1.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MessageContentActivity chat = chat(HER, "{\"msgType\":2,\"audioUrl\":\"http://v/1.amr\",\"audioTime\":1}");
		TextView voice = row(chat, 0).findViewById(R.id.message_chat_voice_content);
		voice.performClick();
		// The left compound drawable is the playing animation while the voice plays.
		AnimationDrawable playing = (AnimationDrawable) voice.getCompoundDrawables()[0];
		assertTrue(playing.isRunning());
		// A second tap stops playback, halts the animation and swaps in a non-animated drawable.
		voice.performClick();
		assertFalse(playing.isRunning());
		assertFalse(voice.getCompoundDrawables()[0] instanceof AnimationDrawable);

		// A third tap plays again and restarts the same animation object.
		voice.performClick();
		assertTrue(playing.isRunning());
		// Advancing two seconds passes the clip's one-second length, so completion stops the
		// animation without a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(playing.isRunning());
	}

	@Test
	public void anAvatarOpensHerSpaceUnlessItIsLocked() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		// Events are cleared so the check below only sees events from this click.
		Analytics.getEvents().clear();
		MessageContentActivity chat = chat(HER, "{\"msgType\":1,\"content\":\"你好\"}");
		row(chat, 0).findViewById(R.id.message_member_image).performClick();
		Intent space = shadowOf(chat).getNextStartedActivity();
		assertEquals(MemberSpaceActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("8", ((UserBase) space.getSerializableExtra("userBase")).getId());
		// The space opens with her as "userBase" and "messageChat" as the "from" extra.
		assertEquals("messageChat", space.getStringExtra("from"));
		assertTrue(Analytics.getEvents().contains("userImageClick"));

		// The same id stored again with isLock 1 replaces her member row, so this chat shows her
		// as locked.
		MessageContentActivity locked = chat("{\"id\":\"8\",\"gender\":1,\"isLock\":1}", "{\"msgType\":1,\"content\":\"你好\"}");
		View row = row(locked, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.setting_item_icon_lock).getVisibility());
		row.findViewById(R.id.message_member_image).performClick();
		assertEquals("回复即可揭晓对方真实身份", ShadowToast.getTextOfLatestToast());
		// A locked avatar shows the toast and starts no activity.
		assertEquals(null, next(locked));
	}

	@Test
	public void eachLinkInATextDoesItsCommand() throws Exception {
		server.login("{\"id\":\"7\",\"gender\":0}");
		server.loadConfig();
		String[] hrefs = { "user-info", "validate-mobile", "receive-100", "hn-tip", "xzs-tip", "realname", "tel:10086", "/help",
				"http://example.com/a", "sxb-tip", "upload-icon" };
		StringBuilder content = new StringBuilder();
		for (String href : hrefs) {
			// The quotes are written escaped so they stay quote characters inside the JSON content
			// string.
			content.append("<a href=\\\"").append(href).append("\\\">").append(href).append("</a> ");
		}
		MessageContentActivity chat = chat(HER, "{\"msgType\":1,\"content\":\"" + content + "\"}");
		TextView text = row(chat, 0).findViewById(R.id.message_chat_content);
		// The spans come back in text order, so index i matches hrefs[i].
		URLSpan[] spans = ((Spannable) text.getText()).getSpans(0, text.length(), URLSpan.class);
		// Each pair holds the expected activity class and URL for one href; a null class marks an
		// intent with no component, as for tel:, and a null URL skips that check.
		String[][] expected = {
				{ PerfectInformationActivity.class.getName(), null },
				{ PhoneAuthDialog.class.getName(), null },
				{ WebViewActivity.class.getName(), server.server.getUrl() + "/pay/buyBean" },
				{ SettingLoverWomanActivity.class.getName(), null },
				{ AvoidInterferenceActivity.class.getName(), null },
				{ IntegrityAuthActivity.class.getName(), null },
				{ null, "tel:10086" },
				{ WebViewActivity.class.getName(), server.server.getUrl() + "(0)/help" },
				{ WebViewActivity.class.getName(), "http://example.com/a" },
		};
		for (int i = 0; i < expected.length; i++) {
			spans[i].onClick(text);
			Intent intent = shadowOf(chat).getNextStartedActivity();
			// The href is used as the assertion message, so a failure names the link.
			assertEquals(hrefs[i], expected[i][0], intent.getComponent() == null ? null : intent.getComponent().getClassName());
			if (expected[i][1] != null) {
				// A URL is read from the intent data when present, otherwise from the "url" extra.
				assertEquals(expected[i][1], intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("url"));
			}
		}
		// The "sxb-tip" link shows a dialog that is closed with its OK button.
		spans[9].onClick(text);
		ServerRule.dialogView(chat).findViewById(R.id.btn_ok).performClick();

		// The "upload-icon" link starts a photo pick; the chosen photo is uploaded and stored on
		// user "7".
		spans[10].onClick(text);
		Dialogs.pickPhoto(chat);
		ServerRule.await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.server.getUser("7").has("image"));
	}

	/**
	 * Six paid messages in order: image letter, clear photo, real photo, two red packets and a
	 * video.
	 */
	private static final String[] PAID_CONTENT = { "{\"msgType\":18,\"content\":\"看看我\",\"imageUrl\":\"/photo/img/ad1\"}",
			"{\"msgType\":21,\"content\":\"清晰照\"}", "{\"msgType\":22,\"content\":\"真实照片\"}",
			"{\"msgType\":23,\"content\":\"红包\"}", "{\"msgType\":26,\"content\":\"缘分红包\"}",
			"{\"msgType\":30,\"msgTail\":\"一段视频\",\"vedioUrl\":\"http://v/1.mp4\"}" };

	@Test
	public void anUnpaidManSeesTeasersAndIsSentToThePurchasePage() {
		// A man without VIP sees teasers in place of the paid content.
		server.login("{\"id\":\"7\",\"gender\":0}");
		server.loadConfig();
		MessageContentActivity chat = chat(HER, PAID_CONTENT);
		String buy = server.server.getUrl() + "/pay/simpleInfo";
		View image = row(chat, 0);
		// The image letter is replaced by a teaser text, and tapping it opens the /pay/simpleInfo
		// purchase page.
		assertEquals("她给你发来一句悄悄话,点击查看>>", text(image, R.id.message_chat_content));
		image.findViewById(R.id.message_chat_content_layout).performClick();
		assertEquals(buy, shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
		assertEquals("清晰照", text(row(chat, 1), R.id.message_chat_content));
		View video = row(chat, 5);
		assertEquals("一段视频", text(video, R.id.message_chat_content));
		video.findViewById(R.id.image).performClick();
		// Tapping the video starts an activity with the video URL as the "videoUrl" extra.
		assertEquals("http://v/1.mp4", shadowOf(chat).getNextStartedActivity().getStringExtra("videoUrl"));
		View real = row(chat, 2);
		assertEquals(View.VISIBLE, real.findViewById(R.id.iv_mask).getVisibility());
		// The real photo is covered by the mask and drawn at half opacity.
		assertEquals(0.5f, real.findViewById(R.id.image).getAlpha(), 0);
		real.findViewById(R.id.message_chat_content_layout).performClick();
		assertEquals("购买服务", shadowOf(chat).getNextStartedActivity().getStringExtra("title"));

		row(chat, 3).findViewById(R.id.message_chat_content_layout).performClick();
		// The first red packet opens the purchase page only after a request, hence the wait.
		ServerRule.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
		assertEquals(buy, shadowOf(chat).getNextStartedActivity().getStringExtra("url"));

		// The second red packet gives an unpaid man one letter: it shows the tip and the input.
		View packet = row(chat, 4);
		// For this user the checkbox is hidden and the phone prompt appears after loading.
		assertEquals(View.GONE, chat.findViewById(R.id.message_checkbox).getVisibility());
		ServerRule.await(() -> chat.findViewById(R.id.message_auth_phone).getVisibility() == View.VISIBLE);
		// The reply button replaces the input area until the packet is opened.
		RedPacketDialogV2.RedPacketHelper.showReplyButton(chat);
		assertEquals(View.GONE, chat.findViewById(R.id.message_input_layout).getVisibility());
		packet.findViewById(R.id.message_chat_content_layout).performClick();
		ServerRule.dialogView(chat).findViewById(R.id.iv_open).performClick();
		// Opening the second packet adds a seventh row with the letter tip, shows the input and
		// hides the reply button.
		ServerRule.await(() -> chat.getAdapter().getCount() == 7);
		assertEquals("你获得了一次给TA写信的机会", ((TextView) row(chat, 6)).getText().toString());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.message_input_layout).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.message_reply).getVisibility());
		// A packet already opened only shows a used toast on a second tap.
		packet.findViewById(R.id.message_chat_content_layout).performClick();
		assertEquals("红包已经使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidManSeesTheImagesAndOpensTheFirstRedPacket() {
		// The VIP man sees the paid content itself.
		server.login("{\"id\":\"7\",\"gender\":0,\"isVipUser\":1}");
		server.loadConfig();
		MessageContentActivity chat = chat(HER, PAID_CONTENT);
		View image = row(chat, 0);
		assertEquals("看看我", text(image, R.id.message_chat_content));
		ImageView picture = image.findViewById(R.id.image);
		// The image is loaded from the server, and a bitmap width of 8 shows it was decoded.
		ServerRule.await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8);
		View real = row(chat, 2);
		assertEquals(View.GONE, real.findViewById(R.id.iv_mask).getVisibility());
		assertEquals("真实照片", text(real, R.id.message_chat_content));

		row(chat, 3).findViewById(R.id.message_chat_content_layout).performClick();
		ServerRule.await(() -> dialog(chat, RedPacketDialog.class) != null);
		// Opening the first packet is refused until he recharges, and the dialog then closes.
		dialog(chat, RedPacketDialog.class).getView().findViewById(R.id.iv_open).performClick();
		ServerRule.await(() -> "充值后才能领取红包".equals(ShadowToast.getTextOfLatestToast()));
		ServerRule.await(() -> dialog(chat, RedPacketDialog.class) == null);

		// The second packet is expired, so no dialog for it is shown.
		row(chat, 4).findViewById(R.id.message_chat_content_layout).performClick();
		ServerRule.await(() -> "红包已经过期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, dialog(chat, RedPacketDialogV2.class));
	}

	/**
	 * Returns the first fragment of the given type in the activity's support fragment manager, or
	 * null if none is attached.
	 */
	private static Fragment dialog(MessageContentActivity chat, Class<?> type) {
		for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		return null;
	}
}
