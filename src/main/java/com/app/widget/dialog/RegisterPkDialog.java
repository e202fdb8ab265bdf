/*
 * Runs a full-screen dialog after registration that hosts one of three view flows in a single
 * container and swaps them as the flows notify it. onViewCreated builds all three flows, registers
 * this dialog and the search flow as observers of the user and label flows, and registers this
 * dialog on the search flow, so one notification both drives update here and reaches the search
 * flow. The first flow shown depends on whether the cached RegisterPkResponse has a label list.
 * When the dialog is destroyed outside a configuration change, it may open the nearby-users map
 * screen.
 */
package com.app.widget.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.OnlineGirlCfg;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.RegisterPkResponse;
import com.app.ui.activity.MapUsersActivity;
import com.app.widget.viewflow.LabelViewFlow;
import com.app.widget.viewflow.SearchViewFlow;
import com.app.widget.viewflow.UserViewFlow;
import com.yy.util.strings.StringUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 注册后拦截页。
 */
public class RegisterPkDialog extends DialogFragment implements Observer {
	private LabelViewFlow labelViewFlow;
	private UserViewFlow userViewFlow;
	private SearchViewFlow searchViewFlow;
	private ViewGroup containerView;
	private TextView titleView;
	
	public static RegisterPkDialog newInstance() {
		return new RegisterPkDialog();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return View.inflate(getActivity(), R.layout.register_intercept, null);
	}

    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		containerView = (ViewGroup) view.findViewById(R.id.container);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		labelViewFlow = new LabelViewFlow(getActivity());
		userViewFlow = new UserViewFlow(getActivity());
		searchViewFlow = new SearchViewFlow(getActivity());
		userViewFlow.addObserver(this);
		// The search flow hears every user-flow and label-flow notification, alongside this
		// dialog.
		userViewFlow.addObserver(searchViewFlow);
		labelViewFlow.addObserver(this);
		labelViewFlow.addObserver(searchViewFlow);
		searchViewFlow.addObserver(this);
		// A label list present starts with the user flow, otherwise with the label flow;
		// RegisterPkResponse.getResponse() is expected to be non-null here.
		if (RegisterPkResponse.getResponse().getListRegPkLabel() != null) {
			userViewFlow.init();
			containerView.addView(userViewFlow.getView());
		} else {
			labelViewFlow.init();
			containerView.addView(labelViewFlow.getView());
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof LabelViewFlow) {
			if (data != null) {
				titleView.setText("搜索");
				containerView.removeAllViews();
				containerView.addView(searchViewFlow.getView());
			} else {
				dismiss();
			}
		} else if (observable instanceof SearchViewFlow) {
			dismiss();
		} else if (observable instanceof UserViewFlow) {
			if (data != null) {
				if (data instanceof String) {
					titleView.setText((String) data);
				} else {
					titleView.setText("推荐");
					containerView.removeAllViews();
					containerView.addView(searchViewFlow.getView());
				}
			} else {
				dismiss();
			}
		}
	}
    
    /**
     * This runs however the dialog ends, so the map screen check happens on every teardown, but
     * not when the screen is recreated with the dialog on it, as on a rotation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getActivity().isChangingConfigurations()) {
            openNearbyUsers();
        }
    }
    
    /**
     * Opens MapUsersActivity only when the online-girl flag is set and the config's lbs flag is
     * "4". With no config or no other config the flag stays "", so nothing opens; the flag is
     * passed on as the "lbsFlag" extra.
     */
    private void openNearbyUsers() {
		GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
		String lbsFlag = "";
		if (response != null) {
			OtherCfg otherCfg = response.getOtherCfg();
			if (otherCfg != null) {
				lbsFlag = otherCfg.getLbsFlag();
			}
		}
		if (OnlineGirlCfg.isOnLineGirlFlag() && StringUtil.isEqual("4", lbsFlag)) {
			Intent mapUsersIntent = new Intent(getActivity(), MapUsersActivity.class);
			mapUsersIntent.putExtra("lbsFlag", lbsFlag);
			startActivity(mapUsersIntent);
		}
    }
}
