/*
 * Screen whose onCreate is the base setup followed by setPlainContentView with the
 * str_member_space string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * TA的空间
 */
public class MemberSpaceActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_member_space);
	}
}
