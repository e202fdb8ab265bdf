/*
 * Shows the matchmaker settings screen, with buttons to leave the matchmaker service, edit
 * conditions, edit the self-description and read a service description. An identity-verified user
 * who leaves sends the unsubscribe request directly. Other users get a dialog whose OK opens one
 * of two identity-verification screens, depending on how complete the profile is. The activity
 * listens for that request's response. On success it clears the local matchmaker flag, posts
 * MatchmakerStatusEvent(false) so SettingActivity rebuilds its list, and finishes.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.MatchmakerStatusEvent;
import com.app.model.MatchmakerCfg;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.UnsubscribeServiceResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.ResponseListener;
import com.yy.widget.LoadingDialog;

/**
 * @class SettingLoverWomanActivity
 * @brief 红娘设置
 */
public class SettingLoverWomanActivity extends YYBaseActivity implements ResponseListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(com.app.R.layout.setting_lover_woman_layout);
				
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(com.app.R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(com.app.R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				/*统计：SDK行为*/
				Analytics.onEvent(mContext, "btnBack");
				
				// Back only finishes this screen, so the settings list underneath is shown again.
				finish();
			}
		});
		actionBarFragment.setTitle(com.app.R.string.setting_lover_women);
		
		/*退出红娘服务*/
		((Button) findViewById(com.app.R.id.setting_lover_woman_unsubscribe_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final User userInfo = YYApplication.getInstance().getCurrentUser();
				if(userInfo!=null)
				{
					/*统计：SDK行为*/
					Analytics.onEvent(mContext, "unsubscribeRedNServiceBtnClick");
					// Only an identity-verification value of 1 sends the request; any other value
					// shows the dialog, and no request is made.
					if (userInfo.getIsVerifyIdentity() == 1)
					{
						RequestManager.getInstance().unsubscribeService(UnsubscribeServiceResponse.class, SettingLoverWomanActivity.this);
					}
					else
					{
					CommonDiaLog.newArrayDialog(1, new String[]{getResources().getString(com.app.R.string.setting_lover_woman_unsubscribe_dialog_title),getResources().getString(com.app.R.string.setting_lover_woman_quit_reminder),"",getResources().getString(com.app.R.string.setting_lover_woman_unsubscribe_dialog_yes),getResources().getString(com.app.R.string.setting_lover_woman_unsubscribe_dialog_no)}, new CommonDiaLog.DialogActionListener(){
						// A profile counts as complete with a non-empty mobile number, a non-empty
						// thumbnail URL and an info level of at least 80. For example, level 79
						// with a phone and a photo still goes to IdtentityAuthBeforeActivity.
						@Override
						public void onClickOk()
						{
							//判断个人信息是否完整
							if(userInfo!=null&&userInfo.getMobile()!=null&&!userInfo.getMobile().equals("")&&userInfo.getImage()!=null&&userInfo.getImage().getThumbnailUrl() != null && !"".equals(userInfo.getImage().getThumbnailUrl())&& userInfo.getInfoLevel()>=80)
							{	
								Intent intent = new Intent(getApplicationContext(), IdentityAuthActivity.class);
								startActivity(intent);
							}
							else{
								Intent intent=new Intent(getApplicationContext(),IdtentityAuthBeforeActivity.class);								
								startActivity(intent);
							}
						}
						@Override
						public void onClickCancal() { }
						}).show(getSupportFragmentManager(), "dialog");
					}
				}				
			}
		});
		
		/*修改条件*/
		((Button) findViewById(com.app.R.id.setting_lover_woman_item_1)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*统计：SDK行为*/
				Analytics.onEvent(mContext, "modificationRedNServiceConditionBtnClick");
				
				//跳转至修改条件界面
				Intent intent = new Intent(getApplicationContext(), SettingLoverWomanConditionActivity.class);
				startActivity(intent);
			}
		});

		/*修改红娘自述*/
		((Button) findViewById(com.app.R.id.setting_lover_woman_item_2)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*统计：SDK行为*/
				Analytics.onEvent(mContext, "modificationRedNSelfHelpBtnClick");
				
				//跳转至修改红娘自述界面
				Intent intent = new Intent(getApplicationContext(), SettingLoverWomanModifyActivity.class);
				startActivity(intent);
			}
		});

		/*红娘服务说明弹窗*/
		((Button) findViewById(com.app.R.id.setting_lover_woman_item_3)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GetConfigInfoResponse getConfigInfoResponse = YYApplication.getInstance().getConfigInfo();

				MatchmakerCfg matchmakerCfg = getConfigInfoResponse.getMatchmakerCfg();
				// Starting empty lets the check below tell when the server text is missing or
				// empty, in which case the string resource is used.
				String dialogTxt = "";

				if (matchmakerCfg != null
					&& matchmakerCfg.getServiceResult() != null
					&& !"".equals(matchmakerCfg.getServiceResult()))
				{
					dialogTxt = matchmakerCfg.getServiceResult();
				}

				if ("".equals(dialogTxt))
				{
					// 如果字段没拿到，用硬编码
					dialogTxt = getResources().getString(com.app.R.string.setting_lover_woman_modify_look_hongniang_service);
				}

				// Both callbacks are empty, so the dialog only shows the text.
				CommonDiaLog.newArrayDialog(3, new String[]{getResources().getString(com.app.R.string.setting_lover_woman_item_3), dialogTxt}, new CommonDiaLog.DialogActionListener() {
					@Override
					public void onClickOk() {
					}

					@Override
					public void onClickCancal() {
					}
				}).show(getSupportFragmentManager(), "");
			}
		});
	}
	
	@Override
	public void onResponeStart(final String url)
	{
		if ("/setting/unsubscribeService".equals(url))
		{
			// Only the unsubscribe request shows this dialog.
			showLoadingDialog("请稍后");
		}
		// Pressing back on the dialog cancels the request only when it is the unsubscribe URL.
		LoadingDialog dlg = getLoadingDialog();
		if(dlg!=null)
			dlg.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				
				@Override
				public void onBackCancel(DialogInterface arg0) {			
					 if("/setting/unsubscribeService".equals(url))
					           RequestManager.getInstance().cancel(SettingLoverWomanActivity.this, url);
				}
			});
	}

	@Override
	public void onLoading(String url, long count, long current)
	{
	}

	@Override
	public void onSuccess(String url, Object object)
	{
		// Dismissed before the type check, so the dialog closes even for a response of another
		// type.
		dismissLoadingDialog();
		if(object instanceof UnsubscribeServiceResponse)
		{
			UnsubscribeServiceResponse response = (UnsubscribeServiceResponse) object;			
			if(response!=null)
			{					
				/*删除本地user对象里的红娘身份*/		
				ToastUtil.showToast(response.getMsg());
				// The message is shown as a toast for every parsed response. Only isSucceed 1
				// changes local state, posts the event and closes the screen; otherwise the user
				// stays here.
				if(response.getIsSucceed()==1)
				{
					User user = YYApplication.getInstance().getCurrentUser();
					if(user!=null)
					{
						user.setIsMatchmakerUser(0);
					}
					
					/*EventBus：解除红娘 通知SettingActivity更新设置成非红娘列表*/
					EventBus.getInstance().post(new MatchmakerStatusEvent(false));						
						
					// The event is posted before finishing, so SettingActivity has its new list by
					// the time it is shown again.
					finish();
				}
			}	
		}		
	}

	@Override
	public void onFailure(String url, Throwable throwable, int errorNo,
			String strMsg)
	{
		// On failure the screen stays open and only the error message is shown as a toast.
		dismissLoadingDialog();
		ToastUtil.showToast(strMsg);
	}

	@Override
	protected boolean canShowHeadMenu()
	{
		User user = YYApplication.getInstance().getCurrentUser();

		// The head menu is hidden only for gender 1 and is shown when there is no user.
		if (user == null || user.getGender() != 1)
		{
			return true;
		}

		return false;
	}
}
