/*
 * Edits the current user's match conditions: province, age range, height range, minimum education
 * and income. setLocationView fills the labels from the saved MatcherInfo and seeds the age,
 * height, education and income fields. Each row's click opens a dialog whose callback updates
 * those fields and the label. Save builds a new MatcherInfo from the fields, falling back to saved
 * values for education and income, and uploads it. The response replaces the application's current
 * user and closes the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.YYApplication;
import com.app.dictionary.ContextHelper;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.MatcherDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DebugLog;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

/**
 * 配对条件界面
 */
public class MatcherConditionActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener {

	private RelativeLayout mLocationView;
	private RelativeLayout mAgeView;
	private RelativeLayout mHeightView;
	private RelativeLayout mEducationView;
	private RelativeLayout mIncomeView;
	private TextView mLocationTextView;
	private TextView mAgeTextView;
	private TextView mHeighTextView;
	private TextView mEducationTextView;
	private TextView mIncomeTextView;
	private Button mSaveButton;

	private ContextHelper pool;

	/**
	 * Used both as the display text for an unset condition and as the value the dialogs return for
	 * one, which the callbacks map to 0.
	 */
	public static String CONDITION_NO_LIMIT = "不限";

	private User user;

	/**
	 * Age bounds in years, where 0 means no limit; they are sent as they stand on save.
	 */
	private int minAge;

	private int maxAge;

	/**
	 * Current province choice; it is only sent on save once isLocationChanged is true.
	 */
	private IdNamePair matcherProvincePair;
	private IdNamePair mEducationPair;
	private IdNamePair mIncomePair;

	/**
	 * Height bounds in cm, where 0 means no limit.
	 */
	private int minHeigh;

	private int maxHeigh;

	/**
	 * Province id and name copied from the saved area on each location click, used to seed
	 * matcherProvincePair.
	 */
	private int MProvinceId;

	private String mProvinceName;

	/**
	 * Once true, the saved area no longer reseeds the pair, save sends an area, and success posts
	 * the change events.
	 */
	private boolean isLocationChanged;

	/**
	 * These flags stop the saved bounds from reseeding the fields after the user has chosen in a
	 * dialog.
	 */
	private boolean isAgeChanged;

	private boolean isHeighChanged;

	private boolean isIncomeChanged;

