/*
 * Base activity that stores itself in mContext when created.
 */
package com.yy.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 基础Activity
 */
public class BaseActivity extends FragmentActivity {
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is null before onCreate runs.
		mContext = this;
	}
}
