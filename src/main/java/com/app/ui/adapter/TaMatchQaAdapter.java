/*
 * Lists question-and-answer items compared with another user. Each row shows the question, the
 * other user's answer and the current user's answer, reusing convertView. setData swaps the list
 * without notifying, so the caller must redraw.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.model.HaveAnswer;
import com.app.model.Tweet;
import com.app.model.User;

import java.util.List;

/**
 * 与一位用户的匹配问答：每行问题、TA的答案（与我不同时标红）和我的答案
 */
public class TaMatchQaAdapter extends BaseAdapter {
	private final Context context;
	private final User user;
	private List<Tweet> list;

	public TaMatchQaAdapter(Context context, List<Tweet> list, User user) {
		this.context = context;
		this.list = list;
		this.user = user;
	}

	public void setData(List<Tweet> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Tweet getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_ta_match_qa, parent, false);
		}
		Tweet tweet = getItem(position);
		// Each tweet needs a HaveAnswer with a non-null other-user answer; only the current user's
		// answer may be null.
		HaveAnswer answer = tweet.getHaveAnswer();
		((TextView) view.findViewById(R.id.ta_match_question)).setText(tweet.getQaQuestion().getText());
		TextView taAnswer = (TextView) view.findViewById(R.id.ta_match_ta_answer);
		// The prefix follows the viewed user's gender: 1 gives the "she answered" prefix and any
		// other value the "he answered" prefix.
		taAnswer.setText((user.getGender() == 1 ? "她答：" : "他答：") + answer.getTaAnswer().getText());
		// The answers count as the same only when the current user has answered and both ids are
		// equal. Otherwise the other user's answer takes the highlight colour.
		boolean same = answer.getMyAnswer() != null && answer.getMyAnswer().getId() == answer.getTaAnswer().getId();
		taAnswer.setTextColor(context.getResources().getColor(same ? R.color.text_dark : R.color.color_f25e3d));
		((TextView) view.findViewById(R.id.ta_match_my_answer)).setText("我答："
				+ (answer.getMyAnswer() == null ? context.getString(R.string.str_ta_qa_not_answered) : answer.getMyAnswer().getText()));
		return view;
	}
}
