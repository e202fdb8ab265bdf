/*
 * Swaps fragments in fragment_container between two kinds of page. The first is an answer page
 * whose class comes from the clas extra, or QaAskLifeHabitFragment when there is none. The second
 * is a QaAskMatchingFragment, which reads the tweet stored by showMatching through getTweet.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.R;
import com.app.model.Tweet;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.QaAskLifeHabitFragment;
import com.app.ui.fragment.QaAskMatchingFragment;

/**
 * 匹配问答提问：先是答题页（"clas"，默认 QaAskLifeHabitFragment），答完一题且有同题的异性时显示与其的匹配
 */
public class QAAskActivity extends YYBaseActivity {
	private Tweet tweet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_qa_ask);
		initFragment();
	}

	/** 正在显示的匹配 */
	public Tweet getTweet() {
		return tweet;
	}

	/** 换一道题：放上新的答题页 */
	public void initFragment() {
		Class<?> clas = (Class<?>) getIntent().getSerializableExtra("clas");
		show(Fragment.instantiate(this, (clas == null ? QaAskLifeHabitFragment.class : clas).getName()));
	}

	/** 显示与对方的匹配 */
	public void showMatching(Tweet tweet) {
		// Stored before the fragment is shown so the matching page can fetch it from getTweet.
		this.tweet = tweet;
		show(new QaAskMatchingFragment());
	}

	private void show(Fragment fragment) {
		// replace drops the previous page, so each question or match starts fresh in the
		// container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
	}
}
