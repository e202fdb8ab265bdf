/*
 * Runs a phone-binding screen: the user types a number, asks the server for a verification code,
 * then submits the code to bind the number to the current user. Every request names this activity
 * as its ResponseListener, so replies come back through onResponeStart, onSuccess and onFailure,
 * which show and dismiss a loading dialog around each call. The cmd field is shared state across
 * calls: a successful find-bind-num reply from the unbind choice in showPhoneAuthDialog sets it to
 * 1, the next verify request carries it, and any verify reply sets it back to 0. A successful
 * verify updates the cached user, posts a PhoneBindEvent and closes the screen.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.PhoneBindEvent;
import com.app.model.PhoneVerificationCfg;
import com.app.model.User;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.response.FindBindNumResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.analytics.agent.Analytics;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerificationDialogActivity extends YYBaseActivity implements ResponseListener{
	private TextView authedInformation;
	private TextView phone_auth_text1;
	private EditText phoneNumberEdittext;
	private EditText securityIdEdittext;
	private Button securityButton;
	/**为1时拦截按下触屏事件和返回键*/
	private int isCanCloseDialog;
	/**
	 * Sent as the third argument of every VerifyPhoneRequest; 0 unless a find-bind-num request
	 * succeeded since the last verify reply.
	 */
	private int cmd= 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_verification_dialog_layout);
		User user = YYApplication.getInstance().getCurrentUser();
		// Read once here, so the touch and back-key blocking below keeps the value the config had
		// when the screen opened.
		isCanCloseDialog = PhoneVerificationCfg.getInstance().getIsCanCloseDialog();
		authedInformation = (TextView)findViewById(R.id.authed_information);
		phoneNumberEdittext = (EditText)findViewById(R.id.phone_number_edittext);
		securityIdEdittext = (EditText)findViewById(R.id.security_id_edittext);
		securityButton =(Button)findViewById(R.id.security_button);
		phone_auth_text1 = (TextView)findViewById(R.id.phone_auth_text1);
		// When the user already has a mobile, the bound number is shown above the fields.
		if(user!=null&&!StringUtil.isEmpty(user.getMobile())){
			authedInformation.setText(getResources().getString(R.string.setting_identity_phone_number) + ":\t"+user.getMobile());
			findViewById(R.id.authed_information_layout).setVisibility(View.VISIBLE);
		}
		securityButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Analytics.onEvent(mContext, "getShortMessageAuthenticationClick");
				// Only length is checked before sending: empty shows one toast, fewer than 11
				// characters another (a 10-character entry is rejected), and 11 or more characters
				// of any kind are sent.
				String phoneNo = phoneNumberEdittext.getText().toString();
				if("".equals(phoneNo)){
					ToastUtil.showToast(R.string.setting_identity_please_input_number);
				}else if(phoneNo.length()<11){
					ToastUtil.showToast(R.string.setting_identity_input_count_error);
				}else{
					RequestManager.getInstance().request(new GetVerifyCodeRequest(phoneNo), GetVerifyCodeResponse.class,PhoneVerificationDialogActivity.this);
				} 
			}
		});
		Button submitButton =(Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the code is checked here; the phone number is re-read from its field at
				// send time and is not validated again, so it may differ from the number the code
				// was requested for.
				String securityId = securityIdEdittext.getText().toString();
				if("".equals(securityId)){
					ToastUtil.showToast(R.string.setting_identity_input_security_code);
				}else {
					Analytics.onEvent(PhoneVerificationDialogActivity.this.mContext, "sureSaveClick");
					RequestManager.getInstance().request(new VerifyPhoneRequest(phoneNumberEdittext.getText().toString(), securityIdEdittext.getText().toString(),cmd), VerifyPhoneResponse.class, PhoneVerificationDialogActivity.this);
				}
				
			}
		});
	}
	@Override
	public void onResponeStart(final String apiName) {
		if("/setting/getVerifyCode".equals(apiName)){
			showLoadingDialog("请稍后");
		} else if("/setting/verifyPhone".equals(apiName)){
			showLoadingDialog("请稍后");
		}else if("/setting/findBindNum".equals(apiName)){
			showLoadingDialog("请稍后");
		}
		// getLoadingDialog may return a dialog even for other endpoints, but the back listener
		// cancels nothing for them because none of its branches match.
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/setting/getVerifyCode".equals(apiName)) {
						RequestManager.getInstance().cancel(PhoneVerificationDialogActivity.this, apiName);
					}else if ("/setting/verifyPhone".equals(apiName)) {
						RequestManager.getInstance().cancel(PhoneVerificationDialogActivity.this, apiName);
					}else if("/setting/findBindNum".equals(apiName)){
						RequestManager.getInstance().cancel(PhoneVerificationDialogActivity.this, apiName);
					}

				}

			});

		}
	}

	@Override
	public void onLoading(String url, long total, long current) {
		
	}

	@Override
	public void onSuccess(String apiName,Object obj) {
		// Branches on the response type rather than apiName, and the dialog is dismissed first so
		// every reply clears it.
		dismissLoadingDialog();
		if(obj instanceof GetVerifyCodeResponse){
			GetVerifyCodeResponse response  = (GetVerifyCodeResponse)obj;
			ToastUtil.showToast(response.getMsg());
		}else if(obj instanceof VerifyPhoneResponse){
			VerifyPhoneResponse response  = (VerifyPhoneResponse)obj;
			ToastUtil.showToast(response.getMsg());
			// Reset before the success check, so a rejected verify also drops a pending cmd of 1
			// and the next submit sends 0.
			cmd = 0;
			if(response.getIsSucceed()==1)
			{
				
				User user = YYApplication.getInstance().getCurrentUser();
				// The number saved on the user comes from the field at reply time, so editing the
				// field while the request runs changes what is stored.
				String phone = "";
				if(phoneNumberEdittext!=null)
					phone = phoneNumberEdittext.getText().toString();
				
				if(user!=null)
				{
					user.setMobile(phone);
					user.setIsVerifyMobile(1);
				}
				Map<String, String> event = new HashMap<String, String>();
				event.put("phone", phone);
				ToastUtil.updateUserInfo(2, event);
				EventBus.getDefault().post(new PhoneBindEvent(phone));
				
				// Only a verify with isSucceed 1 closes the screen; otherwise it stays open with
				// the server's message shown for a retry.
				finish();
			}
		}else if(obj instanceof FindBindNumResponse){
		    FindBindNumResponse response = (FindBindNumResponse)obj;
		    // cmd becomes 1 only on success, but the server message is toasted in both cases.
		    if(response.getIsSucceed()==1){
				cmd =1;
			}
			ToastUtil.showToast(response.getMsg());
		}
		
	}

	@Override
	public void onFailure(String apiName,Throwable error, int code, String msg) {
		// Verify failures are mapped by code: -17, -6 and -16 open the relogin/unbind dialog, -18
		// and -15 show fixed toasts, any other code shows the server message or a fallback when it
		// is empty. Failures of other endpoints toast the message as given.
		dismissLoadingDialog();
		if("/setting/verifyPhone".equals(apiName)){
			if(code==-17){
				showPhoneAuthDialog();
			}else if(code==-6){ 
				showPhoneAuthDialog();
			}else if(code==-16){  
				showPhoneAuthDialog(); 
			}else if(code==-18){
				ToastUtil.showToast("号码不是数字");
			}else if(code==-15){
				ToastUtil.showToast("验证码有误");
			}else if(!StringUtil.isEmpty(msg)){
				ToastUtil.showToast(msg);
			}else{
				ToastUtil.showToast("加载失败");
			}
			cmd = 0;
		}else{
			ToastUtil.showToast(msg);
		}
	}
	/**
	 * Two-button dialog: the OK side clears both fields so the user starts over; the cancel side
	 * clears only the code and sends a find-bind-num request for the number still in the field,
	 * whose success sets cmd to 1 for the next submit.
	 */
	private void showPhoneAuthDialog(){
		CommonDiaLog.newArrayDialog(2, new String[] { getResources().getString(R.string.str_youyuan_dialog_title), getResources().getString(R.string.setting_identity_phone_auth_dialog_text),  "", getResources().getString(R.string.setting_identity_phone_relogin), getResources().getString(R.string.setting_identity_phone_unbind) }, new CommonDiaLog.DialogActionListener() {
			
			@Override
			public void onClickOk() {
				//重新登录
				phoneNumberEdittext.setText("");
				securityIdEdittext.setText("");
			}

			@Override
			public void onClickCancal() {
				//解除绑定
				securityIdEdittext.setText("");
				RequestManager.getInstance().request(new FindBindNumRequest(phoneNumberEdittext.getText().toString()), FindBindNumResponse.class, PhoneVerificationDialogActivity.this);
			}
		}).show(getSupportFragmentManager(), "dialog");
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is consumed when the flag is 1; moves and ups still reach the base
		// handler, and any other flag value passes everything through.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isCanCloseDialog == 1) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the base activity never finishes; other keys and
		// other flag values go to super.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& isCanCloseDialog == 1) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
