/*
 * First registration step. It fills an age spinner with 18 to 70 and requires a gender choice. It
 * then passes userGender and userage to PhoneVerificationActivity and finishes.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.app.R;
import com.app.drawables.ToastUtil;
import com.app.ui.YYBaseActivity;

import java.util.ArrayList;

/**
 * 注册第一步：选性别和年龄（18 岁起），带着它们去手机注册
 */
public class RegisterInfoActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBarContentView(R.layout.register_info_layout).setTitle(R.string.str_register);
		ArrayList<Integer> ages = new ArrayList<Integer>();
		// The inclusive bounds give 53 entries, so the first item, and the default selection, is
		// 18.
		for (int age = 18; age <= 70; age++) {
			ages.add(age);
		}
		final Spinner ageSpinner = (Spinner) findViewById(R.id.register_age);
		ageSpinner.setAdapter(new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, ages));
		final RadioGroup gender = (RadioGroup) findViewById(R.id.register_gender);
		findViewById(R.id.register_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a checked radio button, a toast asks for gender and nothing moves on;
				// age always has a selection.
				if (gender.getCheckedRadioButtonId() == View.NO_ID) {
					ToastUtil.showToast(R.string.str_register_choose_gender);
					return;
				}
				// 男为 0，女为 1
				Intent intent = new Intent(mContext, PhoneVerificationActivity.class);
				// Any checked button other than register_woman is sent as 0.
				intent.putExtra("userGender", gender.getCheckedRadioButtonId() == R.id.register_woman ? 1 : 0);
				intent.putExtra("userage", (Integer) ageSpinner.getSelectedItem());
				startActivity(intent);
				// Finishing keeps this step off the back stack once the next one opens.
				finish();
			}
		});
	}
}
