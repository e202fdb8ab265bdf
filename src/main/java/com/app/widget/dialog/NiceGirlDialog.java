/*
 * Shows a frameless dialog whose texts come from the NiceGirlCfg singleton's info and whose layout
 * variant is chosen by userType. The caller passes userType, tokenNum, userId and an OkCallback.
 * The three ints survive recreation through the saved-state bundle, but the callback does not.
 * onViewCreated binds the views, fills in the branch for userType 1 to 4, and wires each confirm
 * button to dismiss first and then call one OkCallback method.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.NiceGirlCfg;
import com.app.model.NiceGirlInfo;
import com.yy.util.DebugLog;
import com.yy.util.strings.StringUtil;

import java.lang.reflect.Field;

/**
 * 小可爱弹窗
 */
public class NiceGirlDialog extends DialogFragment {
	/** Each instance keeps its own callback; a dialog that the system recreated has none. */
	private OkCallback callback = null;
	private View rootView;

	private TextView contentText1;
	private TextView contentText2;
	private TextView tokenText;
	private TextView tokenText2;

	private Button okButton1;
	private Button okButton;

	private int userId;
	private int userType;
	private int tokenNum;

	/**
	 * Used when the caller creates the dialog. On recreation the framework goes through the
	 * no-argument constructor instead, which leaves these fields at zero until onCreate reads the
	 * bundle.
	 */
	public NiceGirlDialog(int userType, int tokenNum, int userId, OkCallback callback) {
		this.callback = callback;
		this.userType = userType;
		this.tokenNum = tokenNum;
		this.userId = userId;
	}

