/*
 * Runs a question-and-answer loop over one server API. Each request submits the previous answer,
 * or nothing, and the reply brings either a match or the next question. The fragment is its own
 * ResponseListener: it shows the host's loading dialog when a request starts and dismisses it on
 * success or failure. The host must be a YYBaseActivity, and also a QAAskActivity whenever a match
 * comes back, because both casts are unchecked.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.drawables.ToastUtil;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.request.ContinueAnswerRequest;
import com.app.model.response.ContinueAnswerResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.QAAskActivity;
import com.yy.util.net.ResponseListener;

/**
 * 匹配问答提问：答题页。取一道没答过的题，点一个答案即提交；有与我答了同一题的异性时由宿主显示与其的匹配，
 * 没有时提示并出下一题
 */
public class QaAskLifeHabitFragment extends Fragment implements ResponseListener {
	private TextView questionView;
	private LinearLayout answersView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qa_ask_question_layout, container, false);
		questionView = (TextView) view.findViewById(R.id.qa_question_text);
		answersView = (LinearLayout) view.findViewById(R.id.qa_answers);
		// Ids 0 and 0 fetch the first question without submitting an answer.
		answer(0, 0);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancels the outstanding continueAnswer request for this listener before the views go
		// away.
		RequestManager.getInstance().cancel(this, "/ugcQa/continueAnswer");
		super.onDestroyView();
	}

	/** 提交答案（questionId 为 0 时不提交），取下一道题 */
	private void answer(int questionId, int answerId) {
		RequestManager.getInstance().request(new ContinueAnswerRequest(questionId, answerId), ContinueAnswerResponse.class, this);
	}

	private void showQuestion(final QaQuestion question) {
		// Old answer buttons are removed first, even when no question is left.
		answersView.removeAllViews();
		if (question == null) {
			questionView.setText(R.string.str_qa_all_answered);
			return;
		}
		questionView.setText(question.getText());
		for (final QaAnswer qaAnswer : question.getListAnswer()) {
			TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.qa_answer_item, answersView, false);
			item.setText(qaAnswer.getText());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each button captures its own question and answer ids; tapping sends them,
					// and the reply decides what shows next.
					answer(question.getId(), qaAnswer.getId());
				}
			});
			answersView.addView(item);
		}
	}

	@Override
	public void onResponeStart(String apiName) {
		((YYBaseActivity) getActivity()).showLoadingDialog("正在加载中");
	}

	@Override
	public void onLoading(String apiName, long total, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		((YYBaseActivity) getActivity()).dismissLoadingDialog();
		ContinueAnswerResponse response = (ContinueAnswerResponse) object;
		// A non-null tweet means a match: the host takes over and no new question is shown.
		if (response.getTweet() != null) {
			((QAAskActivity) getActivity()).showMatching(response.getTweet());
		} else {
			ToastUtil.showToast(response.getMsg());
			// A null question shows the all-answered text.
			showQuestion(response.getQaQuestion());
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		((YYBaseActivity) getActivity()).dismissLoadingDialog();
		// The current question stays on screen, so the user can tap an answer again.
		ToastUtil.showToast(strMsg);
	}
}
