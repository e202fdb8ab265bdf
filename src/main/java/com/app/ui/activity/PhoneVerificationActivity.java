/*
 * Registers a new account with a phone number and an SMS code, then signs the user in and opens
 * the home screen. The obtain button checks the number, sends it with a fresh random string, and
 * on success starts a 30-second lock on the button. The next button sends the phone, code, age and
 * gender from the intent, the same random string, client info and a stored device id as a normal
 * registration. After registration succeeds, gender 0 first fetches register QA data and moves on
 * from either its success or its failure, while other genders move on at once; moving on saves
 * login state and the account, then starts `HomeActivity`. Some registration failure codes open a
 * dialog that resends as `NORMAL_RELIEVEREGISTER` or closes the screen.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.AccountStore;
import com.app.drawables.ToastUtil;
import com.app.drawables.settings.ImageLoader;
import com.app.model.AccountInfo;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.model.User;
import com.app.model.request.GetRegVerifyCodeRequest;
import com.app.model.request.GetRegisterQARequest;
import com.app.model.request.MobileRegRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.RegisterPkResponse;
import com.app.model.response.RegisterResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.session.SessionHelper;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.date.DateFormatter;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.LoadingDialog;

import java.util.List;

/**
 * 手机验证
 *
 */
public class PhoneVerificationActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener {

	private EditText mEditText_phone, mEditText_verification;
	private Button mButton_next, mButton_obtaion;
	/**
	 * Replaced on every obtain click and sent again with registration. It stays null if
	 * registration is sent before any code request.
	 */
	private String randomString;// 随机字符
	/**
	 * Kept from the registration success so that the later register QA callbacks can pass them to
	 * `setData`.
	 */
	private RegisterResponse registerResponse;
	private User user;
	// 手机用户
	private int mUserAge, mUserGender;

	// 普通账号登录注册、普通账号解除绑定
	private final int NORMAL_REGISTER = 0, NORMAL_RELIEVEREGISTER = 1;
	// 获取验证异常
	private final int VERIFICATIONAMOUNT = -2;
	// 该手机被列入黑名单
	private final int BLACKLIST = -6;
	// 该手机号已通过身份认证
	private final int AUTHENTICATED = -17;
	// 该手机号已用作验证
	private final int VERIFICATION = -16;

