/*
 * Verifies the current user's identity by submitting a real name and an ID card number, or shows
 * the already verified name and a masked card number. onCreate builds the action bar, then init
 * fills the views from the current user and listener wires the buttons. The submit button sends a
 * request with this activity as its ResponseListener, so onResponeStart, onSuccess and onFailure
 * handle the loading dialog, the toasts and the result. On success the entered values are written
 * into the current user and posted as an IdentityChangedEvent before the page closes.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.IdentityChangedEvent;
import com.app.model.User;
import com.app.model.request.VerifyIdentityRequest;
import com.app.model.response.VerifyIdentityResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证页
 */
public class IdentityAuthActivity extends YYBaseActivity implements ResponseListener {
	/** 输入姓名 */
	private EditText srealNameEdittext;
	/** 输入身份证 */
	private EditText idCardEdittext;
	/** 提交 */
	private Button submitButton;
	/** 已认证信息 */
	private TextView authedInformation;

	private TextView soldierButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_auth_layout);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent(mContext, "btnBack");

				finish();
			}
		});
		actionBarFragment.setTitle(R.string.setting_integrity_auth_identity_auth);
		// init must run before listener, because listener attaches click handlers to the button
		// fields that init looks up.
		init();
		listener();
	}

	private void init() {
		authedInformation = (TextView) findViewById(R.id.authed_information);
		srealNameEdittext = (EditText) findViewById(R.id.sreal_name_edittext);
		idCardEdittext = (EditText) findViewById(R.id.id_card_edittext);
		submitButton = (Button) findViewById(R.id.submit_button);

		soldierButton = (TextView) findViewById(R.id.soldier_button);

		User user = YYApplication.getInstance().getCurrentUser();
		// The verified block is shown only when the user exists, the verify flag equals 1 and a
		// card number is present; any other case takes the else branch below.
		if (null != user && user.getIsVerifyIdentity() == 1 && null != user.getCardNo()) {

			try {
				String iDcardNum = user.getCardNo();
				// Masking keeps the first 3 and last 4 characters and writes one asterisk for each
				// of the length minus 7 characters between them; an 18-character number gives 3 +
				// 11 asterisks + 4, so 18 characters.
				String stareString = iDcardNum.substring(0, 3);
				StringBuffer asspairString = new StringBuffer();
				asspairString.append(stareString);
				for (int i = 0; i < iDcardNum.length() - 7; i++) {
					asspairString.append("*");
				}

				asspairString.append(iDcardNum.substring(iDcardNum.length() - 4, iDcardNum.length()));
				authedInformation.setText("身份证号\t" + asspairString.toString());
				((TextView) findViewById(R.id.identity_auth_text2)).setVisibility(View.VISIBLE);
				authedInformation.setVisibility(View.VISIBLE);
				findViewById(R.id.authed_information_layout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.authed_information_name)).setText("姓名\t\t\t\t\t" + user.getName());
			} catch (Exception e) {
				// A card number shorter than 4 characters makes substring throw, and this branch
				// then hides the verified views just as the unverified path does.
				e.printStackTrace();

				((TextView) findViewById(R.id.identity_auth_text2)).setVisibility(View.GONE);
				findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
				authedInformation.setVisibility(View.GONE);
				submitButton.setText(R.string.rednquestions_answer_btn_text);
			}

		} else {
			((TextView) findViewById(R.id.identity_auth_text2)).setVisibility(View.GONE);
			findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
			authedInformation.setVisibility(View.GONE);
			submitButton.setText(R.string.rednquestions_answer_btn_text);
		}
	}

	private void listener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a completely empty field is rejected; text made of spaces passes and is
				// sent as it is.
				if ("".equals(srealNameEdittext.getText().toString())) {// 输入真实姓名
					ToastUtil.showToast(R.string.setting_identity_input_realname);
					return;
				} else if ("".equals(idCardEdittext.getText().toString())) {// 输入身份证号码
					ToastUtil.showToast(R.string.setting_identity_input_id_card);
					return;
				}
				// Passing this activity as the listener routes the request's start, success and
				// failure callbacks to the methods below.
				RequestManager.getInstance().request(new VerifyIdentityRequest(srealNameEdittext.getText().toString(), idCardEdittext.getText().toString()), VerifyIdentityResponse.class, IdentityAuthActivity.this);
			}
		});

		soldierButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent(mContext, "soldierAuthenticationClick");

				Intent toSoldierAuth = new Intent(IdentityAuthActivity.this, SoldierAuthActivity.class);
				startActivity(toSoldierAuth);
				// Finishing here replaces this page with the soldier verification page rather than
				// stacking the two.
				finish();
			}
		});
	}

	@Override
	public void onResponeStart(final String apiName) {
		// The loading dialog is shown only for the verify-identity path, so other requests on this
		// listener start without one.
		if ("/setting/verifyIdentity".equals(apiName)) {
			showLoadingDialog("请稍后");
		}

		// Whatever dialog the base class holds gets a back-cancel listener, but the request is
		// cancelled only when it was the verify-identity call.
		LoadingDialog dialog = getLoadingDialog();
		if (null != dialog) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/setting/verifyIdentity".equals(apiName)) {
						RequestManager.getInstance().cancel(IdentityAuthActivity.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long total, long current) {
	}

	@Override
	public void onSuccess(String apiName, final Object object) {
		dismissLoadingDialog();
		if (object instanceof VerifyIdentityResponse) {
			final VerifyIdentityResponse response = (VerifyIdentityResponse) object;
			ToastUtil.showToast(response.getMsg());

			// A non-empty pay URL takes the top-up dialog path, whose text says verification costs
			// 60 coins and the balance is too low; the success flag is not checked in this case.
			if (!StringUtil.isEmpty(response.getPayUrl())) {
				String contents[] = { "豆币余额不足", "验证身份需要花费60豆币,您的当前余额不足!", "是否确定立即充值？" };
				CommonDiaLog.newArrayDialog(6, contents, new CommonDiaLog.DialogActionListener() {

					@Override
					public void onClickOk() {
						// Confirming opens the pay URL in a web view; cancelling does nothing and
						// leaves the form open.
						showWebViewActivity(response.getPayUrl(), "购买服务");
					}

					@Override
					public void onClickCancal() {
					}
				}).showSafely(getSupportFragmentManager());

			} else {

				// Any success value other than 1 leaves the page open with only the server message
				// shown.
				if (response.getIsSucceed() == 1) {// 身份验证成功
					User myBase = YYApplication.getInstance().getCurrentUser();
					String sealName = "";
					// Name and number are read from the input fields when the response arrives,
					// with empty strings if a field is null.
					if(null != srealNameEdittext){
						sealName = srealNameEdittext.getText().toString();
					}
					String idCard = "";
					if(null != idCardEdittext){
						idCard = idCardEdittext.getText().toString();
					}
					
					if (null != myBase) {
						myBase.setName(sealName);
						myBase.setCardNo(idCard);
						myBase.setIsVerifyIdentity(1);
					}

					// The map keys "name" and "id" carry the same values that were just written
					// into the user object.
					Map<String, String> values = new HashMap<String, String>();
					values.put("name", sealName);
					values.put("id", idCard);
					ToastUtil.updateUserInfo(3, values);
					EventBus.getInstance().post(new IdentityChangedEvent(sealName, idCard));
					finish();
				}
			}
		}

	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// Failure only dismisses the dialog and shows the server message; the form keeps what was
		// typed.
		ToastUtil.showToast(strMsg);
	}
}