	private boolean isEducationChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matcher_condition_activity_layout);
		// The user is read once; setLocationView and onClick call getMatcherInfo on it.
		this.user = YYApplication.getInstance().getCurrentUser();
		this.pool = ContextHelper.getInstance(this);
		initActionBarView();
		initView();
		setLocationView();
	}

	private void initView() {
		mLocationView = (RelativeLayout) findViewById(R.id.myspace_location_view_rel);
		mLocationView.setOnClickListener(this);
		mAgeView = (RelativeLayout) findViewById(R.id.myspace_he_age_view_rel);
		mAgeView.setOnClickListener(this);
		mHeightView = (RelativeLayout) findViewById(R.id.myspace_info_height_view_rel);
		mHeightView.setOnClickListener(this);
		mEducationView = (RelativeLayout) findViewById(R.id.myspace_he_education_view_rel);
		mEducationView.setOnClickListener(this);
		mIncomeView = (RelativeLayout) findViewById(R.id.myspace_he_income_view_rel);
		mIncomeView.setOnClickListener(this);
		mLocationTextView = (TextView) findViewById(R.id.myspace_location_view);
		mAgeTextView = (TextView) findViewById(R.id.myspace_he_age_view);
		mHeighTextView = (TextView) findViewById(R.id.myspace_info_height_view);
		mEducationTextView = (TextView) findViewById(R.id.myspace_he_education_view);
		mIncomeTextView = (TextView) findViewById(R.id.myspace_he_income_view);
		mSaveButton = (Button) findViewById(R.id.save);
		mSaveButton.setOnClickListener(this);
	}

	private void initActionBarView() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightVisibility(View.VISIBLE);
		actionBarFragment.setTitle(getText(R.string.str_matching_title)
				.toString());
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.OnActionBarClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected boolean canShowHeadMenu() {
		return false;
	}

	/**
	 * Fills all five labels from the saved conditions and seeds minAge, maxAge, minHeigh,
	 * maxHeigh, mEducationPair and mIncomePair; anything missing shows 不限.
	 */
	private void setLocationView() {
		MatcherInfo info = user.getMatcherInfo();

		String areaName = "";
		if (info != null) {
			Area area = info.getArea();
			if (area != null && area.getProvinceId() != 0) {
				ArrayList<IdNamePair> provinces = pool.getProvinceList();
				if (provinces != null) {
					for (int i = 0; i < provinces.size(); i++) {
						// The province is matched by comparing its id as a string with each pair's
						// id, so id 11 matches "11". An id of 0 or no match leaves 不限.
						if (String.valueOf(area.getProvinceId()).equals(
								provinces.get(i).getId())) {
							areaName = provinces.get(i).getName();
							break;
						}
					}
				}
			}
		}
		if (TextUtils.isEmpty(areaName)) {
			areaName = CONDITION_NO_LIMIT;
		}
		mLocationTextView.setText(areaName);

		// Bounds are seeded only when at least one is nonzero, and a zero side is shown as 不限. For
		// example, min 20 and max 0 give "20~不限岁".
		if (info != null && (info.getMinAge() != 0 || info.getMaxAge() != 0)) {
			this.minAge = info.getMinAge();
			this.maxAge = info.getMaxAge();
			String age = "";
			age = (info.getMinAge() != 0 ? info.getMinAge() : CONDITION_NO_LIMIT)
					+ "~"
					+ (info.getMaxAge() != 0 ? info.getMaxAge()
							: CONDITION_NO_LIMIT) + "岁";
			mAgeTextView.setText(age);
		} else {
			mAgeTextView.setText(CONDITION_NO_LIMIT);
		}

		// Works like age: min 160 and max 0 give "160~不限cm".
		if (info != null
				&& (info.getMaxHeight() != 0 || info.getMinHeight() != 0)) {
			this.minHeigh = info.getMinHeight();
			this.maxHeigh = info.getMaxHeight();
			String height = "";
			height = (info.getMinHeight() != 0 ? info.getMinHeight()
					: CONDITION_NO_LIMIT)
					+ "~"
					+ (info.getMaxHeight() != 0 ? info.getMaxHeight()
							: CONDITION_NO_LIMIT) + "cm";
			mHeighTextView.setText(height);
		} else {
			mHeighTextView.setText(CONDITION_NO_LIMIT);
		}

		if (info != null) {
			String str = "";
			// The diploma id is looked up as a string. An empty name shows 不限 and leaves
			// mEducationPair null, so save falls back to the saved value.
			str = pool.getName(pool.getDiplomaList(), info.getMinimumDiploma()
					+ "");
			if (!TextUtils.isEmpty(str)) {
				mEducationPair = new IdNamePair();
				mEducationPair.setId(String.valueOf(info.getMinimumDiploma()));
				mEducationPair.setName(str);
				mEducationTextView.setText(str);
			} else {
				mEducationTextView.setText(CONDITION_NO_LIMIT);
			}
		} else {
			mEducationTextView.setText(CONDITION_NO_LIMIT);
		}

		if (info != null) {
			String str = "";
			// Income uses the same lookup and fallback as education.
			str = pool.getName(pool.getIncomeList(), info.getIncome() + "");
			if (!TextUtils.isEmpty(str)) {
				mIncomePair = new IdNamePair();
				mIncomePair.setId(String.valueOf(info.getIncome()));
				mIncomePair.setName(str);
				mIncomeTextView.setText(str);
			} else {
				mIncomeTextView.setText(CONDITION_NO_LIMIT);
			}
		} else {
			mIncomeTextView.setText(CONDITION_NO_LIMIT);
		}

	}

	@Override
	public void onClick(View v) {
		// info is read fresh on each click, since setCurrentUser may have replaced the user.
		MatcherInfo info = user.getMatcherInfo();
		int id = v.getId();
		if (id == R.id.myspace_location_view_rel) {
			if (info != null) {
				Area area = info.getArea();
				if (area != null) {
					mProvinceName = area.getProvinceName();
					MProvinceId = area.getProvinceId();
					DebugLog.d("mProvinceName ==>>>>> " + mProvinceName
							+ " ===MProvinceId === " + MProvinceId);
				}
			}
			// The pair is reused across clicks; until a province is chosen here, its name and id
			// are taken from the saved area whenever that area has them.
			if (matcherProvincePair == null) {
				matcherProvincePair = new IdNamePair();
			}
			if (!isLocationChanged && !StringUtil.isEmpty(mProvinceName)) {
				matcherProvincePair.setName(mProvinceName);
			}
			if (!isLocationChanged && MProvinceId > 0) {
				matcherProvincePair.setId(String.valueOf(MProvinceId));
			}
			// The dialog gets the current pair, and the listener is attached right after show.
			ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance(
					"change_matcher_home_range", matcherProvincePair, null);
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setListener(new ChangeResidenceDialog.OnCompleteListener() {
				@Override
				public void onComplete(Object pair, Object list, Object pos) {
					// A result that is not an IdNamePair keeps the previous pair, but
					// isLocationChanged is still set, so save will send the area.
					if (pair != null && pair instanceof IdNamePair) {
						matcherProvincePair = (IdNamePair) pair;
					}
					if (matcherProvincePair != null) {
						String name = matcherProvincePair.getName();
						mLocationTextView.setText(name);
					}
					isLocationChanged = true;
				}
			});
		} else if (id == R.id.myspace_he_age_view_rel) {
			if (info != null && !isAgeChanged) {
				// Bounds are only seeded from info when not positive and none was chosen here, so
				// a bound chosen earlier, 不限 included, survives reopening the dialog.
				if (minAge <= 0) {
					minAge = info.getMinAge();
				}
				if (maxAge <= 0) {
					maxAge = info.getMaxAge();
				}
			}
			// The bounds are passed as strings, so an unset bound is sent as "0".
			MatcherDialog dialog = MatcherDialog.newInstance("change_age_range",
					String.valueOf(minAge), String.valueOf(maxAge));
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setListener(new MatcherDialog.OnCompleteListener() {
				@Override
				public void onComplete(String key, Object from, Object to) {

					// An empty value leaves the bound unchanged, 不限 sets it to 0, and anything
					// else goes through parseInt, which throws on non-numeric text.
					if (!StringUtil.isEmpty((String) from)) {
						if (!CONDITION_NO_LIMIT.equals((String) from)) {
							minAge = Integer.parseInt((String) from);
						} else {
							minAge = 0;
						}
					}

					if (!StringUtil.isEmpty((String) to)) {
						if (!CONDITION_NO_LIMIT.equals((String) to)) {
							maxAge = Integer.parseInt((String) to);
						} else {
							maxAge = 0;
						}
					}

					// Label cases: both 0 show the raw "to" text (不限); equal nonzero bounds such
					// as 25 and 25 show "25岁"; otherwise the raw strings are joined, for example
					// "不限~30岁".
					if (minAge == maxAge) {
						if (minAge == 0 && maxAge == 0) {
							mAgeTextView.setText((String) to);
						} else {
							mAgeTextView.setText((String) to + "岁");
						}
					} else {
						mAgeTextView.setText(from + "~" + to + "岁");
					}
					isAgeChanged = true;
				}
			});
		} else if (id == R.id.myspace_info_height_view_rel) {
			// Height mirrors the age branch: it is seeded only while no height was chosen here and
			// a bound is not positive.
			if (info != null && !isHeighChanged) {
				if (minHeigh <= 0) {
					minHeigh = info.getMinHeight();
				}
				if (maxHeigh <= 0) {
					maxHeigh = info.getMaxHeight();
				}
			}
			MatcherDialog dialog = MatcherDialog.newInstance("change_height_range",
					String.valueOf(minHeigh), String.valueOf(maxHeigh));
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setListener(new MatcherDialog.OnCompleteListener() {
				@Override
				public void onComplete(String key, Object from, Object to) {

					if (!StringUtil.isEmpty((String) from)) {
						if (!CONDITION_NO_LIMIT.equals((String) from)) {
							minHeigh = Integer.parseInt((String) from);
						} else {
							minHeigh = 0;
						}
					}

					if (!StringUtil.isEmpty((String) to)) {
						if (!CONDITION_NO_LIMIT.equals((String) to)) {
							maxHeigh = Integer.parseInt((String) to);
						} else {
							maxHeigh = 0;
						}
					}

					// The labels follow the age rules with "cm", for example "160~175cm".
					if (minHeigh == maxHeigh) {
						if (minHeigh == 0 && maxHeigh == 0) {
							mHeighTextView.setText((String) to);
						} else {
							mHeighTextView.setText((String) to + "cm");
						}
					} else {
						mHeighTextView.setText(from + "~" + to + "cm");
					}
					isHeighChanged = true;
				}
			});
		} else if (id == R.id.myspace_he_education_view_rel) {
			// The dialog receives the current pair and the saved diploma id as a string, or ""
			// when there is no saved info.
			ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstance(
					"change_matcher_xl_flag",
					mEducationPair,
					info != null ? (info
							.getMinimumDiploma() + "") : "");
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setListener(new ChangeInfomationDialog.OnCompleteListener() {
				@Override
				public void onComplete(String key, Object value) {
					// Only IdNamePair results are applied; anything else leaves the pair and the
					// label as they were.
					if (value instanceof IdNamePair) {
						mEducationPair = (IdNamePair) value;
						mEducationTextView.setText(mEducationPair.getName());
						isEducationChanged = true;
					}
				}
			});
		} else if (id == R.id.myspace_he_income_view_rel) {
			ChangeInfomationDialog dialog = ChangeInfomationDialog
					.newInstance(
							"change_matcher_income_flag",
							mIncomePair,
							info != null ? (info
									.getIncome() + "") : ""
							);
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setListener(new ChangeInfomationDialog.OnCompleteListener() {
				@Override
				public void onComplete(String key, Object value) {
					// Income follows the same rule: a null or non-pair result changes nothing.
					if (value != null && value instanceof IdNamePair) {
						mIncomePair = (IdNamePair) value;
						mIncomeTextView.setText(mIncomePair.getName());
						isIncomeChanged = true;
					}
				}
			});
		} else if (id == R.id.save) {
			Analytics.onEvent(mContext, "sureSaveClick");
			UploadMyInfoRequest request = new UploadMyInfoRequest();
			MatcherInfo myInfo = new MatcherInfo();
			// The saved info is reloaded here so the education and income fallbacks below use the
			// latest user.
			if (user != null) {
				info = user.getMatcherInfo();
			}

			// An area is included only after a province was chosen on this screen. City and
			// district are zeroed so only the province applies, and a non-numeric id becomes 0.
			if (isLocationChanged && matcherProvincePair != null) {
				Area area = new Area();
				area.setProvinceName(matcherProvincePair.getName());
				try {
					area.setProvinceId(Integer.valueOf(matcherProvincePair.getId()));
				}catch (NumberFormatException e){
					area.setProvinceId(0);
				}

				area.setCityId(0);
				area.setCityName("");
				area.setAreaId(0);
				area.setAreaName("");
				myInfo.setArea(area);
			}

			// These values are sent as held; 0 means no limit, including bounds never loaded or
			// chosen.
			myInfo.setMinAge(minAge);
			myInfo.setMaxAge(maxAge);
			myInfo.setMinHeight(minHeigh);
			myInfo.setMaxHeight(maxHeigh);

			if (mEducationPair != null) {
				// The pair id is parsed with Integer.valueOf. Without a pair the saved value is
				// reused, and without either the field is left unset.
				myInfo.setMinimumDiploma(Integer.valueOf(mEducationPair.getId()));
			} else if (info != null) {
				myInfo.setMinimumDiploma(info.getMinimumDiploma());
			}

			if (mIncomePair != null) {
				myInfo.setIncome(Integer.valueOf(mIncomePair.getId()));
			} else if (info != null) {
				myInfo.setIncome(info.getIncome());
			}

			request.setMatcherInfo(myInfo);
			RequestManager.getInstance().request(request,
					UploadMyInfoResponse.class, this);
		}
	}

	@Override
	public void onResponeStart(String url) {
		// The progress dialog is shown only for the upload URL.
		if ("/setting/uploadMyInfo".equals(url)) {
			showLoadingDialog("正在修改资料");

		}
	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object responseObj) {
		// A returned user replaces the application's current user. A location change also posts
		// both events so other screens can refresh.
		if (responseObj != null && responseObj instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) responseObj;
			if (response.getUser() != null) {
				YYApplication.getInstance().setCurrentUser(response.getUser());
				ToastUtil.showToast("修改资料成功");
				if (isLocationChanged) {
					EventBus.getInstance().post(new LocationChangeEvent(true));
					EventBus.getInstance().post(new InformationUpdateEvent(true));
				}
			}
			// An isSucceed of 0 shows the server message, even after the success toast above.
			if (response.getIsSucceed() == 0) {
				ToastUtil.showToast(response.getMsg());
			}
		}
		// The screen closes after any success callback, whatever the response contained.
		dismissLoadingDialog();
		finish();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String errorMsg) {
		// On failure the screen stays open with the edits intact, so the user can save again.
		dismissLoadingDialog();
		ToastUtil.showToast(errorMsg);
	}

}