	/**
	 * Created on the first countdown and dropped in `onDestroy`.
	 */
	private Handler mHandler = null;
	private int DEFAULT_COUNT_DOWN = 30;
	/**
	 * Counts down from `DEFAULT_COUNT_DOWN` and is put back to it when it reaches zero.
	 */
	private int mCountDown = DEFAULT_COUNT_DOWN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verification_layout);
		// Both default to 0 when the extras are absent. Gender 0 later selects the register QA
		// path.
		mUserAge = getIntent().getIntExtra("userage", 0);
		mUserGender = getIntent().getIntExtra("userGender", 0);
		initView();
	}

	// 初始化
	private void initView() {
		setActionBarFragment((ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.id_actionbarbragment));
		setTextView((TextView) findViewById(R.id.id_textview_account));
		mEditText_phone = (EditText) findViewById(R.id.id_edittext_phone);
		mEditText_verification = (EditText) findViewById(R.id.id_edittext_verification);
		mButton_next = (Button) findViewById(R.id.id_button_next);
		mButton_obtaion = (Button) findViewById(R.id.id_button_obtain);

		setViewOnClicl();

		popupSoftKeyboard(mEditText_phone);
	}

	/**
	 * 弹出软键盘,并获取焦点
	 */
	private void popupSoftKeyboard(EditText edittext) {
		// The keyboard is forced visible and the window resizes, so the fields stay above it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		edittext.requestFocus();
		ToastUtil.showKeyboard(edittext);
	}

	// 添加点事件
	private void setTextView(TextView textview) {
		SpannableString spanableInfo = new SpannableString(
				"已有账号直接登陆 >");
		// The span runs from index 4 to the end. The leading "已有账号" stays plain, and "直接登陆 >"
		// opens `LoginActivity` and closes this screen.
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent homeIntent = new Intent(mContext,
						LoginActivity.class);
				startActivity(homeIntent);
				finish();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(
						R.color.phone_register_text_color_click));
			}
		}, 4, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without `LinkMovementMethod`, the `ClickableSpan` would not receive taps.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		textview.setText(spanableInfo);
	}

	// 注册监听事件
	private void setViewOnClicl() {
		mButton_next.setOnClickListener(this);
		mButton_obtaion.setOnClickListener(this);
	}

	/**
	 * 标题栏
	 */
	private void setActionBarFragment(ActionBarFragment actionBarFragment) {
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.OnActionBarClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		actionBarFragment.setTitle(R.string.setting_integrity_auth_phone_auth);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.id_button_obtain) {
			if (mEditText_phone != null) {

				String phone = mEditText_phone.getText().toString().trim();
				if ("".equals(phone)) {
					ToastUtil
							.showToast(R.string.setting_identity_please_input_number);
					return;
				} else {
					// A trimmed number shorter than 11 characters is rejected before any random
					// string is made.
					if (phone.length() < 11) {
						ToastUtil
								.showToast(R.string.setting_identity_input_count_error);
						return;
					}
				}

				// A new 10-character string goes with each code request. Registration sends
				// whichever string was made last.
				randomString = ToastUtil.randomString(10);
				RequestManager.getInstance().request(
						new GetRegVerifyCodeRequest(phone, randomString),
						GetVerifyCodeResponse.class, PhoneVerificationActivity.this);
			}

		} else if (id == R.id.id_button_next) {
			if (mEditText_verification != null) {
				String str = mEditText_verification.getText().toString();
				if (!StringUtil.isEmpty(str)) {

					// The device id comes from the private preferences file named after the
					// package plus "_dna", and is empty when it was never stored.
					String deviceId = getSharedPreferences(getPackageName()
							+ "_dna", Context.MODE_PRIVATE)
							.getString("device_id", "");

					RequestManager.getInstance().request(
							new MobileRegRequest(NORMAL_REGISTER,
									mEditText_phone.getText().toString(), str,
									mUserAge, mUserGender, randomString, YYApplication.getInstance().getClientInfo(),
									deviceId), RegisterResponse.class,
							PhoneVerificationActivity.this);
				} else {
					ToastUtil
							.showToast(R.string.setting_identity_input_security_code);
				}
			}
		}
	}

	// 重新获取验证码30秒内不可获取
	private void countDown() {
		if (mButton_obtaion == null) {
			return;
		}
		// For example, the button is disabled and shows "30秒后可重发". Each second the count drops, so
		// 9 shows as "09秒后可重发". At 0 the button is enabled again, the count is reset to 30 and the
		// normal label returns.
		mButton_obtaion.setEnabled(false);
		mButton_obtaion.setText(mCountDown + "秒后可重发");
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCountDown--;
				if (mCountDown > 0) {
					mButton_obtaion
							.setText(mCountDown < 10 ? "0" + mCountDown
									+ "秒后可重发" : (mCountDown) + "秒后可重发");
					// The runnable reposts itself once a second until the count reaches zero.
					mHandler.postDelayed(this, 1000);
				} else {
					mButton_obtaion.setEnabled(true);
					mCountDown = DEFAULT_COUNT_DOWN;
					mButton_obtaion
							.setText(R.string.setting_identity_auth_phone_free_security);
					mHandler.removeCallbacks(this);
				}
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// A null token removes every pending runnable, so no countdown tick touches the button
			// after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void onSuccess(String apiName, Object response) {
		dismissLoadingDialog();
		if ("/setting/regVerifyCode".equals(apiName)) {

			if (response instanceof GetVerifyCodeResponse) {
				GetVerifyCodeResponse resp = (GetVerifyCodeResponse) response;
				// The toast and countdown happen only when `isSucceed` is 1. Otherwise nothing is
				// shown beyond dismissing the loading dialog.
				if (resp.getIsSucceed() == 1) {
					ToastUtil
							.showToast(StringUtil.isEmpty(resp.getMsg()) ? ""
									: resp.getMsg());
					countDown();
				}

			}

		} else if ("/user/mobileReg".equals(apiName)) {

			if (response instanceof RegisterResponse) {
				registerResponse = (RegisterResponse) response;
				user = registerResponse.getUser();
				// The new user becomes the application's current user before the session is
				// updated.
				YYApplication.getInstance().setCurrentUser(user);

					YYApplication.getInstance()
							.setShowSayHelloButlerDialog(registerResponse.getIsShowSayHelloButlerDialog());
					YYApplication.getInstance()
							.setUploadPhotoUserInfoFlag(registerResponse.getIsUploadPhotoUserInfoFlag());
					// 动态缓存注册
					RegisterPkResponse.setResponse(registerResponse);
					SessionHelper.updateSession(mContext);
				
				// For gender 0, home is reached only after the register QA request returns. Other
				// genders go through `setData` at once. The LBS flag and config request below
				// still run in both cases, because `finish` does not end this method.
				if (mUserGender == 0) {
					ImageLoader.getInstance().setLastId(0);
					// 获取相亲标准等信息
					getRegisterQA();
					// 红包信息设置
					if (registerResponse != null) {
						// Cleared first so that info from an earlier registration does not remain
						// when this response carries none.
						RegRedPacketCfg.getInstance().setRegRedPacketInfo(null);
						RegRedPacketInfo info = registerResponse
								.getRegRedPacket();
						if (info != null) {
							RegRedPacketCfg.getInstance().setRegRedPacketInfo(
									info);
						}
					}
				} else {

					// 统计
					Analytics.onEvent(mContext,
							"womenEntranceBtnRegister");
					setData(true, user, registerResponse);
				}
				ImageLoader.getInstance().setShowLbs(
						registerResponse.getIsShowLBS());
				// 获取应用运行时配置信息
				RequestManager.getInstance().requestConfig(
						GetConfigInfoResponse.class);
			}

		} else if ("/recommend/getRegisterQA".equals(apiName)) {
			if (response instanceof GetRegisterQAResponse) {
				GetRegisterQAResponse resp = (GetRegisterQAResponse) response;
				YYApplication.getInstance().setRegisterQAResponse(resp);
			}

			// 统计
			Analytics.onEvent(mContext,
					"menEntranceBtnRegister");
			// QA success stores the response, then moves on with the user and response kept at
			// registration.
			setData(true, user, registerResponse);
		}
	}

	/**
	 * 获取相亲标准等信息
	 */
	private void getRegisterQA() {

		RequestManager.getInstance().request(
				new GetRegisterQARequest(), GetRegisterQAResponse.class,
				this);
	}

	/**
	 * Order matters: login state and the user list, then the image flag, then the saved account
	 * and version check, with `startHomeActivity` last because it finishes this screen. Every
	 * caller passes true.
	 */
	private void setData(boolean moveInto, User user,
			RegisterResponse registerResponse) {
		// 存放注册时的用户信息
		setUserInfo(registerResponse);
		// 进行数据是否拦截操作
		interceptInfo();
		// 存储登陆时的用户信息
		saveUserInfo(user);
		// 版本升级检测
		isCheckVersion();
		// 跳转到首页
		startHomeActivity(moveInto);

	}

	private void setUserInfo(RegisterResponse registerResponse) {
		boolean isLogin = true;
		YYApplication yyApplication = YYApplication.getInstance();
		yyApplication.setLoggedIn(isLogin);

		if (null != registerResponse) {
			List<User> womenList = registerResponse.getListUser();
			yyApplication.setListUser(womenList);
		}

	}

	/**
	 * 跳转到首页
	 */
	private void startHomeActivity(boolean moveInto) {
		Intent mIntent = new Intent(
				mContext, HomeActivity.class);
		// The incoming "id" extra is forwarded. "from" is set to "ask4info" only when `moveInto`
		// is true.
		mIntent.putExtra("id", getIntent().getStringExtra("id"));
		if (moveInto) {
			mIntent.putExtra("from", "ask4info");
		}

		YYApplication.getInstance().onEnterHome();
		startActivity(mIntent);
		dismissLoadingDialog();
		// The close-activity broadcast is sent after home has started, and then this screen
		// finishes.
		Intent intent = new Intent("com.youyuan.CLOSE_ACTIVITY");
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 存放登陆用户信息
	 * 
	 * @param user
	 */
	private void saveUserInfo(User user) {
		// An account is saved only for a non-null user with a non-empty account or password. It is
		// stamped with the current time as "yyyy-MM-dd HH:mm:ss".
		if (user != null
				&& (!StringUtil.isEmpty(user.getAccount()) || !StringUtil
						.isEmpty(user.getPassword()))) {

			AccountInfo account = new AccountInfo();
			account.setPassword(user.getPassword());
			account.setAccount(user.getAccount());
			account.setMemberId(user.getId());
			account.setTime(DateFormatter.format("yyyy-MM-dd HH:mm:ss"));

			AccountStore.getInstance(mContext).save(account);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		dismissLoadingDialog();
		// For registration, `BLACKLIST`, `AUTHENTICATED` and `VERIFICATION` open the resend
		// dialog, and `VERIFICATIONAMOUNT` shows a fixed string resource. Other codes show the
		// server message, or "加载失败" when it is empty.
		if ("/user/mobileReg".equals(apiName)) {
			if (errorNo == BLACKLIST) {
				showPhoneAuthDialog();
			} else if (errorNo == AUTHENTICATED) {
				// 该手机号已通过身份认证
				showPhoneAuthDialog();
			} else if (errorNo == VERIFICATION) {
				// 该手机号已用作验证
				showPhoneAuthDialog();
			} else if (errorNo == VERIFICATIONAMOUNT) {
				ToastUtil.showToast(getResources().getString(R.string.str_verification_error_text));
			} else {
				ToastUtil.showToast(StringUtil.isEmpty(strMsg) ? "加载失败"
						: strMsg);
			}

		} else if ("/recommend/getRegisterQA".equals(apiName)) {

			// 统计
			Analytics.onEvent(mContext,
					"menEntranceBtnRegister");
			// A QA failure still moves on to the home screen, so registration does not stall.
			setData(true, user, registerResponse);
		} else {
			ToastUtil.showToast(StringUtil.isEmpty(strMsg) ? "加载失败"
					: strMsg);
		}
	}

	/**
	 * 弹窗
	 */
	private void showPhoneAuthDialog() {
		// OK checks the number again (non-empty and at least 11 characters), then resends
		// registration as `NORMAL_RELIEVEREGISTER`. The code field goes as it stands, even if
		// empty, with the same random string. Cancel closes the screen.
		CommonDiaLog.newArrayDialog(
				2,
				new String[] {
						getResources().getString(
								R.string.str_upload_image_dialog_title),
						getResources()
								.getString(
										R.string.setting_identity_phone_number_dialog_text),
						"", getResources().getString(
								R.string.setting_identity_phone_ok),
						getResources().getString(
								R.string.str_cancel) },
				new CommonDiaLog.DialogActionListener() {
					@Override
					public void onClickOk() {
						String str = mEditText_verification.getText()
								.toString();
						String phone = mEditText_phone.getText()
								.toString();
						if ("".equals(phone)) {
							ToastUtil
									.showToast(R.string.setting_identity_please_input_number);
							return;
						} else {
							if (phone.length() < 11) {
								ToastUtil
										.showToast(R.string.setting_identity_input_count_error);
								return;
							}
						}

						String deviceId = getSharedPreferences(getPackageName()
								+ "_dna", Context.MODE_PRIVATE)
								.getString("device_id", "");

						RequestManager
								.getInstance()
								.request(
										new MobileRegRequest(
												NORMAL_RELIEVEREGISTER, phone,
												str, mUserAge, mUserGender,randomString,YYApplication.getInstance().getClientInfo(),
												deviceId),
										RegisterResponse.class,
										PhoneVerificationActivity.this);
					}

					@Override
					public void onClickCancal() {
						finish();
					}
				}).show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onResponeStart(final String apiName) {
		// Loading is shown only for the code and registration requests. The register QA request
		// runs without a dialog.
		if ("/setting/regVerifyCode".equals(apiName)) {
			showLoadingDialog("请稍后");
		} else if ("/user/mobileReg".equals(apiName)) {
			showLoadingDialog("请稍后");

		}
		LoadingDialog mLoadingDialog = getLoadingDialog();
		if (null != mLoadingDialog) {
			mLoadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialogInterface) {
					if ("/setting/regVerifyCode".equals(apiName)) {
						RequestManager.getInstance().cancel(
								PhoneVerificationActivity.this, apiName);
					} else if ("/user/mobileReg".equals(apiName)) {
						RequestManager.getInstance().cancel(
								PhoneVerificationActivity.this, apiName);
					}

				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long current, long count) {

	}

	// 是否拦截数据
	private void interceptInfo() {
		// This only turns off the `ImageLoader` flag. `setData` calls it between storing login
		// state and saving the account.
		ImageLoader.getInstance().setFlag(false);
	}
}
