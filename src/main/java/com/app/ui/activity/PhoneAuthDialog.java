/*
 * Binds a phone number to the signed-in user through an SMS code. The security button checks the
 * typed number and asks for a code, and the submit button sends the number, the code and `cmd` for
 * checking. All three requests report back to this activity's listener callbacks, which show a
 * cancellable loading dialog and then branch on the response type. A successful check updates the
 * cached user, reports the number, posts a `PhoneBindEvent` and closes the screen. Some check
 * failures open a dialog whose cancel action sends a bind-number lookup, and a successful lookup
 * sets `cmd` to 1 for the next submit.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.PhoneBindEvent;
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

/**
 * 手机认证弹窗界面
 *
 */
public class PhoneAuthDialog  extends YYBaseActivity implements ResponseListener {
    /**电话号码输入框  */
    private  EditText phoneNumberEdittext;
    /** 安全码输入框*/
    private  EditText securityIdEdittext;
    /**安全码按钮 */
    private  Button securityButton;
    /**命令 */
    private int cmd = 0;


    /**
     * The menu flag is set before `super.onCreate`, so it is already in place while the base
     * class's creation runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_auth_dialog);
        phoneNumberEdittext = (EditText) this.findViewById(R.id.phone_number_edittext);
        securityIdEdittext = (EditText) this.findViewById(R.id.security_id_edittext);
        securityButton = (Button) this.findViewById(R.id.security_button);
        securityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onEvent(mContext, "getShortMessageAuthenticationClick");
                String phoneNumber = phoneNumberEdittext.getText().toString();
                // Only emptiness and length are checked here. For example, "1381234" (7
                // characters) is rejected, while any text of 11 or more characters goes on to the
                // request.
                if("".equals(phoneNumber)){
                    ToastUtil.showToast(R.string.setting_identity_please_input_number);
                    return;
                }else{
                    if(phoneNumber.length() < 11 ){
                        ToastUtil.showToast(R.string.setting_identity_input_count_error);
                        return;
                    }
                }
                // The result comes back through `onSuccess` as a `GetVerifyCodeResponse`, where
                // its message is shown as a toast.
                RequestManager.getInstance().request(new GetVerifyCodeRequest(phoneNumber) , GetVerifyCodeResponse.class, PhoneAuthDialog.this);
            }
        });
        /**提交按钮 */
        Button submitButton = (Button) PhoneAuthDialog.this.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String securityCode = securityIdEdittext.getText().toString();
                // Only the code field is required here. The phone is read again from its field as
                // it stands now, and it is sent with `cmd`, which is 1 only after a successful
                // bind-number lookup.
                if("".equals(securityCode)){
                    ToastUtil.showToast(R.string.setting_identity_input_security_code);
                }else{
                    Analytics.onEvent(mContext, "sureSaveClick");
                    RequestManager.getInstance().request(new VerifyPhoneRequest(phoneNumberEdittext.getText().toString(), securityIdEdittext.getText().toString(), cmd), VerifyPhoneResponse.class, PhoneAuthDialog.this);
                }
            }
        });
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The same loading message is used for all three endpoints this screen calls. Any other
        // api name shows no dialog.
        if ("/setting/getVerifyCode".equals(apiName)) {
            showLoadingDialog("\u8bf7\u7a0d\u540e");
        } else if ("/setting/verifyPhone".equals(apiName)) {
            showLoadingDialog("\u8bf7\u7a0d\u540e");

        } else if ("/setting/findBindNum".equals(apiName)) {
            showLoadingDialog("\u8bf7\u7a0d\u540e");

        }

        // The listener is attached to whatever loading dialog the base class holds. A back press
        // cancels the request only when it belongs to one of the three known endpoints.
        LoadingDialog mLoadingDialog = getLoadingDialog();
        if (null != mLoadingDialog) {
            mLoadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialogInterface) {
                    if ("/setting/getVerifyCode".equals(apiName)) {
                        RequestManager.getInstance().cancel(PhoneAuthDialog.this, apiName);
                    } else if ("/setting/verifyPhone".equals(apiName)) {
                        RequestManager.getInstance().cancel(PhoneAuthDialog.this, apiName);
                    } else if ("/setting/findBindNum".equals(apiName)) {
                        RequestManager.getInstance().cancel(PhoneAuthDialog.this, apiName);
                    }

                }
            });
        }

    }

    @Override
    public void onLoading(String apiName, long current, long count) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The response is matched by its type rather than by api name. Each branch shows the
        // server's message as a toast.
        dismissLoadingDialog();
        if (object instanceof GetVerifyCodeResponse){

            // 获取安全码
            GetVerifyCodeResponse resp = (GetVerifyCodeResponse) object;
            ToastUtil.showToast(resp.getMsg());

        } else if (object instanceof VerifyPhoneResponse) {
            // 检查手机号码

            VerifyPhoneResponse resp = (VerifyPhoneResponse) object;
            ToastUtil.showToast(resp.getMsg());
            // `cmd` goes back to 0 after every check response, successful or not, so a later
            // submit needs a new lookup to carry 1 again.
            cmd = 0;
            if (1 == resp.getIsSucceed()) {
                User user = YYApplication.getInstance().getCurrentUser();

                // The phone stays empty if the field is missing. That empty value would then be
                // stored, reported and posted.
                String phone = "";
                if (null != phoneNumberEdittext){
                    phone = phoneNumberEdittext.getText().toString();
                }

                if ( user != null ){
                    user.setMobile(phone);
                    user.setIsVerifyMobile(1);
                }

                //电话绑定成功，上报手机号
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone",phone);
                // The number is reported through `updateUserInfo` with type 2 and a single "phone"
                // entry.
                ToastUtil.updateUserInfo(2, params);

                EventBus.getInstance().post(new PhoneBindEvent(phone));

                // The screen closes only on a successful check. On failure the user stays to try
                // again.
                finish();
            }
        } else if (object instanceof FindBindNumResponse) {
            FindBindNumResponse resp = (FindBindNumResponse) object;

            // Only a successful lookup sets `cmd` to 1; a failed one leaves it as it was. The
            // message is shown in either case.
            if (1 == resp.getIsSucceed()) {

                cmd = 1;

            }
            ToastUtil.showToast(resp.getMsg());

        }
    }

    @Override
    public void onFailure(String apiName, Throwable error,
                          int errorNo, String strMsg) {
        dismissLoadingDialog();
        // Only the phone-check endpoint gets per-code handling. Codes -17, -6 and -16 open the
        // rebind dialog, while -18 and -15 show fixed texts. Anything else shows the server
        // message, or "加载失败" when that is empty.
        if ("/setting/verifyPhone".equals(apiName)) {

            if (errorNo == -17) {
                showPhoneAuthDialog();

            } else if (errorNo == -6) {//在黑名单中
                showPhoneAuthDialog();

            } else if (errorNo == -16) {
                showPhoneAuthDialog();

            } else if (errorNo == -18) {//号码不是数字
                ToastUtil.showToast("号码不是数字");
            } else if (errorNo == -15) {
                ToastUtil.showToast("验证码有误");
            }
            else if (!StringUtil.isEmpty(strMsg)){
                ToastUtil.showToast(strMsg);
            }else {
                ToastUtil.showToast("加载失败");
            }

            // Resetting here means that after any failed check, the next submit sends 0 unless a
            // lookup succeeds first.
            cmd = 0;

        } else {

           // For the other endpoints the server message is shown as is, even when it is empty.
           ToastUtil.showToast(strMsg);
        }
    }



    /**
     * Builds a two-button dialog from a five-string array: title, body text, an empty string, then
     * the OK and cancel labels. OK clears both fields so a different number can be entered. Cancel
     * clears only the code and looks up the number still in the phone field, whose successful
     * result arms `cmd`.
     */
    private void showPhoneAuthDialog() {

        CommonDiaLog.newArrayDialog(
                2,
                new String[]{
                        getResources()
                                .getString(
                                        R.string.str_youyuan_dialog_title),
                        getResources()
                                .getString(
                                        R.string.setting_identity_phone_auth_dialog_text),
                        "", getResources().getString(R.string.setting_identity_phone_relogin), getResources().getString(R.string.setting_identity_phone_unbind)},
                new CommonDiaLog.DialogActionListener() {

                    @Override
                    public void onClickOk() {

                        phoneNumberEdittext.setText("");
                        securityIdEdittext.setText("");

                    }

                    @Override
                    public void onClickCancal() {

                        securityIdEdittext.setText("");
                        RequestManager.getInstance().request(new FindBindNumRequest(phoneNumberEdittext.getText().toString()) , FindBindNumResponse.class, PhoneAuthDialog.this);


                    }
                }).show(getSupportFragmentManager(), "dialog");
    }

}
