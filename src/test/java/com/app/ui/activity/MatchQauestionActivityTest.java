/*
 * Robolectric tests of the screen that compares her question answers with the logged-in user's.
 * The test server is given her user, and she is also passed as the "user" extra, so the screen
 * loads her answers over the network. The screen then fills a title with her answer count and the
 * match percentage, or an empty text. Each row pairs a question with her answer and mine. A button
 * opens AnswerTaQuestionActivity for her, and it is hidden once every question she answered has an
 * answer from me.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerRule;
import com.app.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchQauestionActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the match with the user (stored on the stand-in) as the "user" extra, and waits for the answer. */
	private MatchQauestionActivity open(String json) {
		// The same JSON object is stored on the server and converted to the User extra, so both
		// sides describe the same member.
		JsonObject ta = JsonParser.parseString(json).getAsJsonObject();
		server.server.addUser(ta);
		Intent intent = new Intent().setClassName("com.app", MatchQauestionActivity.class.getName()).putExtra("user", new Gson().fromJson(ta, User.class));
		MatchQauestionActivity activity = Robolectric.buildActivity(MatchQauestionActivity.class, intent).setup().get();
		// Loading is asynchronous, so the helper waits until either the title or the empty text is
		// filled; a member with no answers only ever fills the empty text.
		ServerRule.await(() -> text(activity, R.id.ta_matche_qa_title).length() > 0 || text(activity, R.id.empty).length() > 0);
		return activity;
	}

	/**
	 * Reads a TextView's current text as a plain String.
	 */
	private static String text(MatchQauestionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAnswersTheLevelAndAnswersHerQuestions() {
		server.login("{\"id\":\"7\",\"gender\":0,\"listQa\":[{\"questionId\":1,\"answerId\":2}]}");
		MatchQauestionActivity activity = open("{\"id\":\"8\",\"gender\":1,\"listQa\":[{\"questionId\":1,\"answerId\":2},{\"questionId\":3,\"answerId\":1}]}");
		assertEquals("TA答了2道题，你们的匹配度50%", text(activity, R.id.ta_matche_qa_title));
		ListView list = activity.findViewById(R.id.qa_listview);
		// Rows are created only after the list lays out, so the test waits for both children
		// before reading them.
		ServerRule.await(() -> list.getChildCount() == 2);
		// Her row label reads "她答" because her gender is 1.
		assertEquals("她答：出门逛逛", ((TextView) list.getChildAt(0).findViewById(R.id.ta_match_ta_answer)).getText().toString());
		assertEquals("我答：出门逛逛", ((TextView) list.getChildAt(0).findViewById(R.id.ta_match_my_answer)).getText().toString());
		assertEquals("你能接受异地恋吗？", ((TextView) list.getChildAt(1).findViewById(R.id.ta_match_question)).getText().toString());
		// Question 3 has no answer from me, so my side shows the not-answered text.
		assertEquals("我答：还没答", ((TextView) list.getChildAt(1).findViewById(R.id.ta_match_my_answer)).getText().toString());

		activity.findViewById(R.id.sure).performClick();
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnswerTaQuestionActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals("8", ((User) answer.getSerializableExtra("user")).getId());
	}

	@Test
	public void noAnswersShowTheEmptyTextAndAllAnsweredHidesTheButton() {
		server.login("{\"id\":\"7\",\"gender\":0,\"listQa\":[{\"questionId\":1,\"answerId\":1}]}");
		// A member JSON without listQa counts as having no answers and shows the empty text
		// instead of a title.
		MatchQauestionActivity empty = open("{\"id\":\"8\",\"gender\":1}");
		assertEquals("TA还没有回答过问题", text(empty, R.id.empty));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

		MatchQauestionActivity answered = open("{\"id\":\"9\",\"gender\":1,\"listQa\":[{\"questionId\":1,\"answerId\":3}]}");
		// We both answered question 1 but with answers 1 and 3, so 0 matches out of 1 gives 0%; as
		// nothing of hers is left unanswered, the button is gone.
		assertEquals("TA答了1道题，你们的匹配度0%", text(answered, R.id.ta_matche_qa_title));
		assertEquals(View.GONE, answered.findViewById(R.id.sure).getVisibility());
	}
}
