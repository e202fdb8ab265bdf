/*
 * Exercises the Q&A screen end to end. The helpers load config, open QAAskActivity with a blank
 * Topic and the life-habit fragment class, tap an answer, and wait for the two-row match list
 * against user 8. The tests then cover a man's unlock letter and the event, database row and lock
 * icon it leaves. They also cover a woman's unlock and how it reaches the other user's
 * notification page and received Q&A list, the avatar-review, no-avatar and unpaid paths, and a
 * match built from a Tweet with no other user.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.db.DbManager;
import com.app.drawables.EventBus;
import com.app.event.UpdateTweetEvent;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.ui.fragment.PersonalLetterTabFragmentTest;
import com.app.ui.fragment.QaAskLifeHabitFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QAAskActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the Q&A as my space does, waits for the first question and taps the answer with that text. */
	private QAAskActivity answer(String answer) {
		server.loadConfig();
		// The intent names the activity explicitly and carries a blank Topic and the fragment
		// class under "clas", as the screen is opened from my space.
		Intent intent = new Intent().putExtra("topic", new Topic()).putExtra("clas", QaAskLifeHabitFragment.class);
		QAAskActivity activity = Robolectric.buildActivity(QAAskActivity.class, intent.setClassName("com.app", QAAskActivity.class.getName())).setup().get();
		ViewGroup answers = activity.findViewById(R.id.qa_answers);
		ServerRule.await(() -> answers.getChildCount() == 3);
		assertEquals("周末你更喜欢怎么过？", text(activity.findViewById(R.id.qa_question_text)));
		for (int i = 0; i < answers.getChildCount(); i++) {
			if (answer.equals(text(answers.getChildAt(i)))) {
				answers.getChildAt(i).performClick();
			}
		}
		return activity;
	}

	/** Signs in "me", answers the first question and waits for the match with a woman (added) or a man who answered it. */
	private QAAskActivity matching(String me) {
		// User 8 is added only when missing. A test can therefore add its own user 8 first, as the
		// woman's test does, and calling this several times in one test never adds it twice. This
		// default user 8 is a woman who chose answer 2 to question 1.
		if (server.server.getUser("8") == null) {
			server.server.addUser(JsonParser.parseString("{\"id\":\"8\",\"gender\":1,\"nickName\":\"小美\",\"listQa\":[{\"questionId\":1,\"answerId\":2}]"
					+ image("") + "}").getAsJsonObject());
		}
		// Each call signs in again, so the later calls in one test switch the current user before
		// the screen opens.
		server.login(me);
		QAAskActivity activity = answer("宅在家里");
		// Waits until the match list exists with two rows: the other user's answer at row 0 and
		// mine at row 1.
		ServerRule.await(() -> activity.findViewById(R.id.qa_listview) != null
				&& ((ListView) activity.findViewById(R.id.qa_listview)).getChildCount() == 2);
		return activity;
	}

	/** A real avatar, served by the stand-in. */
	private String image(String more) {
		// Returns a fragment that starts with a comma, to be appended inside a user object, and
		// more adds extra image fields. For example, image("") gives
		// ,"image":{"thumbnailUrl":"<server url>/photo/img/ad"}.
		return ",\"image\":{\"thumbnailUrl\":\"" + server.server.getUrl() + "/photo/img/ad\"" + more + "}";
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static View row(QAAskActivity activity, int position, int id) {
		// Position counts laid-out children of the list, so the row must already be on screen.
		return ((ListView) activity.findViewById(R.id.qa_listview)).getChildAt(position).findViewById(id);
	}

	@Test
	public void aManAnswersSeesTheMatchAndUnlocksHerWithALetter() {
		QAAskActivity activity = matching("{\"id\":\"7\",\"gender\":0,\"nickName\":\"阿强\"" + image("") + "}");
		// The man gets 10 beans before unlocking. The unpaid test sets none and meets the pay page
		// instead.
		server.server.setBeans("7", 10);
		assertEquals("周末你更喜欢怎么过？", text(activity.findViewById(R.id.quesdtion_title)));
		TextView hers = (TextView) row(activity, 0, R.id.setting_item_name);
		assertEquals("她答：出门逛逛", text(hers));
		// the answers differ: hers is coloured
		ForegroundColorSpan span = ((Spanned) hers.getText()).getSpans(0, hers.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFF25E3D, span.getForegroundColor());
		assertEquals("我答：宅在家里", text(row(activity, 1, R.id.setting_item_name)));
		assertEquals(View.VISIBLE, row(activity, 0, R.id.setting_item_icon_lock).getVisibility());
		TextView see = activity.findViewById(R.id.qa_send_question_id);
		assertEquals("想看她", text(see));

		// a man writes an unlock letter, which may not be empty
		see.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_layout).getVisibility());
		activity.findViewById(R.id.send_btn).performClick();
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		// The recorder is registered only around the successful send, so its first event must come
		// from that send.
		Posted posted = new Posted();
		EventBus.getInstance().register(posted);
		((EditText) activity.findViewById(R.id.edit_text)).setText("你好，想认识你");
		activity.findViewById(R.id.send_btn).performClick();
		ServerRule.await(() -> "解锁信发送成功，请等待回复".equals(ShadowToast.getTextOfLatestToast()));
		EventBus.getInstance().unregister(posted);
		assertEquals("你好，想认识你", server.server.getReceived("/msg/sendUnlockMsg").get("content").getAsString());
		assertEquals(1, server.server.getReceived("/msg/sendUnlockMsg").get("questionId").getAsInt());
		assertFalse(see.isEnabled());
		assertTrue(posted.events.get(0) instanceof UpdateTweetEvent);
		// After the send, the local objects table must hold exactly one row.
		assertEquals(1, DatabaseUtils.queryNumEntries(DbManager.getInstance().getReadableDatabase(), "objects"));
		// the lock shakes off, and her avatar opens her space
		ServerRule.await(() -> row(activity, 0, R.id.setting_item_icon_lock).getVisibility() == View.GONE);
		row(activity, 0, R.id.setting_item_icon).performClick();
		Intent space = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberSpaceActivity.class.getName(), space.getComponent().getClassName());
		// The default of 0 keeps a missing extra apart from the expected value 3.
		assertEquals(3, space.getIntExtra("userInfoBtnType", 0));

		// another question
		activity.findViewById(R.id.qa_change_question_id).performClick();
		ServerRule.await(() -> activity.findViewById(R.id.qa_question_text) != null
				&& "你最喜欢哪类电影？".equals(text(activity.findViewById(R.id.qa_question_text))));
	}

	@Test
	public void aWomanUnlocksHimAndHisQaListShowsItUntilHeClearsIt() {
		// Here user 8 is a man who chose answer 1. Adding him first makes matching skip its
		// default woman.
		String him = "{\"id\":\"8\",\"gender\":0,\"nickName\":\"阿强\",\"listQa\":[{\"questionId\":1,\"answerId\":1}]}";
		server.server.addUser(JsonParser.parseString(him).getAsJsonObject());
		QAAskActivity woman = matching("{\"id\":\"9\",\"gender\":1,\"nickName\":\"小美\"" + image("") + "}");
		server.server.setBeans("9", 10);
		woman.findViewById(R.id.qa_send_question_id).performClick();
		ServerRule.await(() -> server.server.getReceived("/msg/sendUnlockMsg") != null);

		// he opens the app: the 通知 page's Q&A row counts it and opens his Q&A messages
		server.login(him);
		HomeActivity home = PersonalLetterTabFragmentTest.notificationPage();
		ServerRule.await(() -> "1".equals(PersonalLetterTabFragmentTest.count(home, R.id.notification_qa)));
		assertEquals("收到的问答", text(home.findViewById(R.id.notification_qa).findViewById(R.id.notification_title)));
		home.findViewById(R.id.notification_qa).performClick();
		// The intent the home screen started is used to build the list activity, so the screen
		// opens with exactly what the tap produced.
		ReceiveQAListActivity qa = Robolectric.buildActivity(ReceiveQAListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = qa.findViewById(R.id.conversation_list);
		ServerRule.await(() -> list.getChildCount() == 1);
		assertEquals("小美", text(list.getChildAt(0).findViewById(R.id.conversation_name)));
		assertEquals("解锁了你的问答", text(list.getChildAt(0).findViewById(R.id.conversation_content)));
		qa.findViewById(R.id.action_bar_right).performClick();
		// Confirming with sure in the dialog clears the list, and the wait ends once the adapter
		// is empty.
		ServerRule.dialogView(qa).findViewById(R.id.sure).performClick();
		ServerRule.await(() -> list.getCount() == 0);
	}

	@Test
	public void unlockingNeedsAReviewedRealAvatarAndPayment() throws Exception {
		// an avatar under review
		QAAskActivity activity = matching("{\"id\":\"7\",\"gender\":0" + image(",\"isMain\":10") + "}");
		activity.findViewById(R.id.qa_send_question_id).performClick();
		assertEquals("头像审核中，请耐心等待!", ShadowToast.getTextOfLatestToast());

		// no avatar: upload one first, then the screen closes
		QAAskActivity noAvatar = matching("{\"id\":\"7\",\"gender\":0}");
		noAvatar.findViewById(R.id.qa_send_question_id).performClick();
		// With no avatar a dialog appears instead of a toast, and it is dismissed before the
		// upload path is tried.
		assertEquals("她只对有头像的异性公开身份", text(ShadowDialog.getLatestDialog().findViewById(R.id.insert_picture_hint)));
		ShadowDialog.getLatestDialog().dismiss();
		// Resetting toasts means the next wait can only be satisfied by a toast raised after the
		// upload.
		ShadowToast.reset();
		Dialogs.pickPhoto(noAvatar, R.id.qa_send_question_id);
		ServerRule.await(() -> "头像审核中，请耐心等待!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.server.getReceived("/photo/uploadImg").get("type").getAsString());
		assertTrue(noAvatar.isFinishing());

		// unpaid: a woman greets at once (their answers are the same, so no question) and gets the pay page
		QAAskActivity woman = matching("{\"id\":\"9\",\"gender\":1" + image("") + "}");
		TextView see = woman.findViewById(R.id.qa_send_question_id);
		assertEquals("想看他", text(see));
		see.performClick();
		// peek does not consume the intent, so the following get returns the same one.
		ServerRule.await(() -> shadowOf(woman).peekNextStartedActivity() != null);
		Intent pay = shadowOf(woman).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("付费拦截", pay.getStringExtra("title"));
		assertEquals(server.server.getUrl() + "/pay/recharge?uid=9", pay.getStringExtra("url"));
		// Even unpaid, an unlock request reaches the server, with empty content and question id 0,
		// and the button stays enabled.
		assertEquals("", server.server.getReceived("/msg/sendUnlockMsg").get("content").getAsString());
		assertEquals(0, server.server.getReceived("/msg/sendUnlockMsg").get("questionId").getAsInt());
		assertTrue(see.isEnabled());
	}
	@Test
	public void aMatchWithoutTheOtherUserStillShowsBothAnswers() {
		server.login("{\"id\":\"7\",\"gender\":0}");
		// No other user and no server match are involved: showMatching receives a Tweet parsed
		// straight from JSON that holds only the two answers.
		QAAskActivity activity = Robolectric.setupActivity(QAAskActivity.class);
		activity.showMatching(new Gson().fromJson("{\"haveAnswer\":{\"taAnswer\":{\"text\":\"出门逛逛\"},\"myAnswer\":{\"text\":\"宅在家里\"}}}", Tweet.class));
		ServerRule.await(() -> activity.findViewById(R.id.qa_listview) != null
				&& ((ListView) activity.findViewById(R.id.qa_listview)).getChildCount() == 2);
		// Without the other user, row 0 still shows the other answer, labelled 他答, and row 1 shows
		// mine.
		assertEquals("他答：出门逛逛", text(row(activity, 0, R.id.setting_item_name)));
		assertEquals("我答：宅在家里", text(row(activity, 1, R.id.setting_item_name)));
	}
}
