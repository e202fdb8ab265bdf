/*
 * Shows up to six recommended users from the application-wide list as avatar tiles with
 * checkboxes, and sends one batch greeting for the ones the user has checked. onCreate calls
 * initView, which fills one tile per position and builds listStatus, an int array indexed like
 * listUser. The two listener classes and the greeting button's handler all read and write that
 * array. The greeting request reports back to this activity through the ResponseListener
 * callbacks, and a success closes the screen two seconds later. onDestroy may open a pending web
 * page, then frees the bitmap, the handler and the lists.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.stats.RequestManager;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.analytics.agent.Analytics;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yy.util.DebugLog;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

/**
 * @brief 向推荐的最多6个用户打招呼
 */
public class Ask4InfoContentSayHellosActivity extends YYBaseActivity
		implements ResponseListener {
	/**
	 * Set in onCreate; the response callbacks check it for null before showing dialogs or
	 * finishing.
	 */
	private Ask4InfoContentSayHellosActivity mActivity;
	private Handler mHandler = new Handler();
	TextView sayHelloLayout;
	/**
	 * Rebuilt from scratch on every greeting click, so it holds only the ids that are checked at
	 * that moment.
	 */
	private ArrayList<String> listUid = new ArrayList<String>();
	private ArrayList<UserBase> listUser = new ArrayList<UserBase>();
	private Bitmap defaultBitmap;
	/**
	 * One entry per recommended user, at the same index as listUser and the tile, holding 1 when
	 * checked and 0 when not; reached through getListStatus by the click handler and both listener
	 * classes.
	 */
	private int[] listStatus;
	
	public int[] getListStatus() {
		return listStatus;
	}

	public void setListStatus(int[] listStatus) {
		this.listStatus = listStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_4_info_content_sayhello_man);
		mActivity = this;
		// Decoded once and used as the placeholder and fallback image for every avatar; it is
		// recycled in onDestroy.
		defaultBitmap = BitmapFactory.decodeResource(
				this.getResources(),
				R.drawable.member_head_def);

		// Must run after setContentView, because initView looks up every view by id.
		initView();
	}

	/**
	 * @Description: 初始化视图
	 */
	@SuppressWarnings("deprecation")
	private void initView() {

		// 获取打招呼推荐用户列表
		listUser = YYApplication.getInstance().getUserBaseList();
		// With no recommended users this returns before the button is wired, so no tile is filled
		// and none is hidden.
		if(listUser == null || listUser.isEmpty()){
			return;
		}
		
		// 用户当前省份
		TextView locationView = (TextView) findViewById(R.id.location);
		User user = YYApplication.getInstance().getCurrentUser();
		if(locationView != null && user!=null){
			Area area = user.getArea();
			if(area != null){
				String mProvinceName = area.getProvinceName();
				locationView.setText(mProvinceName);
			}
		}
		
		// 点击问候
		sayHelloLayout = (TextView) findViewById(R.id.say_hello_layout);
		sayHelloLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the ids of checked positions; for example, listStatus {1,0,1} adds the
				// ids of users 0 and 2, and a null user at a checked position is skipped.
				if(getListStatus() != null && listUser != null){
					// 遍历list
					listUid.clear();
					int[] listStatus = getListStatus();
					for(int i=0; i<listStatus.length; i++){
						if(listStatus[i] == 1){
							UserBase user = listUser.get(i);
							if (user != null) {
								listUid.add(user.getId());
							}
						}
					}
				}
				// Nothing is sent when no id was collected; otherwise one request carries all the
				// ids with type 4, and this activity receives its callbacks.
				if (listUid.size() > 0) {
					BatchSayHelloRequest request = new BatchSayHelloRequest(
							4, listUid);
					RequestManager.getInstance().request(request,
							BatchSayHelloResponse.class,
							Ask4InfoContentSayHellosActivity.this);
				}
			}
		});

		// 根据推荐人数设置listStatus[]值
		if(listStatus == null){
			// Allocated only if setListStatus has not already supplied an array; its length equals
			// the number of users.
			listStatus = new int[listUser.size()];
		}
		for (int i = 0; i < listUser.size(); ++i) {
			
			ImageView imageView = null;
			TextView nickNameView = null;
			CheckBox iconCheckBox = null;
			RelativeLayout outerLayoutView = null;
			
			// Position i maps to layout image_layout_(i+1), and each of those holds the same child
			// ids (image_view, image_icon, nick), so only the outer layout differs between cases;
			// only positions 0 to 5 have a tile.
			switch (i) {
			case 0:
				outerLayoutView = (RelativeLayout) findViewById(R.id.image_layout_1);
				imageView = (ImageView) outerLayoutView.findViewById(R.id.image_view);
				iconCheckBox = (CheckBox) outerLayoutView.findViewById(R.id.image_icon);
				nickNameView = (TextView) outerLayoutView.findViewById(R.id.nick);
				break;
			case 1:
				outerLayoutView = (RelativeLayout) findViewById(R.id.image_layout_2);
				imageView = (ImageView) outerLayoutView.findViewById(R.id.image_view);
				iconCheckBox = (CheckBox) outerLayoutView.findViewById(R.id.image_icon);
				nickNameView = (TextView) outerLayoutView.findViewById(R.id.nick);
				break;
			case 2:
				outerLayoutView = (RelativeLayout) findViewById(R.id.image_layout_3);
				imageView = (ImageView) outerLayoutView.findViewById(R.id.image_view);
				iconCheckBox = (CheckBox) outerLayoutView.findViewById(R.id.image_icon);
				nickNameView = (TextView) outerLayoutView.findViewById(R.id.nick);
				break;
			case 3:
				outerLayoutView = (RelativeLayout) findViewById(R.id.image_layout_4);
				imageView = (ImageView) outerLayoutView.findViewById(R.id.image_view);
				iconCheckBox = (CheckBox) outerLayoutView.findViewById(R.id.image_icon);
				nickNameView = (TextView) outerLayoutView.findViewById(R.id.nick);
				break;
			case 4:
				outerLayoutView = (RelativeLayout) findViewById(R.id.image_layout_5);
				imageView = (ImageView) outerLayoutView.findViewById(R.id.image_view);
				iconCheckBox = (CheckBox) outerLayoutView.findViewById(R.id.image_icon);
				nickNameView = (TextView) outerLayoutView.findViewById(R.id.nick);
				break;
			case 5:
				outerLayoutView = (RelativeLayout) findViewById(R.id.image_layout_6);
				imageView = (ImageView) outerLayoutView.findViewById(R.id.image_view);
				iconCheckBox = (CheckBox) outerLayoutView.findViewById(R.id.image_icon);
				nickNameView = (TextView) outerLayoutView.findViewById(R.id.nick);
				break;
			}
			UserBase userBase = listUser.get(i);

			// 设置昵称
			String nickName = userBase.getNickName();
			if (nickNameView != null) {
				nickNameView.setText(nickName);
			}
			
			// 复选框初始状态
			boolean isChecked = iconCheckBox.isChecked();
			if (isChecked) {
				listStatus[i] = 1;
			} else {
				listStatus[i] = 0;
			}
			// 头像点击监听
			imageView.setOnClickListener(new ItemClick(iconCheckBox, i));
			// 复选框勾选监听
			iconCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(i));
			
			// 用户头像
			bindImageView(imageView, userBase.getImage());
			
			// 播放动画
			initAnimator(outerLayoutView);
		}

		// 列表少于6个时，从image_layout_6起依次隐藏多余的item
		try {
			// Hides unused tiles from the last one backwards; for example, 4 users give count 2,
			// which hides image_layout_6 and then image_layout_5, looked up by name through
			// getIdentifier.
			for (int i = 6, count = 6 - listUser.size(); i > 0 && count > 0; i--, count--) {
				int id = getResources().getIdentifier(
						"image_layout_" + i, "id", mActivity.getPackageName());
				findViewById(id).setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: item缩放动画
	 */
	private void initAnimator(View imageLayout) {
		final View v = imageLayout;
		// Scales the tile on both axes from 0 to full size over 500 ms; the nineoldandroids
		// ViewHelper applies the scale.
		final ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();

				if (v != null) {
					ViewHelper.setScaleX(v, value);
					ViewHelper.setScaleY(v, value);
				}
			}
		});
		animator.setDuration(500);
		animator.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResponeStart(String url) {
		// Only the batch greeting URL shows the loading dialog.
		if ("/msg/batchSayHello".equals(url)) {
			if (mActivity != null) {
				mActivity.showLoadingDialog("打招呼中...");
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoading(String url, long total, long current) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSuccess(String url, Object o) {
		if ("/msg/batchSayHello".equals(url)) {
			if (mActivity != null) {
				mActivity.onCompleteLoadingDialog(
						mActivity.getResources().getString(
								R.string.str_sayed_hello_message),
						mActivity.getResources().getDrawable(
								R.drawable.say_hello_completed_icon));
			}
		}
		// 移除监听
		RequestManager.getInstance().cancel(this, url);
		// Finishing 2000 ms later keeps the completion dialog on screen long enough to be read.
		// onDestroy drops this callback and the handler if the activity ends first, so none is
		// posted after.
		if (mHandler != null) mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 结束当前activity
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		}, 2000);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFailure(String url, Throwable error, int errorNo, String msg) {
		if ("/msg/batchSayHello".equals(url)) {
		}
		// The failure dialog is shown whatever the URL, with the same icon as on success.
		if(mActivity != null){
			mActivity.onCompleteLoadingDialog("打招呼失败", mActivity.getResources().getDrawable(
							R.drawable.say_hello_completed_icon));
		}
		// 移除监听
		RequestManager.getInstance().cancel(this, url);
	}

	/**
	 * @Description: 头像显示
	 */
	private void bindImageView(ImageView imageView, Image image) {
		// The placeholder goes in first so the tile is not blank while the thumbnail loads.
		if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
		
		if (image != null) {
			//加载缩略图
			String imageUrl = image.getThumbnailUrl();
			DebugLog.d("imageView ======= " + imageView + " ========>>> imageUrl ======= " + imageUrl) ;
			imageView.setTag(imageUrl);
			if (!StringUtil.isEmpty(imageUrl)) {
				// Posting defers the work until after layout, so getWidth returns the measured
				// size; the height is set equal to the width to make the avatar square. For
				// example, a width of 180 gives 180x180 layout params and a load request at that
				// size.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (DebugLog.isDebug) {
							DebugLog.d("image width " + imageView.getWidth() + ", height " + imageView.getHeight());
						}
						int width = imageView.getWidth();
						int height = width;

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
						if (params == null) {
							params = new RelativeLayout.LayoutParams(width, height);
						} else {
							params.width = width;
							params.height = height;
						}
						imageView.setLayoutParams(params);
						YYApplication.getInstance().getImageLoader()
						.loadImage(imageUrl, ImageUtil.getImageListener(imageView, defaultBitmap, defaultBitmap), width, height, true);
					}
				});
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		
		// A pending web URL held by the application is opened first; only when it is empty is the
		// recommended URL from the config opened instead. Each URL is cleared after the launch
		// attempt, so it opens only once, and any exception from the launch is ignored.
		String webUrl = YYApplication.getInstance().getWebViewUrl();
		if(!StringUtil.isEmpty(webUrl)){
			if (!StringUtil.isEmpty(webUrl)) {
				try {		
					showWebViewActivity(webUrl, "");
				} catch (Exception e) {
				}
				// 跳转之后清空数据
				YYApplication.getInstance().setWebViewUrl("");
			}
		}else{
			// 打开配置中的推荐链接
			GetConfigInfoResponse configInfor = YYApplication.getInstance().getConfigInfo();
			if (configInfor != null) {
				OtherCfg otherCfg = configInfor.getOtherCfg();
				if(otherCfg != null){
					String recommendUrl = otherCfg.getRecommendUrl();
					if(!StringUtil.isEmpty(recommendUrl)){
						try {		
							showWebViewActivity(recommendUrl, "");
						} catch (Exception e) {
						}
						// 跳转之后清空数据
						otherCfg.setRecommendUrl(null);
					}
				}
			}
		}
		// Resources are released only after the URL has been handed to showWebViewActivity and the
		// base class has finished its own teardown.
		super.onDestroy();

		// 回收资源
		try {
			if (defaultBitmap != null) {
				if (!defaultBitmap.isRecycled()) {
					defaultBitmap.recycle();
				}
				defaultBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mHandler != null) {
			// Passing null removes every pending callback and message, including the delayed
			// finish posted by onSuccess.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (listUid != null) {
			listUid.clear();
			listUid = null;
		}
		if (listStatus != null) {
			listStatus = null;
		}

		// 页面统计
		Analytics.unregister(this);
	}

	/*
	 * 复选框勾选监听
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		private int position;
		public CheckedChangeListener(int position){
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Sets the checkbox background and the status, writes the status at this position,
			// then scans the array for any 1 to enable or disable the greeting button; for
			// example, {0,0,1} becomes {0,0,0} on unchecking, which disables it and shows
			// say_hi_unclick.
			int status = 0;
			if(!isChecked){
				buttonView.setBackgroundResource(R.drawable.check_unselected);
				status = 0;
			}else{
				buttonView.setBackgroundResource(R.drawable.check_selected);
				status = 1;
			}
			// 保存状态值
			if(getListStatus() != null){
				int[] listStatus = getListStatus();
				listStatus[position] = status;
				
				// 是否有选中状态
				boolean flag = false;
				for(int i = 0; i<listStatus.length; i++){
					if(listStatus[i] == 1){
						flag = true;
						break;
					}
				}
				if(!flag){
					sayHelloLayout.setEnabled(false);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
				}else{
					sayHelloLayout.setEnabled(true);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
			
		}
	}
	
	/**
	 * 头像点击监听，切换复选框的选中状态
	 */
	class ItemClick implements View.OnClickListener {

		private CheckBox checkBox;
		private int position;

		public ItemClick(CheckBox checkBox, int position) {
			this.checkBox = checkBox;
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			
			int status = 0;
			// 当前为选中状态时取消选中
			if (checkBox != null && checkBox.isChecked()) {
				checkBox.setBackgroundResource(R.drawable.check_unselected);
				status = 0;
			} else {
				checkBox.setBackgroundResource(R.drawable.check_selected);
				status = 1;
			}
			checkBox.setChecked(status == 1);
			// 保存状态值
			if(getListStatus() != null){
				int[] listStatus = getListStatus();
				listStatus[position] = status;

				// 是否有选中状态
				boolean flag = false;
				for(int i = 0; i<listStatus.length; i++){
					if(listStatus[i] == 1){
						flag = true;
						break;
					}
				}
				if(!flag){
					sayHelloLayout.setEnabled(false);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
				}else{
					sayHelloLayout.setEnabled(true);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
		}

	}
}