	public NiceGirlDialog() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ints are read only when a bundle exists, using the same keys that
		// onSaveInstanceState writes; otherwise the constructor values stay.
		if (savedInstanceState != null) {
			userType = savedInstanceState.getInt("userType");
			tokenNum = savedInstanceState.getInt("tokenNum");
			userId = savedInstanceState.getInt("userId");
		}
		// 设置Dialog的style
		setStyle(DialogFragment.STYLE_NO_FRAME,
				R.style.AgePickerTheme);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("userType", userType);
		outState.putInt("tokenNum", tokenNum);
		outState.putInt("userId", userId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nice_girl_dialog_layout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The config is read each time the view is built. When its info is null, no content view
		// or confirm button is bound, and only the close button below gets a listener.
		NiceGirlCfg config = NiceGirlCfg.getInstance();
		NiceGirlInfo niceGirlInfo = config.getNiceGirlInfo();

		if (niceGirlInfo != null) {
			contentText1 = (TextView) view.findViewById(R.id.content_txt1);
			contentText2 = (TextView) view.findViewById(R.id.content_txt2);
			tokenText = (TextView) view.findViewById(R.id.token_txt);
			tokenText2 = (TextView) view.findViewById(R.id.token_txt2);

			okButton1 = (Button) view.findViewById(R.id.btn_ok1);
			okButton = (Button) view.findViewById(R.id.btn_ok);
			// okButton1 is wired for every userType as long as the info exists, and it reports
			// onClickOk5. Like every confirm handler here, it dismisses before calling back.
			okButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

					if (callback != null) {
						callback.onClickOk5();
					}
				}
			});

			// The white color is taken from the application resources and passed to every
			// highlight call below.
			YYApplication app = YYApplication.getInstance();
			int color = app.getResources().getColor(R.color.white);
			// The id string fills each template's format argument and is also passed to highlight.
			// For example, userId 1024 with a template "ID %s" gives "ID 1024". A template without
			// a format specifier leaves the id out, because String.format ignores extra arguments.
			String id = String.valueOf(userId);

			DebugLog.d("neo", " 用户类型 = " + userType);

			// Only types 1 to 4 fill the dialog. Any other value keeps the layout's own texts and
			// sets no listener on okButton. The same happens within a case when any of its
			// required config strings is empty, because the whole branch is skipped.
			switch (userType) {
				case 1:
					String oneContentTxt1 = niceGirlInfo.getOneContentTxt1();
					String oneContentTxt2 = niceGirlInfo.getOneContentTxt2();
					String oneBtnTxt = niceGirlInfo.getOneBtnTxt();

					// Type 1 reveals the second content line, and its confirm button reports
					// onClickOk1.
					if (!StringUtil.isEmpty(oneContentTxt1) && !StringUtil.isEmpty(oneContentTxt2) && !StringUtil.isEmpty(oneBtnTxt)) {
						contentText1.setText(StringUtil.highlight(String.format(oneContentTxt1, id), null, id, -1.0F, color));
						contentText2.setVisibility(View.VISIBLE);
						contentText2.setText(oneContentTxt2);
						okButton.setText(oneBtnTxt);
						okButton.setOnClickListener(new View.OnClickListener() {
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
					String twoContentTxt = niceGirlInfo.getTwoContentTxt();
					String twoTokenTxt = niceGirlInfo.getTwoTokenTxt();
					String twoBtnTxt = niceGirlInfo.getTwoBtnTxt();

					if (!StringUtil.isEmpty(twoContentTxt) && !StringUtil.isEmpty(twoTokenTxt) && !StringUtil.isEmpty(twoBtnTxt)) {
						tokenText.setVisibility(View.VISIBLE);
						contentText1.setText(StringUtil.highlight(String.format(twoContentTxt, id), null, id, -1.0F, color));
						// The count is appended directly after the prefix, so a prefix "Tokens: "
						// with tokenNum 5 shows "Tokens: 5".
						tokenText.setText(twoTokenTxt + tokenNum);
						okButton.setText(twoBtnTxt);

						okButton.setOnClickListener(new View.OnClickListener() {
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
					String threeContentTxt1 = niceGirlInfo.getThreeContentTxt1();
					String threeContentTxt2 = niceGirlInfo.getThreeContentTxt2();
					String threeBtnTxt = niceGirlInfo.getThreeBtnTxt();

					String threeServiceid = niceGirlInfo.getThreeServiceid();
					String threeUrl = niceGirlInfo.getThreeUrl();

					// The service id and url must both be non-empty for this branch to render,
					// alongside the three display strings.
					if (!StringUtil.isEmpty(threeContentTxt1) && !StringUtil.isEmpty(threeContentTxt2) && !StringUtil.isEmpty(threeBtnTxt)
							&& !StringUtil.isEmpty(threeServiceid) && !StringUtil.isEmpty(threeUrl)) {
						contentText1.setText(StringUtil.highlight(String.format(threeContentTxt1, id), null, id, -1.0F, color));
						contentText2.setVisibility(View.VISIBLE);
						contentText2.setText(threeContentTxt2);

						// Bold and red are applied over the whole button text, from index 0 to its
						// length, and the spanned text then replaces the button's label.
						Spannable spannable = new SpannableString(threeBtnTxt);
						spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, threeBtnTxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
						spannable.setSpan(colorSpan, 0, threeBtnTxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						okButton.setText(spannable);

						// Type 3 also swaps the confirm button's background for the selector
						// drawable.
						Drawable drawable = getResources().getDrawable(R.drawable.common_dialog_right_btn_selector3);
						okButton.setBackground(drawable);

						okButton.setOnClickListener(new View.OnClickListener() {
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
					String fourContentTxt = niceGirlInfo.getFourContentTxt();
					String fourTokenTxt = niceGirlInfo.getFourTokenTxt();
					String fourTokenTxt2 = niceGirlInfo.getFourTokenTxt2();
					String fourBtnTxt = niceGirlInfo.getFourBtnTxt();
					String fourServiceid = niceGirlInfo.getFourServiceid();

					// Type 4 needs all five strings, including the service id, before anything is
					// shown.
					if (!StringUtil.isEmpty(fourContentTxt) && !StringUtil.isEmpty(fourTokenTxt) && !StringUtil.isEmpty(fourBtnTxt)
							&& !StringUtil.isEmpty(fourServiceid) && !StringUtil.isEmpty(fourTokenTxt2)) {
						// Both token lines appear: the first with tokenNum appended, the second
						// exactly as configured.
						tokenText.setVisibility(View.VISIBLE);
						tokenText2.setVisibility(View.VISIBLE);
						contentText1.setText(StringUtil.highlight(String.format(fourContentTxt, id), null, id, -1.0F, color));
						tokenText.setText(fourTokenTxt + tokenNum);
						tokenText2.setText(fourTokenTxt2);
						okButton.setText(fourBtnTxt);

						okButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();

								if (callback != null) {
									callback.onClickOk4();
								}
							}
						});
					}
					break;
			}
		}

		// The close button is wired in every case, even when the config info is null, and it only
		// dismisses without calling back.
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
			// Sets the support Fragment's mChildFragmentManager field to null after the view is
			// torn down. If the field lookup or write throws, the exception is printed and
			// destruction goes on.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Methods 1 to 4 match the userType branches on okButton, and method 5 belongs to okButton1 in
	 * every type.
	 */
	public interface OkCallback {
		void onClickOk1();

		void onClickOk2();

		void onClickOk3();

		void onClickOk4();

		void onClickOk5();
	}

}
