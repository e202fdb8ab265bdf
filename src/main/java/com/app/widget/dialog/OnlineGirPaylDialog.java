/*
 * Shows a frameless dialog whose texts come from the OnlineGirlCfg singleton, but whose variant is
 * chosen by a network reply rather than by the caller. When the config info exists and its total
 * flag is 1, onViewCreated binds the views and asks RequestManager for the super-say-hello type,
 * with this dialog as listener. onSuccess checks the url and the response class. showPayOptions
 * then fills the title and the branch for pay type 1 to 4, wiring confirm buttons that dismiss
 * before calling an OnlineOkCallback method. Nothing is saved across recreation, and onFailure
 * does nothing.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.OnlineGirlCfg;
import com.app.model.OnlineGirlInfo;
import com.app.model.response.GetSuperSayHelloTypeResponse;
import com.app.stats.RequestManager;
import com.yy.util.DebugLog;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.lang.reflect.Field;

/**
 * 超级招呼
 */
@SuppressLint("ValidFragment")
public class OnlineGirPaylDialog extends DialogFragment implements ResponseListener {
	/** Each instance keeps its own callback; a dialog that the system recreated has none. */
	private OnlineOkCallback callback = null;
	private TextView titleText;
	private TextView contentText1;
	private TextView contentText2;
	private TextView tokenText;

	private View rootView;

	private Button okButton1;
	private Button okButton2;

	public OnlineGirPaylDialog(OnlineOkCallback callback) {
		this.callback = callback;
	}

	public OnlineGirPaylDialog() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Dialog的style
		setStyle(DialogFragment.STYLE_NO_FRAME,
				R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		rootView = inflater.inflate(R.layout.online_girl_pay_dialog_layout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		OnlineGirlInfo info = OnlineGirlCfg.getInstance().getOnlineGirlInfo();

		// The views that showPayOptions uses are bound only in this branch, and the request goes
		// out only after they are bound. Without info, or with a flag other than 1, no request is
		// made and only the close button works.
		if (info != null && info.getTotalFlag()==1) {
			titleText = (TextView) view.findViewById(R.id.dialog_title);
			contentText1 = (TextView) view.findViewById(R.id.content_txt1);
			contentText2 = (TextView) view.findViewById(R.id.content_txt2);
			tokenText = (TextView) view.findViewById(R.id.token_txt);

			okButton1 = (Button) view.findViewById(R.id.btn_ok);
			okButton2 = (Button) view.findViewById(R.id.btn_ok2);

			RequestManager.getInstance().getSuperSayHelloType(GetSuperSayHelloTypeResponse.class, this);
		}

		ImageView cancelBtn = (ImageView) view.findViewById(R.id.btn_close);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A dialog that is already added is not shown again. On IllegalStateException, it is added
		// under the same tag in a transaction committed allowing state loss. An exception from that fallback
		// is not caught.
		try {
			if (!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Clears the support Fragment's mChildFragmentManager field by reflection. Any
			// exception from the lookup or the write is printed and otherwise ignored.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onResponeStart(String url) {

	}

	@Override
	public void onLoading(String url, final long count, final long current) {

	}

	@Override
	public void onSuccess(String url, Object responsedata) {
		// Only the reply to the type request, with the expected response class, is handled; any
		// other url or payload falls through without effect.
		if ("/pay/getSuperSayHelloType".equals(url)) {
			if (responsedata instanceof GetSuperSayHelloTypeResponse) {
				GetSuperSayHelloTypeResponse response = (GetSuperSayHelloTypeResponse) responsedata;

				if (response != null) {
					int type = response.getPayType();
					int tokenNum = response.getTokenNum();
					DebugLog.d("neo", "类型 = " + type + "，令牌数 = " + tokenNum);

					// Pay type 0 leaves the dialog as the layout drew it. Any other value goes on
					// to showPayOptions, though only 1 to 4 fill anything.
					if (type != 0) {
						showPayOptions(type, tokenNum);
					}
				} else {
					DebugLog.d("neo", "没有数据");
				}
			}
		}
	}

	/**
	 * Reads the config again instead of reusing the copy from onViewCreated. Sets the title for
	 * every type, including one outside 1 to 4. Each case writes to contentText1 and okButton1
	 * only when its required strings are all non-empty; otherwise that button gets no listener.
	 */
	private void showPayOptions(int type, int tokenNum) {
		OnlineGirlCfg onlineGirlCfg = OnlineGirlCfg.getInstance();
		OnlineGirlInfo onlineGirlInfo = onlineGirlCfg.getOnlineGirlInfo();

		if (onlineGirlInfo != null) {
			String totalTitle = onlineGirlInfo.getTotalTitle();
			titleText.setText(totalTitle);
			switch (type) {
				case 1:
					String oneContentTxt = onlineGirlInfo.getOneContentTxt();
					String oneBtnTxt = onlineGirlInfo.getOneBtnTxt();
					if (!StringUtil.isEmpty(oneContentTxt) && !StringUtil.isEmpty(oneBtnTxt)) {
						contentText1.setText(oneContentTxt);
						okButton1.setText(oneBtnTxt);
						okButton1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();

								if (callback != null) {
									callback.onClickOk1();
								}
							}
						});
					}
					break;

				case 2:
					String twoContentTxt = onlineGirlInfo.getTwoContentTxt();
					String twoTokenTxt = onlineGirlInfo.getTwoTokenTxt();
					String twoBtnTxt = onlineGirlInfo.getTwoBtnTxt();

					if (!StringUtil.isEmpty(twoContentTxt) && !StringUtil.isEmpty(twoTokenTxt) && !StringUtil.isEmpty(twoBtnTxt)) {
						tokenText.setVisibility(View.VISIBLE);
						contentText1.setText(twoContentTxt);

						// Type 2 appends the reply's token count to the prefix, so "Tokens: " with
						// tokenNum 3 shows "Tokens: 3".
						tokenText.setText(twoTokenTxt + tokenNum);
						okButton1.setText(twoBtnTxt);

						okButton1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();

								if (callback != null) {
									callback.onClickOk2();
								}
							}
						});
					}
					break;

