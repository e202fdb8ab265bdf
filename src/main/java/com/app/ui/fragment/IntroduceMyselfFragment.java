/*
 * One-page profile setup form: a nickname field and five spinners filled from dictionary lists for
 * job, height, income, hobby and character. The next button, or a host calling upload directly,
 * passes the trimmed nickname and each spinner's selected name to the host activity, which must
 * implement UserInfoCallback, and then asks it to replace this fragment's container.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.listener.UserInfoCallback;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 资料引导：介绍自己（昵称、职业、身高、收入、爱好、性格），upload 把各项交给界面后进入下一步
 */
public class IntroduceMyselfFragment extends Fragment {
	private EditText nickEdit;
	private Spinner jobSpinner;
	private Spinner heightSpinner;
	private Spinner incomeSpinner;
	private Spinner hobbySpinner;
	private Spinner characterSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.introduce_myself_fragment_layout, container, false);
		ContextHelper helper = ContextHelper.getInstance(getActivity());
		nickEdit = (EditText) view.findViewById(R.id.introduce_nick);
		jobSpinner = spinner(view, R.id.introduce_job, helper.getJobList());
		heightSpinner = spinner(view, R.id.introduce_height, helper.getHeightList());
		incomeSpinner = spinner(view, R.id.introduce_income, helper.getIncomeList());
		hobbySpinner = spinner(view, R.id.introduce_hobby, helper.getHobbyList());
		characterSpinner = spinner(view, R.id.introduce_character, helper.getDispositionList());
		view.findViewById(R.id.introduce_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		return view;
	}

	/**
	 * Entries are the item names in list order, so getSelectedItem later returns the chosen name
	 * as a String.
	 */
	private Spinner spinner(View view, int id, List<IdNamePair> items) {
		Spinner spinner = (Spinner) view.findViewById(id);
		spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				InterceptWomanInfoStepFragment.names(items)));
		return spinner;
	}

	/**
	 * Needs the view to exist, since it reads fields set in onCreateView.
	 */
	public void upload() {
		UserInfoCallback callback = (UserInfoCallback) getActivity();
		callback.setNickName(nickEdit.getText().toString().trim());
		// A spinner over an empty list has no selection, so null would be passed on for that
		// field.
		callback.setJob((String) jobSpinner.getSelectedItem());
		callback.setStature((String) heightSpinner.getSelectedItem());
		callback.setIncome((String) incomeSpinner.getSelectedItem());
		callback.setHobby((String) hobbySpinner.getSelectedItem());
		callback.setCharacter((String) characterSpinner.getSelectedItem());
		callback.replaceFragment(getId());
	}
}
