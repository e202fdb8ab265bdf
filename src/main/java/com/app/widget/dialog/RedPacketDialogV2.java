/*
 * Shows a red-packet dialog with a sender's name, message and avatar, and sends a
 * SendRedPacketAndWriteCardRequest for the stored uid when the open button is tapped. newInstance
 * puts the info and uid into the fragment arguments and stores the caller's listener in a static
 * field that every instance shares and that onDestroy clears. onViewCreated runs bindViews and
 * then fillData, which reads the arguments back into those views and into the uid field. The
 * dialog is itself the ResponseListener for its request and drives the host's loading dialog, so
 * the host is expected to be a YYBaseActivity. RedPacketHelper makes the same send request, and a
 * pay check, without the dialog, and RedPacketInfo carries the display text through a Parcel.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.app.model.request.SendRedPacketAndWriteCardRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.SendRedPacketAndWriteCardResponse;
import com.app.stats.RequestManager;
import com.app.drawables.ToastUtil;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MessageContentActivity;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.ImageUtil;

public class RedPacketDialogV2 extends DialogFragment implements ResponseListener {
	private TextView nameView;
	private TextView contentView;
	private ImageView openButton;
	private ImageView closeButton;
	private ImageView userHeadView;
	private String uid;
	/**
	 * Static, so one listener serves whichever instance is alive: a second newInstance call
	 * replaces the first caller's listener, and any instance's onDestroy clears it for all of
	 * them.
	 */
	private static Response.Listener<SendRedPacketAndWriteCardResponse> responseListener;

	public static void setResponseListener(Response.Listener<SendRedPacketAndWriteCardResponse> responseListener) {
		RedPacketDialogV2.responseListener = responseListener;
	}

	public static RedPacketDialogV2 newInstance(String uid,RedPacketInfo info,Response.Listener<SendRedPacketAndWriteCardResponse> wcResponseListener) {
         RedPacketDialogV2 frag = new RedPacketDialogV2();
         Bundle args = new Bundle();
         args.putParcelable("info",info);
         args.putString("extra_uid",uid);
         frag.setArguments(args);
         // The listener is stored at creation rather than when shown, so it is set even if the
         // dialog is never displayed.
         setResponseListener(wcResponseListener);
         return frag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (responseListener != null) {
			responseListener = null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		fillData();
	}

	/**
	 * Nothing happens if the fragment is already added. If show throws IllegalStateException,
	 * which FragmentManager does when the host has already saved its state, the same add is
	 * committed with commitAllowingStateLoss so the dialog still appears.
	 */
	public void showDialog(FragmentManager fragmentManager) {
		if (!isAdded()) {
			try {
				show(fragmentManager, "dialog");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				// 显示失败时改用事务添加
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(this, "dialog");
				ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Must run before fillData, which writes into the views found here.
	 */
	private void bindViews(View view) {
		closeButton = (ImageView) view.findViewById(R.id.iv_close);
		userHeadView = (ImageView) view.findViewById(R.id.iv_userhead);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		openButton = (ImageView) view.findViewById(R.id.iv_open);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// uid is set by fillData, which onViewCreated calls right after bindViews, so it
				// is filled in before any tap can reach this listener.
				RequestManager.getInstance().request(new SendRedPacketAndWriteCardRequest(uid), SendRedPacketAndWriteCardResponse.class, RedPacketDialogV2.this);
			}
		});
	}

	private void fillData() {
		Bundle bundle = getArguments();
		// With no arguments or no info, the views keep their layout defaults and uid stays null.
		if (bundle != null) {
			uid = bundle.getString("extra_uid");
			RedPacketInfo info = bundle.getParcelable("info");
			if (info != null) {
				nameView.setText(info.name);
				contentView.setText(info.content);
				String avatarUrl = info.avatarUrl;

				if (!TextUtils.isEmpty(avatarUrl)) {
					// The same default bitmap is used both while the avatar loads and when loading
					// fails; without an avatar URL the layout's own image stays.
					Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.woman_user_icon_default);
					YYApplication.getInstance().getImageLoader().loadImage(avatarUrl, ImageUtil.getImageListener(userHeadView, defaultBitmap, defaultBitmap), userHeadView
                            .getMeasuredWidth(), userHeadView.getMeasuredHeight(), true, 15f);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// DialogFragment sets the content view after onCreateView, so the title feature can still
		// be requested here; the transparent background lets the layout's own shape show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return View.inflate(getActivity(), R.layout.redpacket_layout, null);
	}

	@Override
	public void onResponeStart(String url) {
		// getActivity is null once the fragment is detached, so the loading dialog is only touched
		// while attached; the cast requires a YYBaseActivity host.
		if (getActivity() != null) {
			((YYBaseActivity) getActivity()).showLoadingDialog("加载中...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object response) {
		if (getActivity() != null) {
			((YYBaseActivity) getActivity()).dismissLoadingDialog();
		}
		// Only isSucceed == 1 closes the dialog, while it is still on its screen. The listener
		// hears every response of the right type, successful or not.
		if (response != null && response instanceof SendRedPacketAndWriteCardResponse) {
			if (((SendRedPacketAndWriteCardResponse)response).getIsSucceed() == 1 && getActivity() != null) {
				dismiss();
			}
			if (responseListener != null) {
				responseListener.onResponse((SendRedPacketAndWriteCardResponse)response);
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String content) {
		// The static listener is not told about failures; the user only sees a toast saying the
		// claim failed.
		if (getActivity() != null) {
			((YYBaseActivity) getActivity()).dismissLoadingDialog();
		}
		ToastUtil.showToast("领取失败");
	}
	
	/**
	 * Stateless static helpers; each call reads the app's cached config or starts its own request.
	 */
	public static class RedPacketHelper {
		/**
		 * Shows the reply button with the pay config's simple-info URL; if the cached config or
		 * its pay config is null, nothing is shown.
		 */
		public static void showReplyButton(MessageContentActivity activity) {
			GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
			if (response != null) {
				PayUrlCfg payConfig = response.getPayUrlCfg();
				if (payConfig != null) {
					activity.showReplyBtn("",payConfig.getSimpleInfoUrl());
				}
			}
		}
		
		/**
		 * Opens the same simple-info URL in the host's web view under the title "购买服务"; missing
		 * config again does nothing.
		 */
		public static void showBuyService(MessageContentActivity activity) {
			GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
			if (response != null) {
				PayUrlCfg payConfig = response.getPayUrlCfg();
				if (payConfig != null) {
					activity.showWebViewActivity(payConfig.getSimpleInfoUrl(), "购买服务");
				}
			}
		}

		/**
		 * A null or empty uid sends nothing and never calls the callback. Otherwise the callback
		 * gets the response's isSucceed value, or 0 on failure or when the response has another
		 * type, so 0 covers both a refusal and an error.
		 */
		public static void sendRedPacket(String uid,final Response.Listener<Integer> callback) {
			if (!TextUtils.isEmpty(uid)) {
				RequestManager.getInstance().request(new SendRedPacketAndWriteCardRequest(uid), SendRedPacketAndWriteCardResponse.class, new ResponseListener() {
					@Override
					public void onResponeStart(String url) {}
	
					@Override
					public void onLoading(String url, long count, long current) {}
	
					@Override
					public void onSuccess(String url, Object response) {
						// Default kept when the response is null or not a
						// SendRedPacketAndWriteCardResponse; for example, a null response yields
						// callback.onResponse(0).
						int isSucceed = 0;
						if (response != null && response instanceof SendRedPacketAndWriteCardResponse) {
							isSucceed = ((SendRedPacketAndWriteCardResponse)response).getIsSucceed();
						}
						if (callback != null) {
							callback.onResponse(isSucceed);
						}
					}
	
					@Override
					public void onFailure(String url, Throwable error, int statusCode, String content) {
						if (callback != null) {
							callback.onResponse(0);
						}
					}
				});
			}
		}

		/**
		 * Unlike sendRedPacket, the uid is not checked before sending. The activity's loading
		 * dialog spans the request; on failure a toast is shown and the callback is not called,
		 * and a response of another type also leaves it uncalled.
		 */
		public static void checkPay(String uid,final YYBaseActivity activity, final Response.Listener<IsPayResponse> callback) {
			RequestManager.getInstance().request(new IsPayRequest(uid), IsPayResponse.class, new ResponseListener() {
				@Override
				public void onResponeStart(String url) {
					activity.showLoadingDialog("加载中...");
				}
				@Override
				public void onLoading(String url, long count, long current) {}
				@Override
				public void onSuccess(String url, Object response) {
					activity.dismissLoadingDialog();
					if (response instanceof IsPayResponse) {
						IsPayResponse isPayResponse = (IsPayResponse)response;
						if (callback != null) {
							callback.onResponse(isPayResponse);
						}
					}
				}
				@Override
				public void onFailure(String url, Throwable error, int statusCode, String content) {
					activity.dismissLoadingDialog();
					ToastUtil.showToast("领取失败");
				}
			});
		}
	}
	
	/**
	 * Fields are written and read in the same order, avatarUrl, name, content; changing one order
	 * without the other would swap the values after unparceling.
	 */
	public static class RedPacketInfo implements Parcelable {
		public String avatarUrl;
		public String name;
		public String content;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(avatarUrl);
			dest.writeString(name);
			dest.writeString(content);
		}

		public RedPacketInfo() {}

		protected RedPacketInfo(Parcel in) {
			this.avatarUrl = in.readString();
			this.name = in.readString();
			this.content = in.readString();
		}

        /**
         * Bundle.getParcelable in fillData rebuilds the info through this CREATOR.
         */
        public static final Parcelable.Creator<RedPacketInfo> CREATOR = new Parcelable
                .Creator<RedPacketInfo>() {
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
