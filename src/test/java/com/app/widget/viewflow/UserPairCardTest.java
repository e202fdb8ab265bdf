/*
 * Robolectric test for UserPairCard, a list row holding two user cards. from makes a new holder
 * for null and returns the same holder when given that holder's view again. bind fills both cards
 * and wires two listeners. The test checks names and ages, the hot and play badges, and the first
 * three labels with distinct colours. It also checks that tapping the card opens
 * MemberSpaceActivity for the user, and which bound users the listeners receive.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserPairCardTest {

	private static UserBase user(String json) {
		return new Gson().fromJson(json, UserBase.class);
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void twoCardsPerRow() {
		YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);
		// A null view asks for a new row; passing its view back returns the same holder instead of
		// building another.
		UserPairCard row = UserPairCard.from(activity, null);
		activity.setContentView(row.getView());
		assertSame(row, UserPairCard.from(activity, row.getView()));
		// Left has four labels and isHot; right has isVideoUser and no labels.
		UserBase left = user("{\"id\":\"8\",\"nickName\":\"小美\",\"age\":24,\"isHot\":1,\"labelList\":[\"温柔\",\"爱笑\",\"长发\",\"文艺\"]}");
		UserBase right = user("{\"id\":\"9\",\"nickName\":\"小丽\",\"age\":26,\"isVideoUser\":1}");
		final List<Object> tapped = new ArrayList<Object>();
		row.bind(left, right, v -> tapped.add(v.getTag()), (user, v) -> tapped.add(user));

		// The row view's first child holds the two cards, left first.
		ViewGroup cards = (ViewGroup) ((ViewGroup) row.getView()).getChildAt(0);
		View card1 = cards.getChildAt(0);
		View card2 = cards.getChildAt(1);
		// Ages are shown with the 岁 suffix.
		assertEquals("小美 24岁 小丽 26岁", text(card1, R.id.tv_name) + " " + text(card1, R.id.tv_age) + " " + text(card2, R.id.tv_name) + " " + text(card2, R.id.tv_age));
		// isHot shows iv_hot and isVideoUser shows iv_play; each card hides the badge its user
		// lacks.
		assertEquals(View.VISIBLE, card1.findViewById(R.id.iv_hot).getVisibility());
		assertEquals(View.GONE, card1.findViewById(R.id.iv_play).getVisibility());
		assertEquals(View.GONE, card2.findViewById(R.id.iv_hot).getVisibility());
		assertEquals(View.VISIBLE, card2.findViewById(R.id.iv_play).getVisibility());

		ViewGroup labels = (ViewGroup) card1.findViewById(R.id.labelLayout);
		List<CharSequence> texts = new ArrayList<CharSequence>();
		Set<Integer> colours = new HashSet<Integer>();
		// Each label's colour is the default colour of its GradientDrawable fill.
		for (int i = 0; i < labels.getChildCount(); i++) {
			texts.add(((TextView) labels.getChildAt(i)).getText());
			colours.add(((GradientDrawable) labels.getChildAt(i).getBackground()).getColor().getDefaultColor());
		}
		// Of left's four labels only the first three are shown, each in its own colour.
		assertEquals("[温柔, 爱笑, 长发]", texts.toString());
		assertEquals(3, colours.size());

		card1.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberSpaceActivity.class.getName(), next.getComponent().getClassName());
		// The userBase extra is the bound UserBase object itself.
		assertSame(left, next.getSerializableExtra("userBase"));
		card2.findViewById(R.id.iv_say).performClick();
		// The two taps give exactly two listener entries: the left user first, then the right one.
		assertEquals(2, tapped.size());
		assertSame(left, tapped.get(0));
		assertSame(right, tapped.get(1));
	}
}
