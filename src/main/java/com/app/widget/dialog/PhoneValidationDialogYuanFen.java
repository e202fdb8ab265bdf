/*
 * Shows a translucent, frameless dialog with three tips from the caller, a cancel button, and a
 * button that opens the PhoneAuthDialog activity. The tips are written to and read back from the
 * saved-state bundle, so onCreate restores them before onCreateView puts them on screen. dismiss
 * prefers the state-loss variant, and show falls back to a manual transaction; both print the
 * exceptions they catch.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.PhoneAuthDialog;

public class PhoneValidationDialogYuanFen extends DialogFragment {
	private String tips1;
	private String tips2;
	private String tips3;
		
	/**
	 * The three tips go, in order, straight into the three text views. onSaveInstanceState keeps
	 * them for a dialog that the system recreates.
	 */
	public PhoneValidationDialogYuanFen(String tips1,String tips2,String tips3){
		this.tips1=tips1;
		this.tips2=tips2;
		this.tips3=tips3;
	}

	public PhoneValidationDialogYuanFen(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.pv_dialog_yuanfen, container, false);
		
		TextView yf1=(TextView)v.findViewById(R.id.tv_pv_yuanfen_1);
		TextView yf2=(TextView)v.findViewById(R.id.tv_pv_yuanfen_2);
		TextView yf3=(TextView)v.findViewById(R.id.tv_pv_yuanfen_3);
		// Null tips leave their text view empty. This happens after the no-argument constructor
		// when there is no saved state.
		yf1.setText(tips1);
		yf2.setText(tips2);
		yf3.setText(tips3);
		

		
		//取消
		TextView btn_pv_dialog1=(TextView)v.findViewById(R.id.btn_pv_dialog_yuanfen_1);
		btn_pv_dialog1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		// 打开手机验证页面
		TextView btn_pv_dialog2=(TextView)v.findViewById(R.id.btn_pv_dialog_yuanfen_2);
		btn_pv_dialog2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog is dismissed first, and then the activity is started using the host
				// activity as context.
				dismiss();
				
				Intent i=new Intent(getActivity(),PhoneAuthDialog.class);
				startActivity(i);
			}
		});
		
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle overwrites whatever the constructor set, using the keys written in
		// onSaveInstanceState.
		if(savedInstanceState!=null){
			tips1=savedInstanceState.getString("tips1");
			tips2=savedInstanceState.getString("tips2");
			tips3=savedInstanceState.getString("tips3");
		}
		// 设置Dialog的style
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tips1", tips1);
		outState.putString("tips2", tips2);
		outState.putString("tips3", tips3);
	}
	
	@Override
	public void dismiss() {
		try{
			// dismissAllowingStateLoss is tried first, so dismissing after the host's state is
			// saved does not throw. If it throws anyway, plain dismiss is tried, and an exception
			// from that is not caught.
			super.dismissAllowingStateLoss();
		}catch(Exception e){
			e.printStackTrace();
			super.dismiss();
		}
	}

	
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// There is no isAdded check here. On IllegalStateException, the dialog is added through
		// beginTransaction(), and commitAllowingStateLoss() runs in its own try, so an exception
		// there is only printed.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			FragmentTransaction ft =manager.beginTransaction();   
	        ft.add(this,tag);   
	        try {
				ft.commitAllowingStateLoss();   
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	
	@Override 
	public void onCancel(DialogInterface dialog) { 
		super.onCancel(dialog); 
	} 

	
}
