/*
 * Shows the current user's integrity rating as rows of star images, and sends taps to the
 * identity, phone, photo and profile screens. onCreate sets up the layout and action bar and
 * registers with EventBus, then calls init. init binds the views and listeners and calls
 * initIntergrityLevel. That method rebuilds each section row through the four section init methods
 * and uses the flags they return to fill a five-star summary row. Every section reads the user
 * held by YYApplication, so outside changes show up only after that user is replaced and a section
 * is rebuilt, which the upload callback and the three event handlers do.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.IdentityChangedEvent;
import com.app.event.InformationUpdateEvent;
import com.app.event.PhoneBindEvent;
import com.app.stats.RequestManager;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 设置---诚信认证
 */
public class IntegrityAuthActivity extends YYBaseActivity{
	
	/**
	 * Star rows. Each is cleared with removeAllViews and refilled on every refresh, so repeated
	 * refreshes never stack stars. They are assigned only in init, and only when a current user
	 * exists.
	 */
	private LinearLayout intergrityLevelStar,identityAuthStar,phoneAuthStar,uploadPhotoStar,informationStar;
	/**
	 * Labels set by the section methods. nowInformationPercent is written both by init, as
	 * coloured HTML, and by the InformationUpdateEvent handler, from a format string resource.
	 */
	private TextView uploadPhotoTv,informationTv,nowInformationPercent,phoneAuthTv,identityAuthTv,uploadPhotoCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integrity_auth_layout);
		// Registered before init so that the onEventMainThread handlers receive events for this
		// screen's whole life, including the event this activity posts itself after an upload. It
		// is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		
		// The real-name hint and its divider line0 are always shown or hidden together.
		if(ToastUtil.shouldShowRealNameHint()){
			findViewById(R.id.real_name_hint).setVisibility(View.VISIBLE);
			findViewById(R.id.line0).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.line0).setVisibility(View.GONE);
			findViewById(R.id.real_name_hint).setVisibility(View.GONE);
		}
	
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);

		// Logs the btnBack analytics event before closing the screen.
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
			@Override
			public void onClick(View view) {
				Analytics.onEvent(mContext,"btnBack");
				finish();
			}
		});
		// When opened with from set to "mySpace" the title is the literal 诚信等级. Any other value,
		// or a missing extra, uses the resource string.
		String from = getIntent().getStringExtra("from");
		if("mySpace".equals(from)){
			actionBarFragment.setTitle("诚信等级");
		}else{
			actionBarFragment.setTitle(R.string.setting_integity_auth);
		}
		
		// init binds views only when a current user exists; without one the screen keeps its
		// layout as inflated.
		init();
	}
	
	/**
	 * 初始化诚信等级
	 */
	private void initIntergrityLevel()
	{
		boolean isIdentityAuthed = false;
		boolean isPhoneAuthed = false;
		boolean isUploadedImage = false;
		boolean isCompletedInformation = false;
		
		intergrityLevelStar.removeAllViews();
		
		// Each section method rebuilds its own row and reports whether its condition is met, so
		// calling them here keeps the section rows and the summary in step.
		isIdentityAuthed = initIdentityAuth();
		isPhoneAuthed = initPhoneAuth();
		isUploadedImage = initUploadPhoto();
		isCompletedInformation = initInformation();
		
		// All filled stars are added before any empty ones, five in total: two for identity and
		// one each for phone, photos and profile. Example: if only phone and photos are met, the
		// row gets two star_02, then the two identity star_01 and the profile star_01.
		if(isIdentityAuthed)
		{
			for(int i=0;i<2;i++)
			{
				//已通过实名认证
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.star_02);
				intergrityLevelStar.addView(img);
			}
		}
		if (isPhoneAuthed) {
			//已通过手机认证
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_02);
			intergrityLevelStar.addView(img);
		}
				
		if(isUploadedImage)
		{
			//已达到【有照片】等级
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_02);
			intergrityLevelStar.addView(img);
		}					
		if (isCompletedInformation)
		{
			//已完善个人信息
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_02);
			intergrityLevelStar.addView(img);
		}
	
		if(!isIdentityAuthed)
		{
			for(int i=0;i<2;i++)
			{
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.star_01);
				intergrityLevelStar.addView(img);
			}
		}
		if(!isPhoneAuthed)
		{
			//未通过手机认证
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_01);
			intergrityLevelStar.addView(img);
		}
		if(!isUploadedImage)
		{
			//未达到【有照片】等级
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_01);
			intergrityLevelStar.addView(img);
		}			
		
		if (!isCompletedInformation)
		{
			//未完善个人信息
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_01);
			intergrityLevelStar.addView(img);
		}
	}
	
	
	/**
	 * 初始化身份认证
	 */
	private boolean initIdentityAuth()
	{
		boolean isIdentityAuthed = false;
		identityAuthStar.removeAllViews();
		
		User curUser = YYApplication.getInstance().getCurrentUser();
		// Identity counts only when getIsVerifyIdentity returns exactly 1. A null user gets two
		// empty stars and the go-to-certify label.
		if(curUser!=null && curUser.getIsVerifyIdentity()==1)
		{
			for(int i=0;i<2;i++)
			{
				//已通过实名认证
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.star_02);
				identityAuthStar.addView(img);
			}
			isIdentityAuthed = true;
			//已认证的按钮文字提示为【重新认证】
			identityAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
		}
		else
		{
			for(int i=0;i<2;i++)
			{
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.star_01);
				identityAuthStar.addView(img);
			}
			identityAuthTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
		}
		return isIdentityAuthed;
	}

	private boolean initPhoneAuth()
	{
		boolean isPhoneAuthed = false;
		phoneAuthStar.removeAllViews();
		
		User curUser = YYApplication.getInstance().getCurrentUser();
		// The phone counts as verified whenever a mobile string is present; no verification flag
		// is checked here.
		if(curUser!=null && !StringUtil.isEmpty(curUser.getMobile()))
		{
			//已通过手机认证
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_02);
			phoneAuthStar.addView(img);
			isPhoneAuthed = true;
			//已认证的按钮文字提示为【重新认证】
			phoneAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
		}
		else
		{
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_01);
			phoneAuthStar.addView(img);
			phoneAuthTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
		}
		return isPhoneAuthed;
	}
	
	/**
	 * 初始化上传照片（有效照片达到3张即可增加该等级的星）
	 */
	private boolean initUploadPhoto()
	{
		//是否已上传照片标注
		boolean isUploadedImage = false;
		uploadPhotoStar.removeAllViews();
		
		User curUser = YYApplication.getInstance().getCurrentUser();
		
		// With no current user the photo row stays empty and false is returned.
		if(curUser!=null)
		{
			// Fewer than 3 images in total (or no list yet) can never give 3 counted ones, so the
			// per-image check is skipped here.
			if(curUser.getListImage() == null || curUser.getListImage().size() < 3)
			{
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.star_01);
				uploadPhotoStar.addView(iv);
				uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_go_to_update));
				//“已上传照片数量”
				int uploadImageCount = curUser.getListImage() == null ? 0 : curUser.getListImage().size();
				if(uploadImageCount<0)
				{
					uploadImageCount = 0;
				}
				int textColor = getResources().getColor(R.color.color_f25e3d);
				uploadPhotoCount.setText(Html.fromHtml("目前有<font color="+textColor+">"+uploadImageCount+"张</font>照片"));

			}
			else
			{
				int realImageCount = 0;
				for(Image image:curUser.getListImage())
				{
					// Images with isMain equal to 10, or with a thumbnail URL of "empty", are not
					// counted toward the three needed for the star.
					if(image.getIsMain()==10||"empty".equals(image.getThumbnailUrl()))
					{
						continue;
					}
					realImageCount++;
				}
				
				ImageView iv = new ImageView(this);
				if(realImageCount>=3)//已达到【有照片】等级
				{
					isUploadedImage = true;
					iv.setBackgroundResource(R.drawable.star_02);
					uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_upload_continue));
				}
				else
				{
					iv.setBackgroundResource(R.drawable.star_01);
					uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_go_to_update));
				}
				uploadPhotoStar.addView(iv);
				//“已上传照片数量”
				int uploadImageCount = curUser.getListImage().size();
				if(uploadImageCount<0)
				{
					uploadImageCount = 0;
				}
				int textColor = getResources().getColor(R.color.color_f25e3d);
				uploadPhotoCount.setText(Html.fromHtml("目前有<font color="+textColor+">"+uploadImageCount+"张</font>照片"));
			}
		}
		return isUploadedImage;
	}
	
	/**
	 * 初始化完善基本信息（信息完整度达到90即可增加该等级的星）
	 */
	public boolean initInformation()
	{
		boolean isCompletedInformation = false;
		informationStar.removeAllViews();
		
		User curUser = YYApplication.getInstance().getCurrentUser();
		// A level of 100 or more and a level from 90 to 99 both earn the star and return true;
		// they differ only in the button text. Example: 95 gives a filled star with the continue
		// label, while 89 gives an empty star.
		if(curUser!=null &&  curUser.getInfoLevel() >= 100)
		{
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_02);
			informationStar.addView(img);
			isCompletedInformation = true;
			informationTv.setText(getResources().getString(R.string.setting_identity_finished));
		}
		else if(curUser!=null && curUser.getInfoLevel()>=90)
		{
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_02);
			informationStar.addView(img);
			isCompletedInformation = true;
			informationTv.setText(getResources().getString(R.string.setting_identity_perfect_continue));
		}
		else 
		{
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.star_01);
			informationStar.addView(img);
			informationTv.setText(getResources().getString(R.string.setting_identity_go_to_perfect));
		}
		return isCompletedInformation;
	}	
	
	/**
	 * Called again after a successful upload. Each call finds the views again, rebuilds every star
	 * row and installs new click listeners in place of the old ones.
	 */
	private void init() {
		
		User curUser = YYApplication.getInstance().getCurrentUser();
		if(curUser!=null){
			nowInformationPercent = (TextView) findViewById(R.id.now_information_percent);
			uploadPhotoCount = (TextView) findViewById(R.id.upload_photo_count);
			intergrityLevelStar = (LinearLayout) findViewById(R.id.intergrity_level_star);
			identityAuthStar = (LinearLayout) findViewById(R.id.identity_auth_star);
			phoneAuthStar = (LinearLayout) findViewById(R.id.phone_auth_star);
			uploadPhotoStar = (LinearLayout) findViewById(R.id.upload_photo_star);
			informationStar = (LinearLayout) findViewById(R.id.information_star);
			uploadPhotoTv = (TextView) findViewById(R.id.upload_photo_button);
			informationTv = (TextView) findViewById(R.id.information_button);
			phoneAuthTv = (TextView) findViewById(R.id.phone_auth_button);
			identityAuthTv = (TextView) findViewById(R.id.identity_auth_button);
			
			 RelativeLayout identity = (RelativeLayout) findViewById(R.id.identity_auth_layout);
			 RelativeLayout phone = (RelativeLayout) findViewById(R.id.phone_auth_layout);
			 RelativeLayout uploadPhoto = (RelativeLayout) findViewById(R.id.upload_photo_layout);
			 RelativeLayout information = (RelativeLayout) findViewById(R.id.information_layout);
			 
			initIntergrityLevel();
			
			// infoLevel comes from the same user object as the stars and is shown as a coloured
			// percentage.
			int infoLevel = curUser.getInfoLevel();
			int textColor = getResources().getColor(R.color.color_f25e3d);
			nowInformationPercent.setText(Html.fromHtml("目前<font color="+textColor+">"+infoLevel+"%</font>"));
			identity.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Analytics.onEvent(mContext,"dentityAuthenticationClick");
					
					User curUser = YYApplication.getInstance().getCurrentUser();
					
					// The full identity screen opens only when the mobile-verified flag is 1, the
					// main image has a non-empty thumbnail URL and the profile level is at least
					// 80; otherwise the prerequisite screen opens. This checks getIsVerifyMobile,
					// while the phone star checks the mobile string.
					if(curUser!=null && 
							curUser.getIsVerifyMobile()==1 &&
							curUser.getImage()!=null&&
							curUser.getImage().getThumbnailUrl()!=null&&
							!"".equals(curUser.getImage().getThumbnailUrl()) &&
							curUser.getInfoLevel()>=80){
						Intent intent = new Intent(mContext, IdentityAuthActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, IdtentityAuthBeforeActivity.class);
						startActivity(intent);
					}
				}
			});
			phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No result is awaited. The phone row is refreshed only by the PhoneBindEvent
					// handler.
					Intent intent = new Intent(getApplicationContext(), PhoneAuthDialog.class);
					startActivity(intent);
				}
			});
			uploadPhoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageFinishListener() {

						@Override
						public void onAddImageFinish(final String path, Bitmap orignal) {
							User curUser = YYApplication.getInstance().getCurrentUser();
							// An empty path or a missing user drops the picked image without any
							// message.
							if(!StringUtil.isEmpty(path)&& curUser!=null){
								final String name = FileUtils.getFileName(path);
								try {
									// If the file cannot be opened the exception is only printed,
									// so no request is sent and no loading dialog appears.
									FileInputStream fis = new FileInputStream(new File(path));
							
									// The request carries the open stream and the file name. The
									// loading dialog shown in onResponeStart is dismissed on every
									// success and failure path.
									RequestManager.getInstance().request(new UploadImgRequest(2, fis, name), UploadImgResponse.class, new ResponseListener() {

										@Override
										public void onResponeStart(String tag) {
											showLoadingDialog("正在加载中...");
										}
										
										@Override
										public void onLoading(String tag, long bytesWritten, long totalSize) {
											
										}

										@Override
										public void onSuccess(String tag, Object data) {
											if(data!=null){
												if(data instanceof UploadImgResponse){
													UploadImgResponse imgResponse = (UploadImgResponse) data;
													if(imgResponse!=null&&imgResponse.getImage()!=null){
														Image image = imgResponse.getImage();
														User curUser = YYApplication.getInstance().getCurrentUser();
														if(curUser!=null){
															List<Image> listImage = curUser.getListImage();
															if(listImage!=null){
																// The returned image goes to index 0, ahead of the
																// existing images. A null list is replaced by a new
																// one that holds just this image.
																listImage.add(0, image);
																curUser.setListImage(listImage);
															}else{
																listImage = new ArrayList<Image>();
																listImage.add(0, image);
																curUser.setListImage(listImage);
															}
															
															ToastUtil.showToast("上传成功");
															// Storing the user back and then calling init
															// rebuilds every row from the updated list.
															YYApplication.getInstance().setCurrentUser(curUser);
															init();
														}
													}else{
														ToastUtil.showToast("上传失败");
													}

													// Posted whenever the response is an
													// UploadImgResponse, even one without an image. This
													// activity is itself registered for this event type.
													EventBus.getDefault().post(new InformationUpdateEvent(true,true));
												}else{
													ToastUtil.showToast("上传失败");
												}
											}
											dismissLoadingDialog();
										}


									
										@Override
										public void onFailure(String tag, Throwable tr,
												int error, String msg) {
											// The server message is preferred. A null or empty one
											// falls back to a generic failure text.
											if(!StringUtil.isEmpty(msg)){
												ToastUtil.showToast(msg);
											}else{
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
					});
		
					
				}
			});
			information.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					User curUser = YYApplication.getInstance().getCurrentUser();

					if(curUser!=null){
						Intent intent = new Intent(mContext, PerfectInformationActivity.class);
						// The current user is passed to the profile screen as the userBase extra.
						intent.putExtra("userBase", curUser);
						startActivity(intent);
					}
				}
			});		
			
		}
		
	}
	
	
	public void onEventMainThread(PhoneBindEvent event) {
		// Runs only for a non-empty phone. initIntergrityLevel calls initPhoneAuth again itself.
		// The setText that follows forces the re-certify label even if the cached user has no
		// mobile yet, while the stars still follow the cached user.
		if(event.phone != null && !"".equals(event.phone)){
			//刷新手机认证
			initPhoneAuth();
			//刷新诚信等级
			initIntergrityLevel();
			phoneAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
		}
	}
	
	public void onEventMainThread(IdentityChangedEvent event) {
		// Needs both a non-empty name and a non-empty number. As with the phone event, the final
		// setText forces the re-certify label whatever the cached user's identity flag is, while
		// the stars follow that flag.
		if(event.idName != null && !"".equals(event.idName) && event.idNumber != null && !"".equals(event.idNumber)){
			//刷新身份认证
			initIdentityAuth();
			//刷新诚信等级
			initIntergrityLevel();
			identityAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
		}
	}
	
	/**
	 * 个人信息修改更新
	 * 
	 * @param event
	 */
	public void onEventMainThread(InformationUpdateEvent event) {
		// Refreshes only when the event reports an update. Unlike init, this formats the
		// percentage from a string resource, without HTML colouring.
		if(event.isUpdated()){
			User user = YYApplication.getInstance().getCurrentUser();
			if(user!=null){
				nowInformationPercent.setText(String.format(getString(R.string.setting_integrity_auth_information_percent), user.getInfoLevel()));
				initInformation();
				initIntergrityLevel();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the handlers stop receiving events once the
		// activity is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected boolean canShowHeadMenu() {
		
		User curUser = YYApplication.getInstance().getCurrentUser();

		
		// The head menu is allowed when no user is logged in, or when the gender value is anything
		// other than 1.
		return curUser==null || curUser.getGender() != 1;
	}
	


}
