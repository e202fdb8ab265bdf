/*
 * Shows one of two frameless layouts chosen by the int argument "entrance_1": value 1 gives a
 * claim layout, value 2 a layout with a text field. In mode 1 the OK button requests the
 * message-helper reward. In mode 2 it first requires at least 20 characters of text, then sends
 * the say-hello text and the reward request one after the other. Both replies come back to this
 * fragment as ResponseListener and are told apart by URL path. The host activity, cast to
 * YYBaseActivity, shows and hides the loading dialog and receives any follow-up navigation. A
 * touch outside the card, or the cancel button, closes the dialog.
 */
package com.app.widget.dialog;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.RefreshEvent;
import com.app.event.ReturnToHomeEvent;
import com.app.model.request.SetSayHelloRequest;
import com.app.model.response.ObtainMsgHelperResponse;
import com.app.model.response.SetSayHelloResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.CustomCallActivity;
import com.yy.util.net.ResponseListener;

public class ReceiveLetterDialog extends DialogFragment implements
        View.OnClickListener, ResponseListener {
    private TextView title0;
    private TextView title2;
    private TextView title3;
    private EditText et;
    private Button btnCancel;
    private Button btnOk;
    /**
     * Host activity, set in initViews; the network callbacks use it for the loading dialog and for
     * starting CustomCallActivity.
     */
    YYBaseActivity activity;
    private int entrance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        // Arguments must be set before showing, or this throws NullPointerException; a missing key
        // reads as 0, which matches neither branch, so no layout is inflated and null is returned.
        entrance=getArguments().getInt("entrance_1");
        if(entrance==1){
            rootView = inflater.inflate(R.layout.receiving_letter_treasure1, null);
        }else if(entrance==2){
            rootView = inflater.inflate(R.layout.receiving_letter_treasure, null);
        }

        if (rootView != null) {
            initViews(rootView);
        }

        return rootView;

    }

    private void initViews(View rootView) {
        activity = (YYBaseActivity) getActivity();
        title2 = (TextView) rootView.findViewById(R.id.receiving_letter_treasure_dialog_2);
        title3 = (TextView) rootView.findViewById(R.id.receiving_letter_treasure_dialog_3);
        // Only the views of the active layout are looked up: et stays null in mode 1 and title0
        // stays null in mode 2, so code using them must check entrance first.
        if (entrance == 2) {
            et = (EditText) rootView.findViewById(R.id.receiving_letter_treasure_dialog_et);
        }
        if(entrance==1){
            title0 = (TextView) rootView.findViewById(R.id.receiving_letter_treasure_dialog_0);
        }
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnOk = (Button) rootView.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        updateTexts();
        setupOutsideTouch(rootView);
    }

    private void setupOutsideTouch(View rootView) {
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The first child of the root is the visible card, and its bounds are relative to
                // the root, the same space as the event's x and y. For a card spanning left 40 to
                // right 680, a touch at x 20 dismisses and one at x 300 does not. Returning false
                // leaves the event unconsumed.
                if (view instanceof ViewGroup) {
                    View child = ((ViewGroup) view).getChildAt(0);
                    if (child != null) {

                        float y = event.getY();
                        float x = event.getX();
                        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        if (!rect.contains((int) x, (int) y)) {
                            dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                return false;
            }
        });
    }


    private void updateTexts() {
        if(entrance==1){
            title0.setText(getString(R.string.receiving_letter_treasure_dialog_text_0));
        }
        // Each line joins a plain string with a second string wrapped in a font color tag, which
        // Html.fromHtml turns into a colored span.
        String text2 = getString(R.string.receiving_letter_treasure_dialog_text_2)
                + "<font color=#dd368c>" + getString(R.string.receiving_letter_treasure_dialog_text_21) + "</font>";
        String text3 = getString(R.string.receiving_letter_treasure_dialog_text_3)
                + "<font color=#dd368c>" + getString(R.string.receiving_letter_treasure_dialog_text_31) + "</font>";
        title2.setText(Html.fromHtml(text2));
        title3.setText(Html.fromHtml(text3));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            // Any other entrance value makes OK do nothing.
            if (entrance == 1) {
                claimGift();
            } else  if(entrance==2){
                submitHello();
            }
        }
    }

    /**
     * 提交语句
     */
    private void submitHello() {
        String hello = et.getText().toString();
        // length counts UTF-16 characters: a 19-character text only shows the toast and sends
        // nothing, while 20 or more goes on.
        if (hello.length() < 20) {
            ToastUtil.showToast("不少于20字");
            return;
        } else {
            // Both requests are sent back to back without waiting for each other, so their replies
            // reach onSuccess separately, each matched by its path.
            RequestManager.getInstance().request(new SetSayHelloRequest(hello), SetSayHelloResponse.class, this);
            requestMsgHelper();
        }

    }

    /**
     * 领取奖励
     */
    private void requestMsgHelper() {
        RequestManager.getInstance().obtainMsgHelper(ObtainMsgHelperResponse.class, this);

    }

    private void claimGift() {
        requestMsgHelper();
    }

    @Override
    public void onResponeStart(String url) {
        activity.showLoadingDialog("正在保存...");
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // Replies that arrive after the host went away or began finishing are dropped without
        // touching the loading dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if ("/setting/setSayHello".equals(url)) {
            if (response instanceof SetSayHelloResponse) {
                SetSayHelloResponse sayHelloResponse = (SetSayHelloResponse) response;
                int iIsSucceed = sayHelloResponse.getIsSucceed();
                // An isSucceed of 1 means the text was saved, and any other value counts as
                // failure; the toast is the only effect, and the dialog stays open.
                if (iIsSucceed == 1) {
                    ToastUtil.showToast("保存成功");

                } else {
                    ToastUtil.showToast("保存失败");
                }
                activity.dismissLoadingDialog();
            }
        }else if("/setting/obtainMsgHelper".equals(url)){
            if (response instanceof ObtainMsgHelperResponse) {
                ObtainMsgHelperResponse obtainMsgHelperResponse = (ObtainMsgHelperResponse) response;
                int iIsSucceed = obtainMsgHelperResponse.getIsSucceed();
                if (iIsSucceed == 1) {
                    ToastUtil.showToast("领取成功");
                    // On success, subscribers are told to refresh and return home, the dialog
                    // closes, and only in mode 1 is CustomCallActivity opened from the host
                    // activity; any other isSucceed value leaves the dialog open with a failure
                    // toast.
                    EventBus.getInstance().post(new RefreshEvent());
                    EventBus.getInstance().post(new ReturnToHomeEvent());
                    dismiss();
                    if (entrance == 1) {
                        Intent intent = new Intent(YYApplication.getInstance(),
                                CustomCallActivity.class);
                        activity.startActivity(intent);
                    }

                } else {
                    ToastUtil.showToast("领取失败");
                }
                activity.dismissLoadingDialog();
            }

        }
    }

    @Override
    public void onFailure(String url, Throwable arg1, int arg2, String notice) {
        // Unlike an unsuccessful reply, a transport failure on either path hides the loading
        // dialog and also closes this dialog.
        if ("/setting/setSayHello".equals(url)) {
            ToastUtil.showToast("保存失败");
        } else if("/setting/obtainMsgHelper".equals(url)){
            ToastUtil.showToast("领取失败");
        }
        activity.dismissLoadingDialog();
        dismiss();


    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss also works after the host saved its state; the plain dismiss
        // runs only if it throws.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the normal show throws IllegalStateException, the fragment is added through a
            // fresh transaction; an exception from that commit is printed, and the dialog stays
            // hidden.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns the back stack id from super.show, or -1 when it threw IllegalStateException.
        int show = -1;
        try {
            show = super.show(transaction, tag);
            return show;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return show;
    }

}
