/*
 * Shows a red-packet card whose avatar, title and text come from a RedPacketInfo passed through
 * newInstance as the "info" argument. Tapping the open image sends a recharge check. Any reply
 * that arrives while the dialog is attached hides the host's loading dialog and closes the card,
 * and an IsRechargeResponse's message is toasted. A failure only toasts and leaves the card open.
 * RedPacketPayHelper works on its own: it asks whether a user has paid, runs the given callback if
 * so, and otherwise opens the pay info page from the app config. RedPacketInfo is the Parcelable
 * that carries the three strings.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.PayUrlCfg;
import com.app.model.request.IsPayRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.IsRechargeResponse;
import com.app.stats.RequestManager;
import com.app.drawables.ToastUtil;
import com.app.ui.YYBaseActivity;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.ImageUtil;

public class RedPacketDialog extends DialogFragment implements ResponseListener{
	
	private ImageView closeButton, avatarView;
	private TextView nameView, contentView;
	private ImageView openButton;
	public static RedPacketDialog newInstance(RedPacketInfo info){
		RedPacketDialog dialog=new RedPacketDialog();
		Bundle bundle=new Bundle();
		// Stored in the arguments so the info is restored with the fragment after recreation.
		bundle.putParcelable("info", info);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		fillData();
	}

	private void initViews(View view) {
		closeButton=(ImageView) view.findViewById(R.id.iv_close);
		avatarView=(ImageView) view.findViewById(R.id.iv_userhead);
		nameView=(TextView) view.findViewById(R.id.tv_name);
		contentView=(TextView) view.findViewById(R.id.tv_content);
		openButton=(ImageView) view.findViewById(R.id.iv_open);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		openButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reply comes back to this dialog's own ResponseListener methods.
				RequestManager.getInstance().checkRecharge(IsRechargeResponse.class, RedPacketDialog.this);
			}
		});
		
	}

	private void fillData() {
		Bundle  mBundle=getArguments();
		// Without arguments or info, the layout keeps its default texts and image.
		if(mBundle==null){
			return;
		}
		RedPacketInfo info=mBundle.getParcelable("info");
		if(info==null){
			return;
		}
		nameView.setText(info.title);
		contentView.setText(info.content);
		String imageUrl = info.imageUrl;
				if (!TextUtils.isEmpty(imageUrl)) {
					Bitmap defaultBitmap = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.woman_user_icon_default);
					// The default bitmap serves as both the placeholder and the error image, and
					// the size hint is the view's measured size, which is 0 before the first
					// layout pass.
					YYApplication.getInstance().getImageLoader().loadImage(imageUrl,
							ImageUtil.getImageListener(avatarView, defaultBitmap, defaultBitmap),
							avatarView.getMeasuredWidth(),
							avatarView.getMeasuredHeight(), true, 15.0F);
				}
			}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// requestWindowFeature has to run before the dialog gets its content, which is why it sits
		// here ahead of the inflation.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return View.inflate(getActivity(), R.layout.redpacket_layout, null);
	}


	/**
	 * Assumes the host activity is a YYBaseActivity; the cast throws otherwise.
	 */
	@Override
	public void onResponeStart(String url) {
		((YYBaseActivity) getActivity())
		.showLoadingDialog("加载中...");
	}


	@Override
	public void onLoading(String url, long count, long current) {}


	@Override
	public void onSuccess(String url, Object response) {
		// An answer that comes after the dialog left its screen, as on a rotation, is dropped.
		if(getActivity()==null){
			return;
		}
		((YYBaseActivity) getActivity())
		.dismissLoadingDialog();
		dismiss();
		if(response!=null&&response instanceof IsRechargeResponse){
			IsRechargeResponse isPayResponse=(IsRechargeResponse) response;
			ToastUtil.showToast(isPayResponse.getMsg());
			}
	}

	@Override
	public void onFailure(String url, Throwable error, int failureCode,
			String responseString) {
		// Uses the same guard as onSuccess, but the card stays open, so the user can tap open
		// again.
		if(getActivity()==null){
			return;
		}
		((YYBaseActivity) getActivity())
		.dismissLoadingDialog();
		ToastUtil.showToast("领取失败");
	}
	

	public static class RedPacketPayHelper{
		
		/**
		 * Shows loading while asking whether userId has paid. A hasPay of 1 calls the callback
		 * when one is given. Any other value opens the config's simple info page titled for buying
		 * a service, and does nothing more when the config or its PayUrlCfg is null. A reply of
		 * another type only hides the loading dialog.
		 */
		public static void checkPayAndRun(String userId, final YYBaseActivity activity,final Response.Listener<IsPayResponse> callback){
			RequestManager.getInstance().request(new IsPayRequest(userId), IsPayResponse.class, new ResponseListener() {
				
				@Override
				public void onSuccess(String url, Object response) {
					activity.dismissLoadingDialog();
					if(response instanceof IsPayResponse){
						IsPayResponse isPayResponse=(IsPayResponse) response;
						if(isPayResponse.getHasPay()==1){
							if(callback!=null){
								callback.onResponse(isPayResponse);
							}
						}else{
							 GetConfigInfoResponse configInfo = YYApplication
						                .getInstance().getConfigInfo();
						        if (configInfo != null) {
						            PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
						            if(payUrlCfg != null){
						            	activity.showWebViewActivity(payUrlCfg.getSimpleInfoUrl(),"购买服务");
						            }
						        }
						}
					}
				}
				
				@Override
				public void onResponeStart(String url) {
					activity.showLoadingDialog("加载中...");
				}
				
				@Override
				public void onLoading(String url, long count, long current) {
					
				}
				
				@Override
				public void onFailure(String url, Throwable error, int failureCode,
						String responseString) {
					activity.dismissLoadingDialog();
					ToastUtil.showToast("领取失败");
					
				}
			});
		}
		
	}
	
	/**
	 * writeToParcel and the Parcel constructor must keep the same order: imageUrl, title, content;
	 * changing the order on only one side would, for example, put the title into imageUrl.
	 */
	public static class RedPacketInfo implements Parcelable{
		
		
		public String imageUrl;
		public String title;
		public String content;
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(imageUrl);
			dest.writeString(title);
			dest.writeString(content);
		}
		
		protected RedPacketInfo(Parcel in){
			imageUrl=in.readString();
			title=in.readString();
			content=in.readString();
		}
		
		public RedPacketInfo() {
		}
		
		
		/**
		 * getParcelable needs this CREATOR to rebuild the object from the parcel.
		 */
		public static final Parcelable.Creator<RedPacketInfo> CREATOR=new Parcelable.Creator<RedPacketInfo>() {

			@Override
			public RedPacketInfo createFromParcel(Parcel source) {
				return new RedPacketInfo(source);
			}

			@Override
			public RedPacketInfo[] newArray(int size) {
				return new RedPacketInfo[size];
			}
		};
		
	}

}
