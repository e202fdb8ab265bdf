/*
 * Shows a registration red-packet dialog with a promo image and one button, both driven by the
 * RegRedPacketCfg singleton. onCreateView copies the image URL, service ids and skip URL from the
 * current config into fields and loads the image only when a URL exists. Tapping the button opens
 * the skip URL in the host's web view when one is set, and always dismisses.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.ui.YYBaseActivity;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;

public class RegRedPacketDialog extends DialogFragment implements View.OnClickListener {
	private TextView regPacketButton;
	private ImageView imageView;
	private View rootView;
	private String imageUrl;
	private String serviceIdRp;
	private String serviceIdDaoju;
	private String skipUrl;
	public static RegRedPacketDialog newInstance() {
		return new RegRedPacketDialog();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reg_red_packet_layout, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.im_regredpacket);
		regPacketButton = (TextView) rootView.findViewById(R.id.tv_regredpacket);
		regPacketButton.setOnClickListener(this);
		
		// A null info leaves every field null, so no image loads and the button only dismisses.
		RegRedPacketInfo regRedPacketInfo = RegRedPacketCfg.getInstance().getRegRedPacketInfo();
		if (regRedPacketInfo != null) {
			imageUrl = regRedPacketInfo.getImageUrl();
			serviceIdRp = regRedPacketInfo.getServiceId_rp();
			serviceIdDaoju = regRedPacketInfo.getServiceId_daoju();
			skipUrl = regRedPacketInfo.getSkipUrl();
		}
		
		// The image view is made visible only once there is a URL to load; otherwise it keeps its
		// visibility from the layout.
		if (!StringUtil.isEmpty(imageUrl)) {
			YYApplication.getInstance().getImageLoader().loadImage(imageUrl, ImageUtil.getImageListener(imageView), imageView.getWidth(), imageView.getHeight());
			imageView.setVisibility(View.VISIBLE);
		}
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set in onCreate, before the dialog window is built.
		setStyle(STYLE_NORMAL, R.style.translucent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The host must be a YYBaseActivity for this cast; the web view gets an empty title.
		if (v.getId() == R.id.tv_regredpacket) {
			if (!StringUtil.isEmpty(skipUrl)) {
				((YYBaseActivity) getActivity()).showWebViewActivity(skipUrl, "");
			}
			dismiss();
		}
	}
}
