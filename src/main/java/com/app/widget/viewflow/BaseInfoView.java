/*
 * Inflates a profile layout into itself and shows a user's nick, birthday, age, constellation,
 * current and native home, height, weight and blood type. bindUser fills every field from a User,
 * shows the please_write string for empty values and looks up constellation and blood type codes
 * through ContextHelper. The public setters then overwrite single fields one at a time. Taps on
 * the seven editable rows pass the tapped row's id to the OnCompleteListener.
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
import com.app.drawables.ToastUtil;
import com.app.model.Area;
import com.app.model.User;

public class BaseInfoView extends LinearLayout implements View.OnClickListener {
	/**
	 * Replaced by bindUser, which also supplies dataHelper; dataHelper is null until bindUser
	 * runs.
	 */
	private Context context;
	private ContextHelper dataHelper;
	private View rootView;
	private TextView nickView;
	private TextView birthdayView;
	private TextView ageView;
	private TextView weightView;
	private TextView constellationView;
	private TextView currentHomeView;
	private TextView oldHomeView;
	private TextView heightView;
	private TextView bloodView;

	private OnCompleteListener onCompleteListener;

	private User user;

	public interface OnCompleteListener {
		public void onComplete(int index);
	}

	public BaseInfoView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews();
	}

	public BaseInfoView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initViews() {
		// Passing this as root attaches the inflated layout to this view, and inflate then returns
		// this view, so rootView is this.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.basic_info_view,this);
		nickView = (TextView) rootView.findViewById(R.id.myspace_info_nick_view);
		birthdayView = (TextView) rootView.findViewById(R.id.myspace_info_birthday_view);
		ageView = (TextView) rootView.findViewById(R.id.myspace_info_age_view);
		constellationView = (TextView) rootView.findViewById(R.id.myspace_info_xingzuo_view);
		currentHomeView = (TextView) rootView
				.findViewById(R.id.myspace_info_current_home_view);
		oldHomeView = (TextView) rootView.findViewById(R.id.myspace_info_old_home_view);

		heightView = (TextView) rootView.findViewById(R.id.myspace_info_height_view);
		weightView = (TextView) rootView
				.findViewById(R.id.myspace_info_weight_view);
		bloodView = (TextView) rootView.findViewById(R.id.myspace_info_blood_view);

		// The age and constellation rows get no listener; their values come from the birthday or
		// the stored user data.
		rootView.findViewById(R.id.myspace_info_nick_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_birthday_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_current_home_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_old_home_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_height_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_weight_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_blood_rel).setOnClickListener(this);
	}

	public void setOldHomeValue(String oldHome) {
		oldHomeView.setText(oldHome);
	}

	public void setCurrentBloodValue(String blood) {
		bloodView.setText(blood);
	}

	public void setCurrentHomeValue(String home) {
		currentHomeView.setText(home);
	}

	public void setCurrentHeightValue(String height) {
		heightView.setText(height);
	}

	public void setCurrentWeightValue(String weight) {
		weightView.setText(weight);
	}

	/**
	 * Age and constellation are derived only from a non-empty birthday; an empty one updates the
	 * birthday text alone.
	 */
	public void setBirthday(String birthday) {
		birthdayView.setText(birthday);
		if(!TextUtils.isEmpty(birthday)){
			setAgeValue(birthday);
			setXingZuo(birthday);
		}
	}

	public void setNick(String name) {
		nickView.setText(name);
	}

	private void setAgeValue(String birthday) {
		try {
			// If getAge throws on the birthday, the exception is printed and the age text stays as
			// it was.
			ageView.setText(ToastUtil.getAge(birthday));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setXingZuo(String birthday) {
		constellationView.setText(ToastUtil.getConstellation(birthday));
	}

	/**
	 * Overwrites the context given at construction; a null user leaves every view unchanged.
	 */
	public void bindUser(User user, Context context, ContextHelper dataHelper) {
		this.user = user;
		this.context = context;
		this.dataHelper = dataHelper;
		if (user != null) {
			String notwriteStr = context.getString(R.string.please_write);
			
			// Name state wins over nickname; the placeholder appears only when both are empty.
			if (!TextUtils.isEmpty(user.getNameState()))
				nickView.setText(user.getNameState()+"");
			else if (!TextUtils.isEmpty(user.getNickName()))
				nickView.setText(user.getNickName());
			else
				nickView.setText(notwriteStr);

			if (TextUtils.isEmpty(user.getBirthday())) {
				birthdayView.setText(notwriteStr);
				// Without a birthday, an age of 0 counts as unset, and the constellation comes
				// from looking up the user's stored code in dataHelper's list.
				if (user.getAge() == 0) {
					ageView.setText(notwriteStr);
				} else {
					String tempAge = user.getAge()+"";
					if (!TextUtils.isEmpty(tempAge)) {
						ageView.setText(tempAge);
					} else {
						ageView.setText(notwriteStr);
					}
				}
				String constellation = dataHelper.getName(dataHelper.getConstellationList(), user.getConstellation());
				if (!TextUtils.isEmpty(constellation)) {
					constellationView.setText(constellation);
				} else {
					constellationView.setText(notwriteStr);
				}
			} else {
				// With a birthday, age and constellation are computed from it instead of the
				// stored values.
				setBirthday(user.getBirthday());
			}

			if (user.getArea() != null) {
				Area a = user.getArea();
				String str = "";
				// Province, city and area are joined with no separator and empty parts are
				// skipped; e.g. province "A", city "B" and an empty area show "AB".
				if (!TextUtils.isEmpty(a.getProvinceName())) {
					str = a.getProvinceName();
				}
				if (!TextUtils.isEmpty(a.getCityName())) {
					str += a.getCityName();
				}
				if (!TextUtils.isEmpty(a.getAreaName())) {
					str += a.getAreaName();
				}
				if (TextUtils.isEmpty(str)) {
					currentHomeView.setText(notwriteStr);
				} else {
					currentHomeView.setText(str);
				}
			} else {
				currentHomeView.setText(notwriteStr);
			}

			if (user.getNativePlace() != null) {
				Area a = user.getNativePlace();
				String str = "";
				if (!TextUtils.isEmpty(a.getProvinceName())) {
					str = a.getProvinceName();
				}
				if (!TextUtils.isEmpty(a.getCityName())) {
					str += a.getCityName();
				}
				if (!TextUtils.isEmpty(a.getAreaName())) {
					str += a.getAreaName();
				}
				if (TextUtils.isEmpty(str)) {
					oldHomeView.setText(notwriteStr);
				} else {
					oldHomeView.setText(str);
				}
			} else {
				oldHomeView.setText(notwriteStr);
			}

			// A height of "0" counts as unset, the same as an empty one.
			if ("0".equals(user.getHeight())) {
				heightView.setText(notwriteStr);
			} else {
				String tempHeight = TextUtils.isEmpty(user.getHeight()) ? notwriteStr : user.getHeight()+"";
				if (!TextUtils.isEmpty(tempHeight)) {
					heightView.setText(tempHeight);
				} else {
					heightView.setText(notwriteStr);
				}
			}
			if ("0".equals(user.getWeight())) {
				weightView.setText(notwriteStr);
			} else {
				String tempWeight = TextUtils.isEmpty(user.getWeight()) ? notwriteStr : user.getWeight()+"";
				if (!TextUtils.isEmpty(tempWeight)) {
					weightView.setText(tempWeight);
				} else {
					weightView.setText(notwriteStr);
				}
			}


			// The numeric blood type becomes a string key for the lookup; an empty result shows
			// the placeholder.
			String bloodName = dataHelper.getName(dataHelper.getBloodTypeList(), "" + user.getBloodType());
			if (!TextUtils.isEmpty(bloodName)) {
				bloodView.setText(bloodName);
			} else {
				bloodView.setText(notwriteStr);
			}
		}
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	public void onClick(View v) {
		// Passes the id of the tapped row, one of the seven *_rel ids registered in initViews;
		// setOnCompleteListener must be called before any tap, since the listener is used without
		// a check.
		onCompleteListener.onComplete(v.getId());
	}
}
