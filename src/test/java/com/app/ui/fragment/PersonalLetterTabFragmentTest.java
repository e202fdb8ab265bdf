/*
 * Robolectric tests for the messages tab (fragment tag "tab1") of HomeActivity, with its three
 * titled pages, notification rows, conversation list, recommendations, advert, privilege banner
 * and phone prompt. Tests seed the MessageFilter SQLite store directly and the fake server from
 * ServerRule. They then open the tab through home, which other test classes reuse together with
 * notificationPage and count. State changes arrive through EventBus events, server answers and
 * screens opened from rows, and assertions wait on views with ServerRule.await. answered and next
 * pair a request or a started intent with the step that caused it.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.app.ui.activity.InterceptWomanInfoActivityTest.recommend;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.MsgBoxRefreshEvent;
import com.app.event.MsgCountEvent;
import com.app.event.RefreshEvent;
import com.app.event.TabActionEvent;
import com.app.event.UnreadCountEvent;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.Ask4InfoContentSayHellosActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.NoveltyCommentListActivity;
import com.app.ui.activity.ReceiveNewThingListActivity;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.app.widget.dialog.CustomDialog;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PhoneAuthDialog;
import com.app.ui.activity.PrivilegeActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.widget.IndicatorLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalLetterTabFragmentTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens home on the messages tab. */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The tab switch is a tap on the bottom bar, as a user makes it.
		home.findViewById(R.id.home_tab_letter).performClick();
		// the next frame lays the tab and its pages out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return home;
	}

	/** Opens home on the messages tab's 通知 page. */
	public static HomeActivity notificationPage() {
		HomeActivity home = home();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0);
		return home;
	}

	/** The unread count that a row of the 通知 page shows, "" when it shows none. */
	public static String count(HomeActivity home, int row) {
		TextView count = home.findViewById(row).findViewById(R.id.notification_count);
		// The count view is hidden when there is nothing unread, so this returns "" instead of its
		// stale text.
		return count.getVisibility() == View.VISIBLE ? text(count) : "";
	}

	/** Stores him as a member and his letters to me (unread); with mine, one I wrote him before. */
	private static void letters(String me, boolean mine, String... texts) {
		SQLiteDatabase db = MessageFilter.getInstance().getWritableDatabase();
		ContentValues member = new ContentValues();
		// The member row holds the sender's UserBase JSON, which the conversation list reads for
		// name and gender.
		member.put("id", "8");
		member.put("user_base", "{\"id\":\"8\",\"nickName\":\"阿强\",\"gender\":0}");
		db.insert("members", null, member);
		// When mine is set, the loop starts at -1 to write one extra letter from me to him,
		// already read. Every text index from 0 writes an unread letter from him to me.
		for (int i = mine ? -1 : 0; i < texts.length; i++) {
			ContentValues message = new ContentValues();
			message.put("sender_id", i < 0 ? me : "8");
			message.put("receiver_id", i < 0 ? "8" : me);
			message.put("content", i < 0 ? "你好" : texts[i]);
			// The day digit is i + 2, so later letters sort later and my letter comes first. It
			// stays a single digit for up to eight texts.
			message.put("create_date", "2024-05-0" + (i + 2) + " 10:00:00");
			message.put("is_read", i < 0 ? 1 : 0);
			db.insert("messages", null, message);
		}
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Waits for the server to take a new request on the path and for its answer to arrive. */
	private void answered(String path, Object before) {
		// Identity comparison: passing null waits for the first request, and passing an earlier
		// object waits for a newer one.
		ServerRule.await(() -> server.server.getReceived(path) != before);
		// The wait gives the app time to handle the answer after the server has taken the request.
		ServerRule.settle(500);
	}

	/** The screen started next, or null. */
	private static String next(HomeActivity home) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Null when no screen was started, so tests can assert that a tap opened nothing.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void threeTitledPagesStartByUnreadCountAndFollowTheEvents() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		// three unread letters from a man she wrote to, as the last fetch counted them
		letters("7", true, "a", "b", "c");
		// The unread count is set before the activity is built, so the tab reads 3 when it picks
		// its first page; page 2 is asserted below.
		YYApplication.getInstance().setUnreadCount(3);
		// Cleared so that the contains checks see only events from this test.
		Analytics.getEvents().clear();
		HomeActivity home = home();
		ViewPager pager = home.findViewById(R.id.pager);
		IndicatorLinearLayout indicator = home.findViewById(R.id.indicator);
		PersonalLetterTabFragment tab = (PersonalLetterTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab1");
		assertEquals("通知 信件 老友", text(indicator.getLeftTextView(0)) + " " + text(indicator.getLeftTextView(1)) + " " + text(indicator.getLeftTextView(2)));
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, tab.getView().findViewById(R.id.action_bar_right).getVisibility());

		pager.setCurrentItem(0);
		assertTrue(Analytics.getEvents().contains("notificationTab"));
		assertTrue(Analytics.getEvents().contains("page:NotificationFragment"));
		// The empty hint shows only after the notification list has loaded and found nothing.
		ServerRule.await(() -> home.findViewById(R.id.msg_empty).getVisibility() == View.VISIBLE);
		assertEquals("还没有收到动态通知", text(home.findViewById(R.id.msg_empty)));
		// a notification that comes later shows in the list
		ContentValues tweet = new ContentValues();
		tweet.put("tweet_id", "t1");
		tweet.put("text", "阿强评论了你的动态");
		MessageFilter.getInstance().getWritableDatabase().insert("msgbox_tweets", null, tweet);
		// The row is written straight to the store, so the page shows it only after this event
		// makes it reload.
		EventBus.getInstance().post(new MsgBoxRefreshEvent());
		ServerRule.await(() -> home.findViewById(R.id.my_publish_listview).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.msg_empty).getVisibility());

		// MsgCountEvent sets the number on page 1's title. UnreadCountEvent shows the marker on
		// page 2's title for a count of 2 and hides it for 0.
		EventBus.getInstance().post(new MsgCountEvent(5));
		EventBus.getInstance().post(new UnreadCountEvent(2));
		assertEquals("5", text(indicator.getRightTextView(1)));
		assertEquals(View.VISIBLE, indicator.getRightTextView(2).getVisibility());
		EventBus.getInstance().post(new UnreadCountEvent(0));
		assertEquals(View.GONE, indicator.getRightTextView(2).getVisibility());

		// Hiding resets the page by the unread count; showing again keeps three pages.
		FragmentManager fm = home.getSupportFragmentManager();
		// Hiding the tab moves the pager back to the page chosen from the unread count.
		fm.beginTransaction().hide(tab).commitNow();
		assertEquals(2, pager.getCurrentItem());
		fm.beginTransaction().show(tab).commitNow();
		assertEquals(3, pager.getAdapter().getCount());

		// A tab whose view is not shown yet takes the scroll-to-top action without failing.
		PersonalLetterTabFragment hidden = new PersonalLetterTabFragment();
		// A second, hidden fragment with no shown view must take the scroll-to-top event without
		// throwing; the test fails if it throws.
		fm.beginTransaction().add(R.id.home_tab_content, hidden).hide(hidden).commitNow();
		EventBus.getInstance().post(new TabActionEvent(3));

		// A refresh reloads the recommendations.
		server.server.addUser(JsonParser.parseString("{\"id\":\"8\",\"gender\":1,\"nickName\":\"小美\"}").getAsJsonObject());
		EventBus.getInstance().post(new RefreshEvent());
		ViewGroup users = tab.getView().findViewById(R.id.recommend_users);
		ServerRule.await(() -> users.getChildCount() == 1);
	}

	@Test
	public void aMansLettersAndGreetingReachHerAndHerChatReadsThem() {
		String her = "{\"id\":\"7\",\"gender\":1,\"nickName\":\"小美\"}";
		server.server.addUser(JsonParser.parseString(her).getAsJsonObject());
		server.login("{\"id\":\"8\",\"gender\":0,\"nickName\":\"阿强\"}");
		// The chat partner goes in as the userBase extra, parsed from her JSON.
		Intent toHer = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class).putExtra("userBase", new Gson().fromJson(her, UserBase.class));
		MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, toHer).setup().get();
		for (String letter : new String[] { "你好", "在吗" }) {
			((EditText) chat.findViewById(R.id.message_edit)).setText(letter);
			chat.findViewById(R.id.message_send).performClick();
			// one at a time, so that the server has them in the order written
			ServerRule.await(() -> chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).getSendType() == 2);
		}
		// The helper is given a one-element array with her, so the greeting screen's first image
		// slot is her.
		recommend("[" + her + "]");
		Ask4InfoContentSayHellosActivity greet = Robolectric.setupActivity(Ask4InfoContentSayHellosActivity.class);
		((CheckBox) greet.findViewById(R.id.image_layout_1).findViewById(R.id.image_icon)).setChecked(true);
		greet.findViewById(R.id.say_hello_layout).performClick();
		// The batch greeting is sent once the checked slot is submitted; waiting for the request
		// keeps it ahead of her login.
		ServerRule.await(() -> server.server.getReceived("/msg/batchSayHello") != null);

		// she opens the app on her phone, with its own store
		MessageFilter.getInstance().getWritableDatabase().delete("messages", null, null);
		server.login(her);
		HomeActivity home = home();
		ListView list = home.findViewById(R.id.conversation_list);
		IndicatorLinearLayout indicator = home.findViewById(R.id.indicator);
		// the letters tab's badge counts his two letters and his greeting
		ServerRule.await(() -> list.getChildCount() == 1 && "3".equals(text(indicator.getRightTextView(1))));
		assertEquals("阿强", text(list.getChildAt(0).findViewById(R.id.conversation_name)));
		assertEquals("在吗", text(list.getChildAt(0).findViewById(R.id.conversation_content)));
		// The row shows his last letter and his two unread letters.
		assertEquals("2", text(list.getChildAt(0).findViewById(R.id.conversation_unread)));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// The chat is built from the intent the row tap started, so it opens with the sender the
		// list passed.
		MessageContentActivity hers = Robolectric.buildActivity(MessageContentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ServerRule.await(() -> hers.getAdapter().getCount() == 2);
		assertEquals("你好 在吗", hers.getAdapter().getItem(0).getContent() + " " + hers.getAdapter().getItem(1).getContent());
		// Reading the two letters leaves only the greeting in the badge, and clears the row's
		// unread count.
		ServerRule.await(() -> "1".equals(text(indicator.getRightTextView(1)))
				&& list.getChildAt(0).findViewById(R.id.conversation_unread).getVisibility() == View.GONE);

		// the 通知 page's greeting row opens her list; back, the row and the badge drop
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0);
		View row = home.findViewById(R.id.notification_say_hello);
		ServerRule.await(() -> "1".equals(count(home, R.id.notification_say_hello)));
		assertEquals("给我打招呼的人", text(row.findViewById(R.id.notification_title)));
		row.performClick();
		ReceiveSayHelloListActivity hellos = Robolectric.buildActivity(ReceiveSayHelloListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView greetings = hellos.findViewById(R.id.conversation_list);
		ServerRule.await(() -> greetings.getChildCount() == 1);
		assertEquals("阿强", text(greetings.getChildAt(0).findViewById(R.id.conversation_name)));
		assertEquals("你好，很高兴认识你", text(greetings.getChildAt(0).findViewById(R.id.conversation_content)));
		hellos.onBackPressed();
		// Leaving the greeting list clears the row's count, and the letters badge is hidden once
		// nothing is unread.
		ServerRule.await(() -> "".equals(count(home, R.id.notification_say_hello)) && indicator.getRightTextView(1).getVisibility() == View.GONE);
	}

	@Test
	public void aCommentOnHisTweetComesAfterARefusedFetchAndIsReadOnLeavingItsList() {
		server.server.addUser(JsonParser.parseString("{\"id\":\"9\",\"gender\":1,\"nickName\":\"小美\"}").getAsJsonObject());
		server.login("{\"id\":\"8\",\"gender\":0,\"listTweet\":[{\"id\":\"t1\",\"text\":\"周末去爬山\"}]}");
		server.server.addComment("9", "8", "t1", "好美的风景");
		// home's fetch is refused: nothing is stored, and the comment stays on the server
		server.server.refuseNext("/msg/getNewMsg");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Passing null waits for the first fetch, the refused one; nothing is stored from it, as
		// the count of zero shows.
		answered("/msg/getNewMsg", null);
		assertEquals(0, DatabaseUtils.queryNumEntries(MessageFilter.getInstance().getReadableDatabase(), "new_comments"));

		// the messages tab fetches again
		home.findViewById(R.id.home_tab_letter).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0);
		// The tab's own fetch brings the comment, and the new comment row counts 1.
		ServerRule.await(() -> "1".equals(count(home, R.id.notification_new_comment)));
		home.findViewById(R.id.notification_new_comment).performClick();
		ActivityController<NoveltyCommentListActivity> comments = Robolectric.buildActivity(NoveltyCommentListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		RecyclerView list = comments.get().findViewById(R.id.recyclerview);
		ServerRule.await(() -> list.getChildCount() == 1);
		assertEquals("小美", text(list.getChildAt(0).findViewById(R.id.comment_name)));
		assertEquals("好美的风景", text(list.getChildAt(0).findViewById(R.id.comment_text)));
		// Taking the list screen through pause, stop and destroy is what marks the comment read;
		// the row's count then clears.
		comments.pause().stop().destroy();
		ServerRule.await(() -> "".equals(count(home, R.id.notification_new_comment)));
	}

	@Test
	public void theNewThingsRowOpensItsEmptyList() {
		server.login("{\"id\":\"7\",\"gender\":1}");
		HomeActivity home = notificationPage();
		View row = home.findViewById(R.id.notification_new_thing);
		assertEquals("收到的新鲜事", text(row.findViewById(R.id.notification_title)));
		row.performClick();
		ReceiveNewThingListActivity things = Robolectric.buildActivity(ReceiveNewThingListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The empty hint shows once the list has loaded with no entries.
		ServerRule.await(() -> things.findViewById(R.id.conversation_empty).getVisibility() == View.VISIBLE);
		assertEquals("还没有收到新鲜事", text(things.findViewById(R.id.conversation_empty)));
	}

	@Test
	public void aWomanIgnoresAllUnreadAndARowOpensTheChat() {
		// She is not on the server, so fetching her new messages fails: the store stays as it was.
		YYApplication.getInstance().setCurrentUser(new Gson().fromJson("{\"id\":\"7\",\"gender\":1}", User.class));
		// Two unread letters from one sender, so the list shows a single conversation.
		letters("7", false, "你好0", "你好1");
		HomeActivity home = home();
		View tab = home.getSupportFragmentManager().findFragmentByTag("tab1").getView();
		ListView list = tab.findViewById(R.id.conversation_list);
		// getCount checks the adapter and getChildCount checks that the row has been laid out, so
		// getChildAt(0) below is safe.
		ServerRule.await(() -> list.getCount() == 1 && list.getChildCount() == 1);
		ServerRule.await(() -> server.server.getReceived("/msg/getNewMsg") != null);
		assertEquals("阿强", text(list.getChildAt(0).findViewById(R.id.conversation_name)));
		assertEquals("你好1", text(list.getChildAt(0).findViewById(R.id.conversation_content)));
		assertEquals("2", text(list.getChildAt(0).findViewById(R.id.conversation_unread)));
		// the tab shows the count as it opens
		IndicatorLinearLayout indicator = tab.findViewById(R.id.indicator);
		ServerRule.await(() -> "2".equals(text(indicator.getRightTextView(1))));

		tab.findViewById(R.id.action_bar_right).performClick();
		// Confirms the prompt in the dialog that the tap opened.
		ServerRule.dialogView(home).findViewById(R.id.btn_ok).performClick();
		ServerRule.await(() -> "已忽略全部未读".equals(ShadowToast.getTextOfLatestToast()));
		ServerRule.await(() -> server.server.getReceived("/msg/filterUnread") != null);
		// The request carries type 6.
		assertEquals(6, server.server.getReceived("/msg/filterUnread").get("type").getAsInt());
		ServerRule.await(() -> list.getChildAt(0).findViewById(R.id.conversation_unread).getVisibility() == View.GONE);

		// With nothing unread, nothing is sent.
		ShadowToast.reset();
		// The last request object is kept, so assertSame shows that the second confirm, with
		// nothing unread, sent no new request but still showed the toast.
		Object sent = server.server.getReceived("/msg/filterUnread");
		tab.findViewById(R.id.action_bar_right).performClick();
		ServerRule.dialogView(home).findViewById(R.id.btn_ok).performClick();
		ServerRule.await(() -> "已忽略全部未读".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(sent, server.server.getReceived("/msg/filterUnread"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened for the sender of the tapped conversation.
		assertEquals("8", ((UserBase) chat.getSerializableExtra("userBase")).getId());
	}

	@Test
	public void recommendedUsersAndTheAdvertComeFromTheServer() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		server.server.addUser(JsonParser.parseString("{\"id\":\"8\",\"gender\":1,\"nickName\":\"小美\"}").getAsJsonObject());
		// Two users are added, but only the gender 1 one is expected in the list for this gender 0
		// user.
		server.server.addUser(JsonParser.parseString("{\"id\":\"9\",\"gender\":0,\"nickName\":\"阿强\"}").getAsJsonObject());
		HomeActivity home = home();
		ViewGroup users = home.findViewById(R.id.recommend_users);
		ImageView ad = home.findViewById(R.id.ad_image_view);
		// The image loader hands its images out after a short batching delay.
		ServerRule.await(() -> {
			// Each poll moves the main looper clock forward by 100 ms, so the image loader's
			// delayed delivery can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return users.getChildCount() == 1 && ad.getDrawable() != null;
		});
		assertEquals("小美", text(users.getChildAt(0)));
		assertEquals(View.VISIBLE, ad.getVisibility());

		ad.performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.server.getUrl() + "/ad/1", page.getStringExtra("url"));

		users.getChildAt(0).performClick();
		assertEquals(MessageContentActivity.class.getName(), next(home));
	}

	@Test
	public void theUnpaidBannerOpensThePrivilegeDialogAndItsTextsRotate() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		HomeActivity home = home();
		ViewFlipper flipper = home.findViewById(R.id.viewFlipper);
		ServerRule.await(() -> flipper.getChildCount() == 2);
		assertEquals("小美 开通了短信包月，收到了 阿强 的来信", text(flipper.getChildAt(0)));
		assertTrue(flipper.isFlipping());
		// The flipper rotates its two texts every 4000 ms.
		assertEquals(4000, flipper.getFlipInterval());

		home.findViewById(R.id.privilege_image).performClick();
		View dialog = ServerRule.dialogView(home);
		ViewGroup texts = dialog.findViewById(R.id.text_layout);
		assertEquals("开通短信包月", text(texts.getChildAt(0)));
		assertEquals("每月仅需10元", text(texts.getChildAt(2)));
		dialog.findViewById(R.id.btn_see).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page URL carries the signed-in user's id as uid.
		assertEquals(server.server.getUrl() + "/pay/smsMonthly?uid=7", page.getStringExtra("url"));
		// the popup slides out and goes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(CustomDialog.current());
	}

	@Test
	public void theBannerFollowsThePlanAndTheMonthlyFlag() {
		// gender, plan, monthly flag -> banner shown, what a tap opens
		Object[][] cases = {
				{ 0, 0, 1, true, PrivilegeActivity.class.getName() },
				{ 0, 1, 0, true, PrivilegeActivity.class.getName() },
				{ 0, 2, 0, false, null },
				{ 0, 2, 1, true, PrivilegeActivity.class.getName() },
				{ 0, 3, 0, false, null },
				{ 1, 0, 0, true, null },
		};
		// Ids start at 20 and go up by one per case, so each case signs in a different user.
		int id = 20;
		for (Object[] c : cases) {
			server.login("{\"id\":\"" + id++ + "\",\"gender\":" + c[0] + ",\"planType\":" + c[1] + ",\"isSMSMonthly\":" + c[2] + "}");
			// The last privilege request is kept, so that answered waits for the one this case's
			// home triggers.
			Object before = server.server.getReceived("/privilege/getPrivilegeInfo");
			HomeActivity home = home();
			answered("/privilege/getPrivilegeInfo", before);
			// The plan and flag name the failing case in the assert messages.
			String name = c[1] + "/" + c[2];
			assertEquals(name, c[3], home.findViewById(R.id.privilege_layout).getVisibility() == View.VISIBLE);
			if ((Boolean) c[3]) {
				home.findViewById(R.id.privilege_image).performClick();
				// Idling runs any work the tap posted before the started screen is read.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(name, c[4], next(home));
				// No dialog fragment was left open by the tap.
				assertNull(name, home.getSupportFragmentManager().findFragmentByTag("dialog"));
			}
		}
	}

	@Test
	public void aMansSecondVisitAsksOnceForHisPhoneTheTitlesSwitchAndTheBannerKeepsItsTexts() {
		// isVerifyMobile 0 is the unverified state the prompt reacts to; loadConfig reads the
		// server's config before home starts.
		server.login("{\"id\":\"7\",\"gender\":0,\"isVerifyMobile\":0}");
		server.loadConfig();
		HomeActivity home = home();
		ViewFlipper flipper = home.findViewById(R.id.viewFlipper);
		answered("/privilege/getPrivilegeInfo", null);
		assertEquals(2, flipper.getChildCount());
		// The first visit asks nothing about the phone.
		assertNull(server.server.getReceived("/pay/isVerificationMobile"));
		IndicatorLinearLayout indicator = home.findViewById(R.id.indicator);
		ViewPager pager = home.findViewById(R.id.pager);
		// The indicator's child index matches the pager page it selects.
		indicator.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		indicator.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());

		Object before = server.server.getReceived("/privilege/getPrivilegeInfo");
		home.findViewById(R.id.home_tab_my_space).performClick();
		home.findViewById(R.id.home_tab_letter).performClick();
		// Leaving and returning makes the second visit, which shows the phone prompt.
		ServerRule.await(() -> home.getSupportFragmentManager().findFragmentByTag("PhoneValidationDialogYuanFen") != null);
		View dialog = home.getSupportFragmentManager().findFragmentByTag("PhoneValidationDialogYuanFen").getView();
		assertEquals("验证手机，缘分不再错过", text(dialog.findViewById(R.id.tv_pv_yuanfen_1)));
		assertEquals("验证即送3天VIP体验", text(dialog.findViewById(R.id.tv_pv_yuanfen_3)));
		dialog.findViewById(R.id.btn_pv_dialog_yuanfen_2).performClick();
		assertEquals(PhoneAuthDialog.class.getName(), next(home));
		answered("/privilege/getPrivilegeInfo", before);
		// The privilege info is fetched again, but the flipper still holds two texts rather than a
		// second copy.
		assertEquals(2, flipper.getChildCount());

		// asked again as he leaves the tab, the prompt does not show twice
		before = server.server.getReceived("/pay/isVerificationMobile");
		home.findViewById(R.id.home_tab_my_space).performClick();
		// Leaving the tab triggers a new verification request, but the prompt is not shown a
		// second time.
		answered("/pay/isVerificationMobile", before);
		assertNull(home.getSupportFragmentManager().findFragmentByTag("PhoneValidationDialogYuanFen"));
	}
}
