/*
 * Lets the user edit a profile passed in as the "userBase" User extra, covering the monologue,
 * disposition and hobby tags, basic and detailed info, and the partner (matcher) conditions.
 * onCreate pre-fills each section from that User and wires every row to a dialog; each dialog's
 * result is stored in a member field and echoed into the row's label. The save buttons call
 * uploadMyInfoRequest, which turns those fields into an UploadMyInfoRequest, sending null for
 * untouched fields, and submits it only when isUpload is set. The response returns through the
 * ResponseListener callbacks, where a result carrying a user replaces the application's current
 * user, posts update events and closes the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.dictionary.ContextHelper;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.BirthdayDialog;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.CharacterDialog;
import com.app.widget.dialog.MatcherDialog;
import com.app.widget.viewflow.BaseInfoView;
import com.app.widget.viewflow.DetaileInfomationView;
import com.app.widget.viewflow.MatcherInfoView;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

/**
 * 编辑资料
 */

public class PerfectInformationActivity extends YYBaseActivity implements
		ResponseListener {
	/** 头部导航栏 */
	private ActionBarFragment actionBarFragment;

	/** 志向布局 */
	private LinearLayout dispositionGridView;
	/** 爱好 */
	private LinearLayout hobbyGridView;
	/** 基本信息 */
	private BaseInfoView baseInfoView;
	/** 基本详细信息 */
	private DetaileInfomationView detaileInfoView;
	/** 心情独白 */
	private EditText monologueEt;
	/** 字数 */
	private TextView textNumTv;
	/**进度条*/
	private TextView progressTitle;
	/** 同居条件 */
	private MatcherInfoView matcherInfoView;
	/**
	 * Created on the first like-type or like-option choice, then updated in place and also
	 * attached to user; uploadMyInfoRequest sends it as-is, so it stays null when neither choice
	 * was made.
	 */
	private CareAbout mCareAbout;
	// 昵称
	private String nick;
	// 生日
	private String birthday;
	// 身高
	private String valueHeight;
	// 体重
	private String valueWeight;
	// 省
	private IdNamePair provinceIdPair;
	/**
	 * initProvince and initCity replace these pairs with new, non-null IdNamePair objects, filled
	 * from the user's area and native place when present, so the residence dialogs always get a
	 * seed.
	 */
	private IdNamePair cityIdPair;
	private IdNamePair areaIdPair;
	private IdNamePair cityOldHomeIdPair;
	private IdNamePair provinceOldHomeIdPair;
	/**
	 * Monologue length bounds: uploadMyInfoRequest refuses a non-empty monologue shorter than
	 * minSize, and the text watcher cuts input longer than maxSize.
	 */
	private int minSize = 15;
	private int maxSize = 120;
	/**
	 * Obtained in onCreate and used by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager manager = null;
	private int flag = 0;
	/**
	 * Set only when the current-residence dialog completes with both province and city, and
	 * cleared after onSuccess posts the location event for it.
	 */
	private boolean isModifyArea = false;// 是否修改了所在地
	private Button saveButton;
	/**
	 * Last monologue text that fit within maxSize; the watcher restores it when new input
	 * overflows a text that was already full.
	 */
	private String tempContent = "";
	
	/**
	 * Supplies the disposition and hobby option lists and, per like type, the list of like
	 * options.
	 */
	private ContextHelper pool;
	/**
	 * May be null when the extra is missing; initProvince and initCity read it, so it must be
	 * assigned before they run.
	 */
	private User user;
	/*个人志向*/
	private ArrayList<IdNamePair> originalArrayNature;
	/*兴趣爱好*/
	private ArrayList<IdNamePair> hobbyNature;
	
	/**
	 * Each selection field stays null until its dialog returns a value, and null makes
	 * uploadMyInfoRequest send null for that field.
	 */
	private IdNamePair mIdNamePairBlood;
	// 学历
	private IdNamePair mIdNamePairXL;
	// 工作
	private IdNamePair mIdNamePairWork;

	// 收入
	private IdNamePair mIdNamePairIncome;

	// 魅力
	private IdNamePair mIdNamePairCharm;

	// 婚姻状况
	private IdNamePair mIdNamePairMarriage;
	// 住房条件
	private IdNamePair mIdNamePairHousing;
	// 异地恋
	private IdNamePair mIdNamePairOtherLove;

	// 喜欢类型
	private IdNamePair mIdNamePairOpposite;
	// 婚前性行为
	private IdNamePair mIdNamePairSex;
	// 与父母同住状况
	private IdNamePair mIdNamePairFather;
	// 子女状况
	private IdNamePair mIdNamePairChild;
	/*
	 * 同居条件
	 */
	// 学历要求
	private IdNamePair mMatcherPairXL;
	// 收入要求
	private IdNamePair mMatcherIncome;
	// 户籍地
	private IdNamePair matcherProvincePair;
	// 我喜欢
	private IdNamePair mLikeTypeIdPair;
	/**
	 * Reset to the first option of the new type whenever the like type changes, so the type and
	 * option stay consistent.
	 */
	private IdNamePair mLikeOptionIdPair;
	/* 同居条件 */
	private String matcherHeight;
	// 年龄
	private String matcherAge;
	private int currentSize;
	/**
	 * Monologue length recorded by the text watcher on every change.
	 */
	private int mInputCount;
	/** 是否保存资料 */
	private boolean isUpload = false;
	/**
	 * Most recently opened single-value dialog; every instance reports through the shared
	 * onComplete listener.
	 */
	private ChangeInfomationDialog changeInfomation;
	private MatcherDialog matchDialog;
	/**
	 * Stores a range as "min~max", which uploadMyInfoRequest later splits; a height pick of 160
	 * and 180 is kept as "160~180".
	 */
	private MatcherDialog.OnCompleteListener onCompletMatcher = new MatcherDialog.OnCompleteListener() {
		

		@Override
		public void onComplete(String which, Object object1, Object object2) {
			// The tag matches the one passed to MatcherDialog.newInstance, so one listener serves
			// both the height and the age dialog.
			if ("change_height_range".equals(which)) {
				matcherHeight = object1 + "~" + object2;
				matcherInfoView.setHeightView(matcherHeight);
			} else if ("change_age_range".equals(which)) {
				matcherAge = object1 + "~" + object2;
				matcherInfoView.setAgeView(matcherAge);
			}
		}
	};
	/**
	 * Dispatches on the tag given to ChangeInfomationDialog.newInstance, stores the value in the
	 * matching field and updates that row's label; a null value, or one that is not an IdNamePair
	 * where a pair is expected, leaves the field as it was.
	 */
	private ChangeInfomationDialog.OnCompleteListener onComplete = new ChangeInfomationDialog.OnCompleteListener() {

		@Override
		public void onComplete(String type, Object value) {
			// The nick is only recorded here; uploadMyInfoRequest decides whether it counts as a
			// change by comparing it with the user's stored nickname.
			if ("change_nick_flag".equals(type)) {
				if (value != null) {
					nick = (String) value;
					baseInfoView.setNick(nick);
				}
			} else if ("change_height_flag".equals(type)) {
				if (value != null) {
					valueHeight = (String) value;
					if (valueHeight != null) {
						baseInfoView.setCurrentHeightValue(valueHeight);
					}
				}
			} else if ("change_weight_flag".equals(type)) {
				if (value != null) {
					valueWeight = (String) value;
					if (valueWeight != null) {
						baseInfoView.setCurrentWeightValue(valueWeight);
					}
				}
			} else if ("change_blood_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairBlood = (IdNamePair) value;
					if (mIdNamePairBlood != null) {
						baseInfoView.setCurrentBloodValue(mIdNamePairBlood
								.getName());
					}
				}
			} else if ("change_xl_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairXL = (IdNamePair) value;
					if (mIdNamePairXL != null) {
						detaileInfoView
								.setEducationViewValue(mIdNamePairXL.getName());
					}
				}
			} else if ("change_matcher_xl_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mMatcherPairXL = (IdNamePair) value;
					if (mMatcherPairXL != null) {
						matcherInfoView.setEducationViewValue(mMatcherPairXL.getName());
					}
				}
			} else if ("change_work_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairWork = (IdNamePair) value;
					if (mIdNamePairWork != null) {
						detaileInfoView.setWorkViewValue(mIdNamePairWork
								.getName());
					}
				}
			} else if ("change_income_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairIncome = (IdNamePair) value;
					if (mIdNamePairIncome != null) {
						detaileInfoView.setIncomeViewValue(mIdNamePairIncome
								.getName());
					}
				}
			} else if ("change_matcher_income_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mMatcherIncome = (IdNamePair) value;
					if (mMatcherIncome != null) {
						matcherInfoView.setIncomeViewValue(mMatcherIncome
								.getName());
					}
				}
			} else if ("change_marr_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairMarriage = (IdNamePair) value;
					if (mIdNamePairMarriage != null) {
						detaileInfoView
								.setMarriageViewViewValue(mIdNamePairMarriage
										.getName());
					}
				}
			} else if ("change_charm_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairCharm = (IdNamePair) value;
					if (mIdNamePairCharm != null) {
						detaileInfoView.setCharmViewValue(mIdNamePairCharm
								.getName());
					}
				}
			} else if ("change_housing_situation_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairHousing = (IdNamePair) value;
					if (mIdNamePairHousing != null) {
						detaileInfoView.setHousingViewValue(mIdNamePairHousing
								.getName());
					}
				}
			} else if ("change_love_opposite_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairOpposite = (IdNamePair) value;
					if (mIdNamePairOpposite != null) {
						detaileInfoView.setOppositeViewValue(mIdNamePairOpposite
								.getName());
					}
				}
			} else if ("change_sex_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairSex = (IdNamePair) value;
					if (mIdNamePairSex != null) {
						detaileInfoView.setSexViewValue(mIdNamePairSex
								.getName());
					}
				}
			} else if ("change_liverel_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairFather = (IdNamePair) value;
					if (mIdNamePairFather != null) {
						detaileInfoView.setParentsValue(mIdNamePairFather
								.getName());
					}
				}
			} else if ("change_ch_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairChild = (IdNamePair) value;
					if (mIdNamePairChild != null) {
						detaileInfoView.setChildValue(mIdNamePairChild
								.getName());
					}
				}
			}else if ("change_other_love_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					mIdNamePairOtherLove = (IdNamePair) value;
					if (mIdNamePairOtherLove != null) {
						detaileInfoView.setPlaceOtherLoveValue(mIdNamePairOtherLove
								.getName());
					}
				}
			} else if("like_type_flag".equals(type)) {
				// The like type drives which options exist, so a change of type swaps the option
				// for the first entry that pool lists for the new type id.
				if (value != null && value instanceof IdNamePair) {
					// On the first pick there is no previous pair, so the chosen name is compared
					// with the label currently shown instead of with a previous id.
					if (mLikeTypeIdPair == null) {
						mLikeTypeIdPair = (IdNamePair) value;
						if (!mLikeTypeIdPair.getName().equals(matcherInfoView.getLikeTypeText())) {
							ArrayList<IdNamePair> results = pool.getCareAboutOptionList(Integer.valueOf(mLikeTypeIdPair.getId()));
							if (results != null && results.size() > 0) {
								mLikeOptionIdPair = results.get(0);
								matcherInfoView.setLikeOptionView(results.get(0).getName());
							}
						}
					} else {
						IdNamePair idNamePair = (IdNamePair)value;
						// On later picks the option is reset only when the type id differs from
						// the previous one; picking the same type again keeps the chosen option.
						if (idNamePair != null && !mLikeTypeIdPair.getId().equals(idNamePair.getId())) {
							ArrayList<IdNamePair> results = pool.getCareAboutOptionList(Integer.valueOf(idNamePair.getId()));
							if (results != null && results.size() > 0) {
								mLikeOptionIdPair = results.get(0);
								matcherInfoView.setLikeOptionView(results.get(0).getName());
							}
						}
						// Assigned after the comparison so that the check above sees the previous
						// type.
						mLikeTypeIdPair = (IdNamePair)value;
					}
					// CareAbout is built lazily here and receives the integer type id and option
					// id, then is attached to user so later dialogs see the same choice.
					if (mCareAbout == null) {
						mCareAbout = new CareAbout();
					}
					if (mLikeTypeIdPair != null) {
						matcherInfoView.setLikeTypeView(mLikeTypeIdPair.getName());
						mCareAbout.setType(Integer.valueOf(mLikeTypeIdPair.getId()));
					}
					if (mLikeOptionIdPair != null) {
						mCareAbout.setOptions(Integer.valueOf(mLikeOptionIdPair.getId()));
					}
					user.setCareAbout(mCareAbout);
				}
			} else if ("like_option_flag".equals(type)) {
				if (value != null && value instanceof IdNamePair) {
					// An option pick changes only the option and keeps the type already stored in
					// mCareAbout.
					mLikeOptionIdPair = (IdNamePair)value;
					if (mLikeOptionIdPair != null) {
						matcherInfoView.setLikeOptionView(mLikeOptionIdPair.getName());
						if (mCareAbout == null) {
							mCareAbout = new CareAbout();
						}
						mCareAbout.setOptions(Integer.valueOf(mLikeOptionIdPair.getId()));
						user.setCareAbout(mCareAbout);
					}
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class's
		// creation code runs.
		this.setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		this.pool = ContextHelper.getInstance(this);
		setContentView(R.layout.perfect_information_activity);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getSerializableExtra yields null when the extra is missing; initProvince and initCity
		// below depend on this assignment.
		user = (User) this.getIntent().getSerializableExtra("userBase");
		initProvince();
		initCity();
		// These lists belong to the screen for its lifetime: the pre-selection loops below set
		// check flags on their entries, and the tag dialogs replace them.
		originalArrayNature = pool.getDispositionList();
		hobbyNature = pool.getHobbyList();
		actionBarFragment = (ActionBarFragment) this
				.getSupportFragmentManager().findFragmentById(
						R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.OnActionBarClickListener() {

					@Override
					public void onClick(View v) {
						Analytics.onEvent(mContext,"btnBack");
						finish();
					}

				});
		// The title-bar save button and the save button at the bottom both call
		// uploadMyInfoRequest.
		actionBarFragment.setRightButton(R.string.str_save, new ActionBarFragment.OnRightClickListener() {

			@Override
			public void onClick(View v) {
				uploadMyInfoRequest();
			}

		});
		actionBarFragment.setRightBtnStyle(R.style.title_bar_right_btn_style);
		actionBarFragment.setRightBtnTextSize(DensityUtil.dipToPx(13.33F));
		actionBarFragment.setRightButtonBackground(0);
		actionBarFragment.setTitle("完善信息");
		textNumTv = (TextView) this.findViewById(R.id.size);
		monologueEt = (EditText) this
				.findViewById(R.id.member_space_edit);
		if(user != null && !TextUtils.isEmpty(user.getMonologue())){
			monologueEt.setText(user.getMonologue());
		}
		// The counter is formatted only for existing text; an empty monologue leaves the layout's
		// own counter text.
		if (!TextUtils.isEmpty(monologueEt.getText().toString())) {
			setTitleBg(String.valueOf(monologueEt.getText().toString().length()));
		} 
		LinearLayout progressBg = (LinearLayout) this
				.findViewById(R.id.progressLinear);
		progressTitle = (TextView) this
				.findViewById(R.id.progress_title);
		if(user != null){
			String str = "资料已完成 : " + user.getInfoLevel() + "%";
			// The bar width is the screen width scaled by the completion percentage in integer
			// math, multiplied before dividing; a 1080 px screen at level 45 gives 1080*45/100 =
			// 486 px.
			setProgressBottom(progressBg, getWindowManager().getDefaultDisplay().getWidth()*user.getInfoLevel()/100);
			progressTitle.setText(str); 
		}
		
		// 个人志向
		dispositionGridView = (LinearLayout) findViewById(R.id.member_space_user_disposition);
		// Declared further down with the hobby button; it only forwards clicks to the disposition
		// layout.
		dispositionMore = (ImageButton) findViewById(R.id.member_space_user_disposition_more);
		final LinearLayout dispositionLayout = (LinearLayout) findViewById(R.id.member_space_user_disposition_layout);
		dispositionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog receives the full list with its check flags; the list it returns
				// replaces originalArrayNature and setView redraws the tags.
				CharacterDialog characterDialog = CharacterDialog.newInstance("change_nature_flag_range", originalArrayNature);
				characterDialog.show(getSupportFragmentManager(),"dialog");
				characterDialog.setListener(new CharacterDialog.CharacterSelectListener() {
					
					@Override
					public void onComplete(ArrayList<IdNamePair> result) {
						// A null result leaves both the list and the drawn tags untouched, and
						// isUpload is not set.
						if (result != null) {
							isUpload = true;
							originalArrayNature = result;
							setView(dispositionGridView, originalArrayNature);
						}
					}
				});
			}
		});
		dispositionMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwarding through performClick makes the arrow and the row open the same
				// dialog.
				dispositionLayout.performClick();
			}
		});
		// 根据用户资料勾选已选的个人志向
		if (user != null && user.getListDisposition() != null
				&& user.getListDisposition().size() > 0) {
			// An entry is checked when its id equals any id in the user's disposition list;
			// entries with no match keep the flag the list came with.
			for (int i = 0; i < originalArrayNature.size(); i++) {
				IdNamePair natureNamePair = originalArrayNature.get(i);
				for (int j = 0; j < user.getListDisposition().size(); j++) {
					if (user.getListDisposition().get(j)
							.equals(natureNamePair.getId())) {
						originalArrayNature.get(i).setCheck(true);
					}
				}
			}
			// Tags are drawn here only when the user has stored dispositions; otherwise the row
			// stays empty until the dialog is used.
			setView(dispositionGridView, originalArrayNature);
		}
		
		//爱好
		hobbyGridView = (LinearLayout) findViewById(R.id.member_space_user_hobby);
		hobbyMore = (ImageButton) findViewById(R.id.member_space_user_hobby_more);
		final LinearLayout hobbyLayout = (LinearLayout) findViewById(R.id.member_space_user_hobby_layout);
		hobbyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CharacterDialog characterDialog = CharacterDialog.newInstance(
						"change_hobby_flag_range", hobbyNature);
				characterDialog.show(getSupportFragmentManager(),"dialog");
				characterDialog.setListener(new CharacterDialog.CharacterSelectListener() {
					
					@Override
					public void onComplete(ArrayList<IdNamePair> result) {
						if (result != null) {
							isUpload = true;
							hobbyNature = result;
							
							setView(hobbyGridView, hobbyNature);
						}
					}
				});

			}
		});	
		
		hobbyMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hobbyLayout.performClick();
			}
		});
		
		// 爱好
		if (user != null && user.getListHobby() != null
				&& user.getListHobby().size() > 0) {
			// Same matching as for dispositions, against the user's hobby ids.
			for (int i = 0; i < hobbyNature.size(); i++) {
				IdNamePair natureNamePair = hobbyNature.get(i);
				for (int j = 0; j < user.getListHobby().size(); j++) {
					if (user.getListHobby().get(j)
							.equals(natureNamePair.getId())) {
						hobbyNature.get(i).setCheck(true);
					}
				}
			}
			setView(hobbyGridView, hobbyNature);
		}
		
		baseInfoView = (BaseInfoView) this.findViewById(R.id.base_info_view);
		// Fills the basic rows from user before the row listener is attached.
		baseInfoView.bindUser(user,this,pool);
		baseInfoView.setOnCompleteListener(new BaseInfoView.OnCompleteListener() {

			@Override
			public void onComplete(int id) {
				if (id == R.id.myspace_info_birthday_rel) {
					// Seeds the date picker with the birthday already edited here, otherwise with
					// the user's stored birthday, or "" when there is no user.
					BirthdayDialog birthdayDialog = BirthdayDialog.newInstance(StringUtil.isEmpty(birthday) ? user!=null? user.getBirthday() : ""
							: birthday);
					birthdayDialog.show(getSupportFragmentManager(),"dialog");
					birthdayDialog.setListener(new BirthdayDialog.OnCompleteListener() {

						@Override
						public void onComplete(String year, String month,
								String day) {
							// The three parts are joined with dashes, so year "1990", month "05"
							// and day "12" become "1990-05-12", which is both shown and sent.
							birthday = year + "-" + month + "-" + day;
							baseInfoView.setBirthday(birthday);
						}
					});
				} else if (id == R.id.myspace_info_nick_rel) {
					changeInfomation = ChangeInfomationDialog
							.newInstance("change_nick_flag");
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_current_home_rel) {
					// The dialog starts from the current province, city and area pairs built by
					// initProvince and initCity.
					ChangeResidenceDialog changeResidenceDialog = ChangeResidenceDialog
							.newInstance("change_home_range", provinceIdPair,
									cityIdPair, areaIdPair);
					changeResidenceDialog.show(getSupportFragmentManager(),"dialog");
					changeResidenceDialog.setListener(new ChangeResidenceDialog.OnCompleteListener() {

						@Override
						public void onComplete(Object provinceIdPairObject,
								Object cityIdPairObjecte,
								Object areIdPairObject) {
							// isUpload is set as soon as the dialog completes, even if it returns
							// no new pair.
							isUpload = true;
							if (provinceIdPairObject != null
									&& provinceIdPairObject instanceof IdNamePair) {
								provinceIdPair = (IdNamePair) provinceIdPairObject;
							}
							if (cityIdPairObjecte != null
									&& cityIdPairObjecte instanceof IdNamePair) {
								cityIdPair = (IdNamePair) cityIdPairObjecte;
							}
							if (areIdPairObject != null
									&& areIdPairObject instanceof IdNamePair) {
								areaIdPair = (IdNamePair) areIdPairObject;
							}
							// The label is rebuilt and isModifyArea set only when province and
							// city are both present; the area name is appended as a third part.
							if (provinceIdPair != null && cityIdPair != null) {
								isModifyArea = true;
								String str = provinceIdPair.getName()
										+ cityIdPair.getName()
										+ areaIdPair.getName();
								baseInfoView.setCurrentHomeValue(str);
							}

						}
					});
				} else if (id == R.id.myspace_info_old_home_rel) {
					// The native place carries only province and city; no area pair is passed.
					ChangeResidenceDialog changeResidenceDialog = ChangeResidenceDialog
							.newInstance("change_old_home_range", provinceOldHomeIdPair,
									cityOldHomeIdPair);
					changeResidenceDialog.show(getSupportFragmentManager(),"dialog");
					changeResidenceDialog.setListener(new ChangeResidenceDialog.OnCompleteListener() {

						@Override
						public void onComplete(Object provinceIdPairObject,
								Object cityIdPairObjecte,
								Object areIdPairObject) {
							isUpload = true;
							if (provinceIdPairObject != null
									&& provinceIdPairObject instanceof IdNamePair) {
								provinceOldHomeIdPair = (IdNamePair) provinceIdPairObject;
							}
							if (cityIdPairObjecte != null
									&& cityIdPairObjecte instanceof IdNamePair) {
								cityOldHomeIdPair = (IdNamePair) cityIdPairObjecte;
							}
							if (provinceOldHomeIdPair != null
									&& cityOldHomeIdPair != null) {
								String str = provinceOldHomeIdPair.getName()
										+ cityOldHomeIdPair.getName();
								baseInfoView.setOldHomeValue(str);
							}
						}
					});
				} else if (id == R.id.myspace_info_height_rel) {
					// Seeds the height from the user's stored value unless it is empty or "0",
					// when it uses 170 for gender 0 and 160 otherwise; because valueHeight is
					// written before the dialog opens, opening this row alone makes the save send
					// a height and count as an edit.
					if (user != null) {
						if (user.getGender() == 0) {
							valueHeight = StringUtil.isEmpty(user.getHeight())
									|| user.getHeight().equals("0") ? "170"
									: user.getHeight();
						} else {
							valueHeight = StringUtil.isEmpty(user.getHeight())
									|| user.getHeight().equals("0") ? "160"
									: user.getHeight();
						}
					}
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_height_flag", null,
							valueHeight);
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_weight_rel) {
					// Same seeding for weight, with defaults of 130 for gender 0 and 100
					// otherwise; it likewise writes valueWeight before the dialog returns.
					if (user != null) {
						if (user.getGender() == 0) {
							valueWeight = StringUtil.isEmpty(user.getWeight())
									|| user.getWeight().equals("0") ? "130"
									: user.getWeight();
						} else {
							valueWeight = StringUtil.isEmpty(user.getWeight())
									|| user.getWeight().equals("0") ? "100"
									: user.getWeight();
						}
					}
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_weight_flag", null,
							valueWeight);
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_blood_rel) {
					// The stored blood type is passed as a string, or "A" when there is no user.
					String currentBlood = user != null ? String.valueOf(user
							.getBloodType()) : "A";
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_blood_flag",
							mIdNamePairBlood, currentBlood);
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				}

			}
		});
		
		// 基本详细信息
		detaileInfoView = (DetaileInfomationView) this
				.findViewById(R.id.detail_info_view);
		// Each detail row opens a ChangeInfomationDialog seeded with the pair chosen so far and
		// the user's stored value, and all of them report through onComplete.
		detaileInfoView.bindUser(user,this,pool);
		detaileInfoView.setOnCompleteListener(new DetaileInfomationView.OnCompleteListener() {

			@Override
			public void onComplete(int id) {
				if (id == R.id.myspace_info_education_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_xl_flag",
							mIdNamePairXL, user.getDiploma());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_work_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_work_flag",
							mIdNamePairWork, user.getWork());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_income_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_income_flag",
							mIdNamePairIncome, user.getIncome());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_marriage_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_marr_flag",
							mIdNamePairMarriage, user.getMaritalStatus());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_charm_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_charm_flag",
							mIdNamePairCharm, user.getCharm());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_housing_situation_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_housing_situation_flag",
							mIdNamePairHousing, user.getHouseStatus());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_place_other_love_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_other_love_flag",
							mIdNamePairOtherLove, user.getYiDiLian());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_love_opposite_view_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_love_opposite_flag",
							mIdNamePairOpposite, user.getiLikeType());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_sex_viewrel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_sex_flag",
							mIdNamePairSex, user.getPremaritalSex());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_with_parents_liverel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_liverel_flag",
							mIdNamePairFather, user.getParentsLiveWith());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				} else if (id == R.id.myspace_info_child_live_rel) {
					changeInfomation = ChangeInfomationDialog.newInstance(
							"change_ch_flag",
							mIdNamePairChild, user.getChildStatus());
					changeInfomation.show(getSupportFragmentManager(),"dialog");
					changeInfomation.setListener(onComplete);
				}
			}
		});

		/**
		 * 同居条件
		 */
		matcherInfoView = (MatcherInfoView) this.findViewById(R.id.matcher_info_view);
		if (user != null) {
			// Fills the partner-condition rows from the user's matcher info and care-about
			// settings; without a user the rows keep their layout text.
			matcherInfoView.bind(user.getMatcherInfo(),user.getCareAbout(),this,pool);
		}
		matcherInfoView.setOnCompleteListener(new MatcherInfoView.OnCompleteListener() {

			@Override
			public void onComplete(int id) {
				// Seeds these dialogs from the application's current user, which shadows the
				// intent user inside this handler.
				User user = YYApplication.getInstance().getCurrentUser();
				if (user != null) {
					MatcherInfo matcherInfo = user.getMatcherInfo();
					if (id == R.id.myspace_location_view_rel) {
						// The province pair is built once from the stored matcher area and then
						// reused, so the dialog reopens with the last pick.
						if (matcherProvincePair == null) {
							matcherProvincePair = new IdNamePair();
							if (matcherInfo != null) {
								Area area = matcherInfo.getArea();
								if (area != null) {
									matcherProvincePair.setName(area.getProvinceName());
									matcherProvincePair.setId(String.valueOf(area.getProvinceId()));
								}
							}
						}
						ChangeResidenceDialog changeResidenceDialog = ChangeResidenceDialog
								.newInstance("change_matcher_home_range", matcherProvincePair, null);
						changeResidenceDialog.show(getSupportFragmentManager(),"dialog");
						changeResidenceDialog.setListener(new ChangeResidenceDialog.OnCompleteListener() {

							@Override
							public void onComplete(Object provinceIdPairObject,
												   Object cityIdPairObjecte,
												   Object areIdPairObject) {
								if (provinceIdPairObject != null
										&& provinceIdPairObject instanceof IdNamePair) {
									matcherProvincePair = (IdNamePair) provinceIdPairObject;
								}

								// The partner location label shows only the province name.
								if (matcherProvincePair != null) {
									String str = matcherProvincePair.getName() ;
									matcherInfoView.setOldHomeValue(str);
								}
							}
						});
					} else if (id == R.id.myspace_he_age_view_rel) {
						// The age range is seeded from the stored minimum and maximum, or from
						// empty strings when there is no matcher info.
						matchDialog = MatcherDialog.newInstance("change_age_range",
								matcherInfo != null ? String.valueOf(matcherInfo.getMinAge()) : "",
								matcherInfo != null ? String.valueOf(matcherInfo.getMaxAge()) : "");
						matchDialog.show(getSupportFragmentManager(),"dialog");
						matchDialog.setListener(onCompletMatcher);
					} else if (id == R.id.myspace_info_height_view_rel) {
						matchDialog = MatcherDialog.newInstance("change_height_range",
								matcherInfo != null ? String.valueOf(matcherInfo.getMinHeight()) : "",
								matcherInfo != null ? String.valueOf(matcherInfo.getMaxHeight()) : "");
						matchDialog.show(getSupportFragmentManager(), "dialog");
						matchDialog.setListener(onCompletMatcher);
					} else if (id == R.id.myspace_he_education_view_rel) {
						// The minimum diploma is turned into a string by concatenating it with ""
						// before it is passed as the current value.
						changeInfomation = ChangeInfomationDialog.newInstance(
								"change_matcher_xl_flag",
								mMatcherPairXL, matcherInfo != null ?
										"" + matcherInfo.getMinimumDiploma() : "");
						changeInfomation.show(getSupportFragmentManager(),"dialog");
						changeInfomation.setListener(onComplete);
					} else if (id == R.id.myspace_he_income_view_rel) {
						changeInfomation = ChangeInfomationDialog.newInstance(
								"change_matcher_income_flag",
								mMatcherIncome, matcherInfo != null ? "" + matcherInfo.getIncome() : "");
						changeInfomation.show(getSupportFragmentManager(), "dialog");
						changeInfomation.setListener(onComplete);
					}
				}
			}
		});
		monologueEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's full text rather than the changed slice, so the count always
				// reflects the whole monologue.
				String editable = monologueEt.getText().toString();
				mInputCount = editable.length();
				// Over the limit, the text is cut to its first maxSize characters; if the previous
				// text was already full it is restored instead. With 120 characters stored and 5
				// pasted, the stored 120 come back; with 118 stored and 10 pasted, the first 120
				// of the new text are kept and remembered.
				if (mInputCount > maxSize) {// 限制最大个数
					String str = editable.substring(0, maxSize);
					if (tempContent.length() == maxSize) {
						str = tempContent;
					} else {
						tempContent = str;
					}
					// setText fires this watcher again with exactly maxSize characters, which
					// lands in the equal-length branch below.
					monologueEt.setText(str);
					// Moves the cursor to the end of the trimmed text.
					monologueEt.setSelection(maxSize);
					ToastUtil.showToast("您输入的字数过长");
				} else if (mInputCount < maxSize) {
					// tempContent keeps the last text within the limit. The over-limit branch
					// restores it when that text had reached the limit.
					tempContent = editable;
				} else {
					// At exactly maxSize the text is remembered and the cursor is kept at the end.
					tempContent = editable;
					monologueEt.setSelection(maxSize);
				}

				// An empty field shows "0/" followed by the limit; any other length goes through
				// the formatted counter string.
				if(mInputCount<=0){
					textNumTv.setText("0/" + maxSize);
				}else{
					setTitleBg(String.valueOf(mInputCount));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// This second save button runs the same upload as the title-bar button.
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadMyInfoRequest();
			}
		});
	}

	private void setProgressBottom(LinearLayout progressBg,int progress) {
		// Clears the container each time, so the bar is a single image whose width is the pixel
		// value passed in, left-aligned in the container.
		progressBg.removeAllViews();
		ImageView view = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progress,LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setBackgroundResource(R.drawable.progrss_hor_top);
		progressBg.setGravity(Gravity.LEFT|Gravity.CENTER);
		view.setLayoutParams(layoutParams);
		progressBg.addView(view);
	}

	/**
	 * 上传我的资料
	 */
	private void uploadMyInfoRequest() {
		// Builds the request field by field, where null means unchanged, and sends it only if
		// isUpload ends up true; a monologue that is too short aborts the whole save before
		// anything is sent.
		Analytics.onEvent(mContext,"sureSaveClick");
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		/* 心情独白 */
		String monologue = monologueEt.getText().toString();
		// A monologue of 1 to 14 characters shows a toast and returns; an empty one sends null and
		// does not count as an edit.
		if (!TextUtils.isEmpty(monologue)) {
			if (monologue.length() < minSize) {	
				ToastUtil.showToast("内心独白字数不得小于" + minSize + "个字");
				return;
			} else {
				isUpload = true;
				request.setMonologue(monologue);
			}
		} else {
			request.setMonologue(null);
		}
		// 昵称
		if (!TextUtils.isEmpty(nick) && user != null) {
			if (!nick.equals(user.getNickName())) {
				isUpload = true;
				request.setNickName(nick);
			} else {
				request.setNickName(null);
			}
		} else {
			request.setNickName(null);
		}
		
		// 上传个人志向
		if (originalArrayNature != null && originalArrayNature.size() > 0) {
			ArrayList<Integer> results = new ArrayList<Integer>();
			for (int i = 0; i < originalArrayNature.size(); i++) {
				if (originalArrayNature.get(i).isCheck()) {
					results.add(Integer.valueOf(originalArrayNature.get(i).getId()));
				}
			}
			request.setListDisposition(results);
		}
		
		// 上传兴趣爱好
		if (hobbyNature != null && hobbyNature.size() > 0) {
			ArrayList<Integer> results = new ArrayList<Integer>();
			for (int i = 0; i < hobbyNature.size(); i++) {
				if (hobbyNature.get(i).isCheck()) {
					results.add(Integer.valueOf(hobbyNature.get(i).getId()));
				}
			}
			request.setListHobby(results);
		}		
		
		// 生日
		if (!TextUtils.isEmpty(birthday)) {
			isUpload = true;
			request.setBirthday(birthday);
		} else {
			request.setBirthday(null);
		}
		/* 当前地 */
		if (provinceIdPair != null && cityIdPair != null) {
			Area area = new Area();
			area.setProvinceName(provinceIdPair.getName());
			try {
				area.setProvinceId(Integer.valueOf(provinceIdPair.getId()));
			}catch (NumberFormatException nfe) {
				area.setProvinceId(0);
			}
			
			try {
				area.setCityId(Integer.valueOf(cityIdPair.getId()));
			}catch (NumberFormatException nfe){
				area.setCityId(0);
			}
			area.setCityName(cityIdPair.getName());
			
			try {
				area.setAreaId(Integer.valueOf(areaIdPair.getId()));
			} catch (NumberFormatException nfe){
				area.setAreaId(0);
			} 
			
			area.setAreaName(areaIdPair.getName());
			request.setArea(area);
		}

		/* 旧居地 */
		if (provinceOldHomeIdPair != null && cityOldHomeIdPair != null) {
			Area area = new Area();
			area.setProvinceName(provinceOldHomeIdPair.getName());

			try {
				area.setProvinceId(Integer.valueOf(provinceOldHomeIdPair.getId()));
			}catch (NumberFormatException nfe) {
				area.setProvinceId(0);
			}
			
			try {
				area.setCityId(Integer.valueOf(cityOldHomeIdPair.getId()));
			}catch (NumberFormatException nfe){
				area.setCityId(0);
			}
			area.setCityName(cityOldHomeIdPair.getName());
			area.setAreaId(0);
			area.setAreaName("");
			
			request.setNativePlace(area);
		}
		/* 身高 */
		if (!TextUtils.isEmpty(valueHeight)) {
			isUpload = true;
			request.setHeight(valueHeight);
		} else {
			request.setHeight(null);
		}

		/* 体重 */
		if (!TextUtils.isEmpty(valueWeight)) {
			isUpload = true;
			request.setWeight(valueWeight);
		} else {
			request.setWeight(null);
		}
		/* 血型 */
		if (mIdNamePairBlood != null) {
			isUpload = true;
			try {
				request.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
			}catch (NumberFormatException nfe){
				request.setBloodType(0);
			}
		} else {
			request.setBloodType(null);
		}
		/* 学历 */
		if (mIdNamePairXL != null) {
			isUpload = true;
			try {
				request.setDiploma(Integer.valueOf(mIdNamePairXL.getId()));
			}catch (NumberFormatException nfe){ }
		} else {
			request.setDiploma(null);
		}
		/* 工作 */
		if (mIdNamePairWork != null) {
			isUpload = true;
			try {
				request.setWork(Integer.valueOf(mIdNamePairWork.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setWork(null);
		}
		/* 收入 */
		if (mIdNamePairIncome != null) {
			isUpload = true;
			try {
				request.setIncome(Integer.valueOf(mIdNamePairIncome.getId()));
			}catch (NumberFormatException nfe){ }
		} else {
			request.setIncome(null);
		}
		
		/* 魅力 */
		if (mIdNamePairCharm != null) {
			isUpload = true;
			try {
				request.setCharm(Integer.valueOf(mIdNamePairCharm.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setCharm(null);
		}
		
		/* 婚姻状态 */
		if (mIdNamePairMarriage != null) {
			isUpload = true;
			try {
				request.setMaritalStatus(Integer.valueOf(mIdNamePairMarriage.getId()));
			}catch (NumberFormatException n) { }
		} else {
			request.setMaritalStatus(null);
		}
		
		/* 住房条件 */
		if (mIdNamePairHousing != null) {
			isUpload = true;
			try {
				request.setHouseStatus(Integer.valueOf(mIdNamePairHousing.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setHouseStatus(null);
		}
		
		/* 异地恋情况 */
		if (mIdNamePairOtherLove != null) {
			isUpload = true;
			try {
				request.setYiDiLian(Integer.valueOf(mIdNamePairOtherLove.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setYiDiLian(null);
		}
		
		/*喜欢类型*/
		if (mIdNamePairOpposite != null) {
			isUpload = true;
			try {
				request.setiLikeType(Integer.valueOf(mIdNamePairOpposite.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setiLikeType(null);
		}
		
		/* 婚前性行为 */
		if (mIdNamePairSex != null) {
			isUpload = true;
			try {
				request.setPremaritalSex(Integer.valueOf(mIdNamePairSex.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setPremaritalSex(null);
		}
		
		/*父母同居状态*/
		if (mIdNamePairFather != null) {
			isUpload = true;
			try {						
				request.setParentsLiveWith(Integer.valueOf(mIdNamePairFather.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setParentsLiveWith(null);
		}
		
		/* 子女状态 */
		if (mIdNamePairChild != null) {
			isUpload = true;
			try {
				request.setChildStatus(Integer.valueOf(mIdNamePairChild.getId()));
			}catch (NumberFormatException nfe) { }
		} else {
			request.setChildStatus(null);
		}
		
		/* 同居条件 */
		MatcherInfo m = new MatcherInfo();
		MatcherInfo matcherInfo = null;
		if (user != null) {
			matcherInfo = user.getMatcherInfo();
		}
		// The partner area carries only a province; city and area are sent as 0 and "".
		if (matcherProvincePair != null) {
			isUpload = true;
			Area area = new Area();
			area.setProvinceName(matcherProvincePair.getName());
			try {
				area.setProvinceId(Integer.valueOf(matcherProvincePair.getId()));
			} catch (NumberFormatException nfe) {
				area.setProvinceId(0);
			}
			area.setCityId(0);
			area.setCityName("");
			area.setAreaId(0);
			area.setAreaName("");
			m.setArea(area);
		}
		/* 身高 */
		if (!TextUtils.isEmpty(matcherHeight)) {
			isUpload = true;
			// A range "160~180" splits into 160 and 180; the literal 不限 is replaced by "0", so
			// "不限~180" gives a minimum of 0, and any other split falls back to the stored values.
			String[] height = matcherHeight.split("~");
			if (height.length == 2) {
				m.setMinHeight(Integer.valueOf(height[0].replace("不限", "0")));
				m.setMaxHeight(Integer.valueOf(height[1].replace("不限", "0")));
			} else {
				if (matcherInfo != null) {
					m.setMinHeight(matcherInfo.getMinHeight());
					m.setMaxHeight(matcherInfo.getMaxHeight());
				}
			}
		} else {
			if (matcherInfo != null) {
				m.setMinHeight(matcherInfo.getMinHeight());
				m.setMaxHeight(matcherInfo.getMaxHeight());
			}
		}
		/* 年龄 */
		if (!TextUtils.isEmpty(matcherAge)) {
			isUpload = true;
			// Age ranges are parsed the same way as height ranges.
			String[] age = matcherAge.split("~");
			if (age.length == 2) {
				m.setMinAge(Integer.valueOf(age[0].replace("不限", "0")));
				m.setMaxAge(Integer.valueOf(age[1].replace("不限", "0")));
			} else {
				if (matcherInfo != null) {
					m.setMinAge(matcherInfo.getMinAge());
					m.setMaxAge(matcherInfo.getMaxAge());
				}
			}
		} else {
			if (matcherInfo != null) {
				m.setMinAge(matcherInfo.getMinAge());
				m.setMaxAge(matcherInfo.getMaxAge());
			}
		}
		/* 学历 */
		if (mMatcherPairXL != null) {
			isUpload = true;
			// The id is parsed directly, with no fallback here.
			m.setMinimumDiploma(Integer.valueOf(mMatcherPairXL.getId()));
		} else {
			if (matcherInfo != null) {
				m.setMinimumDiploma(matcherInfo.getMinimumDiploma());
			}
		}
		/* 收入 */
		if (mMatcherIncome != null) {
			isUpload = true;
			m.setIncome(Integer.valueOf(mMatcherIncome.getId()));
		} else {
			if (matcherInfo != null) {
				m.setIncome(matcherInfo.getIncome());
			}
		}

		/*喜欢类型*/
		if (mLikeTypeIdPair != null) {
			isUpload = true;
		}
		
		/*喜欢属性*/
		if (mLikeOptionIdPair != null) {
			isUpload = true;
		}
		
		// Without any edit the save shows a toast and sends nothing; the matcher info and
		// care-about are attached only when the request is sent.
		if (!isUpload) {
			ToastUtil.showToast("没有编辑任何资料");
		} else {
			request.setMatcherInfo(m);
			request.setCareAbout(mCareAbout);
			// The result comes back through onResponeStart, onSuccess or onFailure on this
			// activity.
			RequestManager.getInstance().request(request, UploadMyInfoResponse.class, this);
		}
	}

	private void initProvince() {
		// Both pairs are always created, even with no user, so later code can read them without
		// null checks; the native place is filled only when it exists.
		provinceIdPair = new IdNamePair();
		provinceOldHomeIdPair = new IdNamePair();
		if (user != null) {
			Area area = user.getArea();
			if (area != null) {
				provinceIdPair.setName(area.getProvinceName());
				provinceIdPair.setId(String.valueOf(area.getProvinceId()));
			}
			if (user.getNativePlace() != null) {
				Area nativePlace = user.getNativePlace();
				provinceOldHomeIdPair.setName(nativePlace.getProvinceName());
				provinceOldHomeIdPair.setId(String.valueOf(nativePlace.getProvinceId()));
			}
		}
	}
	/**
	 * Assigned in onCreate; both buttons only forward their clicks to the surrounding layouts.
	 */
	private ImageButton dispositionMore;
	private ImageButton hobbyMore;

	private void initCity() {
		// Creates the city, area and native-city pairs and fills them from the user's current area
		// and native place when present.
		cityIdPair = new IdNamePair();
		cityOldHomeIdPair = new IdNamePair();
		areaIdPair = new IdNamePair();
		if (user != null) {
			Area area = user.getArea();
			if (area != null) {
				cityIdPair.setName(area.getCityName());
				cityIdPair.setId(String.valueOf(area.getCityId()));
				areaIdPair.setId(String.valueOf(area.getAreaId()));
				areaIdPair.setName(area.getAreaName());
			}
			Area nativePlace = user.getNativePlace();
			if (nativePlace != null) {
				cityOldHomeIdPair.setName(nativePlace.getCityName());
				cityOldHomeIdPair.setId(String.valueOf(nativePlace.getCityId()));
			}
		}
	}
	
	/**
	 * 构造View
	 */
	private void setView(LinearLayout viewGroup, ArrayList<IdNamePair> arrayNature) {
		// Redraws one tag per checked entry, measuring each one; once a tag no longer fits the
		// remaining width it becomes a transparent "more" icon and drawing stops.
		if (arrayNature != null) {
			viewGroup.removeAllViews();
			int wight = (int) getResources().getDimension(
					R.dimen.line_with);
			int padding = (int) getResources().getDimension(
					R.dimen.my_space_padding);
			int length = 0;
			for (int j = 0; j < arrayNature.size(); j++) {
				// Unchecked entries produce no tag but still advance j.
				if (arrayNature != null && arrayNature.get(j).isCheck()) {
					TextView textView = new TextView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					viewGroup.setGravity(Gravity.CENTER_VERTICAL);
					textView.setLayoutParams(layoutParams);
					textView.setSingleLine();
					layoutParams.setMargins(0, 0, padding, 0);
					textView.setTextSize(9.0f);
					textView.setBackgroundResource(R.drawable.space_round_tag);
					textView.setTextColor(getResources().getColor(R.color.color_3b3b3b));
					textView.setText(arrayNature.get(j).getName());
					// The view is measured with its text already set, so the width is that of the
					// tag as drawn.
					int textViewLength = getTextViewLength(textView, "");
					// The remaining room is the line width minus the width used so far minus 6 per
					// index; with a width of 300, 200 used and j = 3 that is 300 - 200 - 18 = 82,
					// so a tag 90 wide becomes the "more" icon.
					if (wight - length - j*6 <= textViewLength) {
						textView.setText("");
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more_black, 0, 0, 0);
						textView.setBackgroundColor(getResources().getColor(R.color.transparent));
						viewGroup.addView(textView);
						break;
					} else {
						// Only the measured width is added to the running total; the right margin
						// is not.
						length = length + textViewLength;
						viewGroup.addView(textView);
					}
				}
			}
		}
	}
	/**
	 * 获得View的宽度
	 */
	public static int getTextViewLength(TextView textView,String text){
		// Measuring with UNSPECIFIED specs gives the natural single-line width, unaffected by the
		// size of the parent.
		textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
		return textView.getMeasuredWidth(); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent receives only touches that no view consumed, so a tap on empty
		// space hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void setTitleBg(String string) {
		// The length is inserted into the counter format string from resources.
		String hint = String.format(getString(R.string.str_modify_my_info_dubai_num), string);
		textNumTv.setText(hint);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResponeStart(String url) {
		// The loading dialog is shown only for the upload URL.
		if ("/setting/uploadMyInfo".equals(url)) {
			showLoadingDialog("正在修改资料");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object obj) {
		// A response with a user replaces the application's current user, posts a location event
		// when the residence or any partner condition changed, posts an information update and
		// closes the screen.
		if (obj != null && obj instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse uploadMyInfoResponse = (UploadMyInfoResponse) obj;
			dismissLoadingDialog();
			if (uploadMyInfoResponse.getUser() != null) {
				YYApplication.getInstance().setCurrentUser(uploadMyInfoResponse.getUser());
				ToastUtil.showToast("修改资料成功");
				// A residence change takes priority; otherwise any partner-condition field set
				// during this session triggers the same location event.
				if (isModifyArea) {
					EventBus.getInstance().post(new LocationChangeEvent(true));
					isModifyArea = false;
				} else if (matcherProvincePair != null ||
						!TextUtils.isEmpty(matcherHeight) ||
						!TextUtils.isEmpty(matcherAge) ||
						mMatcherPairXL != null || mMatcherIncome != null) {
					EventBus.getInstance().post(new LocationChangeEvent(true));
				}

				EventBus.getInstance().post(new InformationUpdateEvent(true));
				finish();
			}

			// Checked even when a user was returned and finish() was already called, so a message
			// with a zero success flag is still shown.
			if (uploadMyInfoResponse.getIsSucceed() == 0) {
				ToastUtil.showToast(uploadMyInfoResponse.getMsg());
			}

		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode,
			String content) {
		// The server's content is shown when present, else a generic failure message, and the
		// loading dialog is closed in both cases.
		if (!StringUtil.isEmpty(content)) {
			ToastUtil.showToast(content);
		} else {
			ToastUtil.showToast("修改资料失败");
		}
		dismissLoadingDialog();
	}

	@Override
	protected boolean canShowHeadMenu(){
		User loginUser = YYApplication.getInstance().getCurrentUser();
		// The head menu is hidden for a current user with gender 1 and shown in every other case,
		// including when there is no current user.
		if(loginUser != null && loginUser.getGender() == 1){
			return false;
		}
		return true;
	}

}
