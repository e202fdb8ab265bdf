/*
 * Shared base for the app's screens. It gives them a back-button title bar, a reused loading
 * dialog, web and picture-picking helpers, a version check and logout. The picture dialog stored
 * by the show methods also receives onActivityResult, so only the most recently opened one gets
 * results. Each pause writes the current user back into YYApplication. Destroy closes any loading
 * dialog so it does not outlive the window.
 */
package com.app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.response.CheckVersionResponse;
import com.app.stats.RequestManager;
import com.app.ui.activity.RegisterInfoActivity;
import com.app.ui.activity.WebViewActivity;
import com.yy.ui.BaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.ResponseListener;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;

/**
 * 应用的Activity基类：加载对话框、网页、选图
 */
public class YYBaseActivity extends BaseActivity {
	/**
	 * Read by initTopMenuHeight together with canShowHeadMenu; both must be true for the menu
	 * container to be visible.
	 */
	private boolean isInitViewShowMenu = true;
	private LoadingDialog loadingDialog;
	/**
	 * Holds the last picture dialog opened, replaced by each show call, so that onActivityResult
	 * can forward results to it.
	 */
	private InsertPictureDialog insertPictureDialog;
	/**
	 * Stays null until a page registers its container; until then closeHeadMenuHome does nothing.
	 */
	private LinearLayout headMenuLinear;

	/** 是否显示顶部菜单，须在 super.onCreate 之前调用 */
	public void setIsInitViewShowMenu(boolean isInitViewShowMenu) {
		this.isInitViewShowMenu = isInitViewShowMenu;
	}

	/** 最简界面：只有带返回键和标题的标题栏 */
	protected void setPlainContentView(int titleRes) {
		setBackBarContentView(R.layout.plain_layout).setTitle(titleRes);
	}

	/** 放上布局，其标题栏（action_bar_fragment）的返回键关闭本界面；返回该标题栏 */
	protected ActionBarFragment setBackBarContentView(int layout) {
		setContentView(layout);
		// The fragment found under action_bar_fragment is cast directly, so the layout passed in
		// is expected to contain that fragment.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return actionBarFragment;
	}

	/** 是否可显示顶部菜单，子类按用户决定 */
	protected boolean canShowHeadMenu() {
		return true;
	}

	/** 当前页面放顶部菜单的容器 */
	public void setHeadMenuLinear(LinearLayout headMenuLinear) {
		this.headMenuLinear = headMenuLinear;
	}

	/** 顶部菜单容器：可显示顶部菜单时展开，否则收起 */
	public void initTopMenuHeight(LinearLayout layout) {
		layout.setVisibility(isInitViewShowMenu && canShowHeadMenu() ? View.VISIBLE : View.GONE);
	}

	/** 关闭首页的顶部菜单 */
	public void closeHeadMenuHome() {
		if (headMenuLinear != null) {
			headMenuLinear.setVisibility(View.GONE);
		}
	}

	public void showLoadingDialog(String message) {
		// Skips showing once the activity is finishing, since its window is going away.
		if (isFinishing()) {
			return;
		}
		// One dialog is created lazily and reused; later calls only change its message.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 加载对话框换成完成的提示和图标，一秒后关闭 */
	public void onCompleteLoadingDialog(String message, Drawable icon) {
		// Does nothing when no dialog is on screen, so a call after dismissLoadingDialog has no
		// effect.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			return;
		}
		final LoadingDialog completed = loadingDialog;
		// The field is cleared before the delayed dismiss. A showLoadingDialog call within that
		// second therefore builds a new dialog instead of reusing the one about to close.
		loadingDialog = null;
		completed.setCompleted(message, icon);
		// Posting to the decor view runs the dismiss on the main thread after 1000 ms.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				completed.dismiss();
			}
		}, 1000);
	}

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	public void showWebViewActivity(String url, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/** 选多张图片，最多 maxNum 张 */
	public void showInsertMultiplePictureDialog(int maxNum, InsertPictureDialog.OnAddImageListener listener) {
		insertPictureDialog = new InsertPictureDialog(this, maxNum, listener);
		insertPictureDialog.show();
	}

	public void showInsertCropHeadImageDialog(InsertPictureDialog.OnAddImageFinishListener listener) {
		showInsertSinglePictureDialog(listener);
	}

	public void showInsertSinglePictureDialog(InsertPictureDialog.OnAddImageFinishListener listener) {
		insertPictureDialog = new InsertPictureDialog(this, listener);
		insertPictureDialog.show();
	}

	/** 新样式的选图对话框：layout 为其布局，hint 为其上的提示 */
	public void showNewUiInsertPictureDialog(int layout, InsertPictureDialog.OnAddImageFinishListener listener, String hint) {
		insertPictureDialog = new InsertPictureDialog(this, listener, layout);
		((TextView) insertPictureDialog.findViewById(R.id.insert_picture_hint)).setText(hint);
		insertPictureDialog.show();
	}

	/** 版本升级检测：有新版本时记在 YYApplication */
	public void isCheckVersion() {
		RequestManager.getInstance().checkVersion(CheckVersionResponse.class, new ResponseListener.Adapter() {
			@Override
			public void onSuccess(String apiName, Object response) {
				// Only an isUpdate of 1 sets the flag; any other value leaves an earlier true flag
				// untouched.
				if (((CheckVersionResponse) response).getIsUpdate() == 1) {
					YYApplication.getInstance().setHasUpdate(true);
				}
			}
		});
	}

	/** 退出登录：清除当前用户，回到注册（先选性别和年龄） */
	public void restartLogin() {
		YYApplication.getInstance().setCurrentUser(null);
		Intent intent = new Intent(this, RegisterInfoActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
		// registration screen cannot return into the logged-out screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super so the stored picture dialog can handle results of requests it may
		// have started.
		if (insertPictureDialog != null) {
			insertPictureDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 各界面就地改当前用户（认证、绑定手机、头像），离开界面时存下，下次启动时恢复的是改过的 */
	@Override
	protected void onPause() {
		super.onPause();
		YYApplication.getInstance().setCurrentUser(YYApplication.getInstance().getCurrentUser());
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog closes while its window still exists.
		dismissLoadingDialog();
		super.onDestroy();
	}
}
