/*
 * Guides the user through the steps that come before identity verification: completing the
 * profile, uploading a head image and verifying a phone number. Each step is a clickable row, and
 * onCreate hides each row together with its divider once the current user has met that condition.
 * The profile row opens the profile page with the user passed in as an extra. The upload row picks
 * and crops an image, then streams the file to the server and stores the returned image on the
 * user. The phone row hands off to the phone verification screen and closes this one.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.ToastUtil;
import com.app.drawables.settings.ImageLoader;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.file.FileUtils;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 身份认证前引导页
 */
public class IdtentityAuthBeforeActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_auth_before_layout);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.onEvent(mContext, "btnBack");
				IdtentityAuthBeforeActivity.this.finish();
			}
		});
		actionBarFragment.setTitle(R.string.setting_integrity_auth_identity_auth);

		LinearLayout authInfoLayout = (LinearLayout) this.findViewById(R.id.setting_identity_auth_information_layout);
		authInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.onEvent(mContext, "perfectInfoClick");

				User userBase = YYApplication.getInstance().getCurrentUser();
				if (userBase != null) {
					Intent intent = new Intent(IdtentityAuthBeforeActivity.this.mContext, PerfectInformationActivity.class);
					// The current user is put into the Intent under the key "userBase", so the
					// profile page gets it from there.
					intent.putExtra("userBase", userBase);
					IdtentityAuthBeforeActivity.this.startActivity(intent);
				}
			}
		});
		LinearLayout uploadHeadImageLayout = (LinearLayout) this.findViewById(R.id.setting_identity_auth_upload_user_icon_layout);
		uploadHeadImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageFinishListener() {
					@Override
					public void onAddImageFinish(String path, Bitmap bitmap) {
						Analytics.onEvent(mContext, "userIconUpLoadClick");

						// An empty path means no image came back from the picker, and in that case
						// nothing is uploaded.
						if (!StringUtil.isEmpty(path)) {
							User user = YYApplication.getInstance().getCurrentUser();
							if (user != null) {

								String fileName = FileUtils.getFileName(path);
								try {
									// The open file stream goes straight into the upload request;
									// if the file is missing, the exception is only printed and
									// the user sees no message.
									FileInputStream inputStream = new FileInputStream(new File(path));
									RequestManager.getInstance().request(new UploadImgRequest(1, inputStream, fileName), UploadImgResponse.class, new ResponseListener() {

										@Override
										public void onSuccess(String apiName, Object object) {
											// Only a response that carries an image updates the
											// user's image and the ImageLoader icon URL and then
											// closes the page; a response without an image leaves
											// the page open.
											if (object != null && object instanceof UploadImgResponse) {
												UploadImgResponse response = (UploadImgResponse) object;
												if (response != null && response.getImage() != null) {
													Image image = response.getImage();
													if (YYApplication.getInstance().getCurrentUser() != null) {
														YYApplication.getInstance().getCurrentUser().setImage(image);
													}
													ImageLoader.getInstance().setUserIconUrl(image.getThumbnailUrl());
													ToastUtil.showToast("上传头像成功");
													finish();
												}
											}
											// The dialog is dismissed on every success path,
											// including the one that has just called finish.
											dismissLoadingDialog();
										}

										@Override
										public void onResponeStart(String apiName) {
											showLoadingDialog("正在加载中...");
										}

										@Override
										public void onLoading(String apiName, long total, long current) {

										}

										@Override
										public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
											// An empty server message falls back to a generic
											// load-failure toast.
											if (!StringUtil.isEmpty(strMsg)) {
												ToastUtil.showToast(strMsg);
											} else {
												ToastUtil.showToast("加载失败");
											}
											dismissLoadingDialog();
										}
									});

								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

			}
		});
		LinearLayout phoneNumberLayout = (LinearLayout) this.findViewById(R.id.setting_identity_auth_check_phone_number_layout);
		phoneNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent(mContext, "phoneNumberIdentificationClick");

				Intent intent = new Intent(getApplicationContext(), PhoneAuthDialog.class);
				startActivity(intent);
				// The phone verification screen replaces this page instead of sitting on top of
				// it.
				finish();
			}
		});
		// Row visibility is worked out only here in onCreate, so a step completed on another
		// screen stays visible until the page is created again.
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			// A profile level of 80 or more counts as complete; for example, 79 keeps the row and
			// 80 hides it.
			if (user.getInfoLevel() >= 80) {
				authInfoLayout.setVisibility(View.GONE);
				findViewById(R.id.line1).setVisibility(View.GONE);
			}
		}

		if (user != null) {
			// A valid thumbnail URL hides the upload row; a user with no image keeps it.
			if (user.getImage() != null && ToastUtil.isValidImageUrl(user.getImage().getThumbnailUrl())) {
				uploadHeadImageLayout.setVisibility(View.GONE);
				findViewById(R.id.line2).setVisibility(View.GONE);
			}
		}
		if (user != null) {
			// line2 is hidden by either the image check or this mobile check, so one met condition
			// is enough to remove that divider.
			if (user.getIsVerifyMobile() == 1) {
				phoneNumberLayout.setVisibility(View.GONE);
				findViewById(R.id.line2).setVisibility(View.GONE);
			}
		}
	}
}
