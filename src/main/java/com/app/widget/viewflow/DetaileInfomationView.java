/*
 * Inflates a fixed layout of eleven profile rows, each a clickable container holding one value
 * text. All row data is tied by position: ROWS, VALUES, the values array, the id and list arrays
 * in bindUser, and the indexed setters share one order. bindUser resolves each stored code to a
 * display name through the dictionary lists in ContextHelper. A tap on a row passes that row's
 * container id to OnCompleteListener.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.model.IdNamePair;
import com.app.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 详细资料的十一行（学历、职业、收入……子女），点击一行回调该行的 id
 */
public class DetaileInfomationView extends LinearLayout implements View.OnClickListener {
	/**
	 * Position i here matches VALUES[i], values[i], and entry i of both arrays in bindUser;
	 * reordering one without the others shows values under the wrong label.
	 */
	private static final int[] ROWS = {R.id.myspace_info_education_view_rel, R.id.myspace_info_work_view_rel,
			R.id.myspace_info_income_view_rel, R.id.myspace_info_marriage_view_rel, R.id.myspace_info_charm_view_rel,
			R.id.myspace_info_housing_situation_view_rel, R.id.myspace_info_love_opposite_view_rel,
			R.id.myspace_info_sex_viewrel, R.id.myspace_info_with_parents_liverel, R.id.myspace_info_child_live_rel,
			R.id.myspace_info_place_other_love_view_rel};
	private static final int[] VALUES = {R.id.myspace_info_education_view, R.id.myspace_info_work_view,
			R.id.myspace_info_income_view, R.id.myspace_info_marriage_view, R.id.myspace_info_charm_view,
			R.id.myspace_info_housing_situation_view, R.id.myspace_info_love_opposite_view,
			R.id.myspace_info_sex_view, R.id.myspace_info_with_parents_live_view, R.id.myspace_info_child_live_view,
			R.id.myspace_info_place_other_love_view};

	private final TextView[] values = new TextView[ROWS.length];
	private OnCompleteListener onCompleteListener;

	public interface OnCompleteListener {
		void onComplete(int id);
	}

	public DetaileInfomationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this layout must happen before the findViewById calls below can locate
		// the rows.
		LayoutInflater.from(context).inflate(R.layout.detaile_infomation_view, this);
		for (int i = 0; i < ROWS.length; i++) {
			// Each row's container id is what onClick later passes to the listener.
			findViewById(ROWS[i]).setOnClickListener(this);
			values[i] = (TextView) findViewById(VALUES[i]);
		}
	}

	/** 按用户资料的编号显示各行名称，未填的显示 please_write */
	public void bindUser(User user, Context context, ContextHelper pool) {
		// A null user leaves whatever text the rows already show.
		if (user == null) {
			return;
		}
		String[] ids = {user.getDiploma(), user.getWork(), user.getIncome(), user.getMaritalStatus(), user.getCharm(),
				user.getHouseStatus(), user.getiLikeType(), user.getPremaritalSex(), user.getParentsLiveWith(),
				user.getChildStatus(), user.getYiDiLian()};
		List<ArrayList<IdNamePair>> lists = Arrays.asList(pool.getDiplomaList(), pool.getJobList(), pool.getIncomeList(),
				pool.getMaritalStatusList(), pool.getCharmList(), pool.getHouseStatusList(), pool.getILikeTypeList(),
				pool.getPremaritalSexList(), pool.getParentsLiveWithList(), pool.getChildStatusList(), pool.getYiDiLianList());
		for (int i = 0; i < ids.length; i++) {
			// Looks up the user's stored code in the matching dictionary list. An empty or missing
			// name shows the please_write prompt instead.
			String name = pool.getName(lists.get(i), ids[i]);
			values[i].setText(TextUtils.isEmpty(name) ? context.getString(R.string.please_write) : name);
		}
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	public void onClick(View v) {
		// The listener must be set before a row is tapped, since it is called directly.
		onCompleteListener.onComplete(v.getId());
	}

	public void setEducationViewValue(String value) {
		// Each setter writes one row's text directly, by its position in ROWS, without the
		// dictionary lookup that bindUser does.
		values[0].setText(value);
	}

	public void setWorkViewValue(String value) {
		values[1].setText(value);
	}

	public void setIncomeViewValue(String value) {
		values[2].setText(value);
	}

	public void setMarriageViewViewValue(String value) {
		values[3].setText(value);
	}

	public void setCharmViewValue(String value) {
		values[4].setText(value);
	}

	public void setHousingViewValue(String value) {
		values[5].setText(value);
	}

	public void setOppositeViewValue(String value) {
		values[6].setText(value);
	}

	public void setSexViewValue(String value) {
		values[7].setText(value);
	}

	public void setParentsValue(String value) {
		values[8].setText(value);
	}

	public void setChildValue(String value) {
		values[9].setText(value);
	}

	public void setPlaceOtherLoveValue(String value) {
		values[10].setText(value);
	}
}
