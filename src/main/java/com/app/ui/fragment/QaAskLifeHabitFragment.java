package com.app.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 匹配问答提问：生活习惯类问题
 */
public class QaAskLifeHabitFragment extends Fragment {
}
