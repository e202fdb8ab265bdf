/*
 * Profile setup step that asks for a nickname in a bare EditText. The host activity must implement
 * UserInfoCallback and calls onClick, which passes on the trimmed text and replaces this
 * fragment's container.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.R;
import com.app.listener.UserInfoCallback;

/**
 * 资料引导：填昵称，点标题栏右按钮（onClick）进入下一步
 */
public class InterceptWomanInfoFragment1 extends Fragment {
	private EditText nickEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		nickEdit = new EditText(getActivity());
		nickEdit.setHint(R.string.str_info_nick);
		return nickEdit;
	}

	public void onClick() {
		UserInfoCallback callback = (UserInfoCallback) getActivity();
		callback.setNickName(nickEdit.getText().toString().trim());
		callback.replaceFragment(getId());
	}
}