				case 3:
					String threeContentTxt = onlineGirlInfo.getThreeContentTxt();
					String threeTokenTxt = onlineGirlInfo.getThreeTokenTxt();
					String threeBtnTxt = onlineGirlInfo.getThreeBtnTxt();

					if (!StringUtil.isEmpty(threeContentTxt) && !StringUtil.isEmpty(threeTokenTxt) && !StringUtil.isEmpty(threeBtnTxt)) {
						tokenText.setVisibility(View.VISIBLE);
						contentText1.setText(threeContentTxt);
						// Type 3 shows its token text as configured, and the reply's count is not
						// added.
						tokenText.setText(threeTokenTxt);
						okButton1.setText(threeBtnTxt);

						okButton1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();

								if (callback != null) {
									callback.onClickOk3();
								}
							}
						});
					}
					break;

				case 4:
					// Type 4 can fill two offers: the first on okButton1, reporting onClickOk4,
					// and the second on okButton2, reporting onClickOk5. Each group is checked
					// separately, so the second can appear even when the first is incomplete.
					String fourContentTxt1 = onlineGirlInfo.getFourContentTxt1();
					String fourBtnTxt1 = onlineGirlInfo.getFourBtnTxt1();
					String fourServiceid1 = onlineGirlInfo.getFourServiceid1();

					String fourContentTxt2 = onlineGirlInfo.getFourContentTxt2();
					String fourBtnTxt2 = onlineGirlInfo.getFourBtnTxt2();
					String fourServiceid2 = onlineGirlInfo.getFourServiceid2();

					if (!StringUtil.isEmpty(fourContentTxt1) && !StringUtil.isEmpty(fourBtnTxt1) && !StringUtil.isEmpty(fourServiceid1)) {
						contentText1.setText(fourContentTxt1);
						okButton1.setText(fourBtnTxt1);

						okButton1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();

								if (callback != null) {
									callback.onClickOk4();
								}
							}
						});
					}

					// 第二组内容和按钮仅在配置齐全时显示
					if (!StringUtil.isEmpty(fourContentTxt2) && !StringUtil.isEmpty(fourBtnTxt2) && !StringUtil.isEmpty(fourServiceid2)) {
						contentText2.setVisibility(View.VISIBLE);
						okButton2.setVisibility(View.VISIBLE);
						contentText2.setText(fourContentTxt2);
						okButton2.setText(fourBtnTxt2);

						okButton2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();

								if (callback != null) {
									callback.onClickOk5();
								}
							}
						});
					}
					break;
			}
		}
	}

	/**
	 * On a failed request, no confirm listener is set and the layout's own texts remain; only the
	 * close button still dismisses.
	 */
	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {

	}


	/**
	 * Methods 1 to 4 follow the pay types, and method 5 is the second button of type 4.
	 */
	public interface OnlineOkCallback {
		void onClickOk1();

		void onClickOk2();

		void onClickOk3();

		void onClickOk4();

		void onClickOk5();
	}
}
