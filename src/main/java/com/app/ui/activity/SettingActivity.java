/*
 * Builds the settings list from one of six fixed arrays of byte codes, chosen in init() from the
 * current user's gender, the pay-version flag, the matchmaker flag and the QQ-verification flag.
 * One item-click listener turns each row's code into a screen, web page, dialog or request, then
 * logs an analytics event. The activity is the ResponseListener for the version check started in
 * onCreate and for the cancel-QQ request. It rebuilds the list when QQ is cancelled or a
 * MatchmakerStatusEvent arrives. The back button, a CloseActivityEvent and the close broadcast all
 * end in onBackPressed, which clears the stored version response before finishing.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.CloseActivityEvent;
import com.app.event.MatchmakerStatusEvent;
import com.app.model.AboutCfg;
import com.app.model.User;
import com.app.model.response.CancelQQResponse;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.service.DownloadService;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.SettingAdapter;
import com.app.widget.dialog.CommonDiaLog;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.LoadingDialog;

/**
 * @class SettingActivity
 * @brief 设置
 */
public class SettingActivity extends YYBaseActivity implements ResponseListener
{
	/*设置首项：男：基本信息与设置；女：基本信息与约会态度*/
	public static final byte SETTING_USER_INFO = 0;
	
	/*避免打扰*/
	public static final byte SETTING_AVOID_INTERFERENCE = 5;
	/*回复*/
	public static final byte SETTING_REPLY = 6;
	/*成为红娘/退出红娘*/
	public static final byte SETTING_LOVER_WOMEN = 7;
	/*拨打自定义*/
	public static final byte SETTING_CUSTOM_CALL = 8;
	/*取消QQ认证*/
	public static final byte SETTING_CANCEL_QQ = 9;
	/*评分*/
	public static final byte SETTING_GRADE = 16;
	/*安全中心*/
	public static final byte SETTING_SAFETY = 17;
	/*帮助与答疑*/
	public static final byte SETTING_HELP_FEEDBACK  = 18;
	/*在线客服*/
	public static final byte SETTING_FEEDBACK = 23;
	/*会员推荐*/
	public static final byte SETTING_MEMBERS_RECOMMEND = 22;
	/*家里人提醒*/
	public static final byte SETTING_MSG_WARN = 24;
	/*分割线*/
	public static final byte SETTING_DIVIDER_1 = 19;
	/**
	 * Codes identify rows, not positions. The arrays below list them in display order, and the
	 * click handler finds a row by comparing String.valueOf(code) with the adapter's item, so each
	 * code must stay distinct from every other code.
	 */
	public static final byte SETTING_DIVIDER_2 = 20;
	public static final byte SETTING_DIVIDER_3 = 21;
	
	/*关于*/
	public static final byte SETTING_ABOUT = 3;
	/*检查升级*/
	public static final byte SETTING_CHECK_UPDATE = 4;
	
	/*男*/
	private static final byte[] SETTING_MAN_ITEM = {
		SETTING_USER_INFO,
		SETTING_DIVIDER_2,
		SETTING_SAFETY,
		SETTING_HELP_FEEDBACK,
		SETTING_FEEDBACK,		
		SETTING_DIVIDER_3,
		SETTING_GRADE,
		SETTING_MSG_WARN,
		SETTING_CHECK_UPDATE,
		SETTING_ABOUT};
	
	/*男付费*/
	private static final byte[] SETTING_MAN_ITEM_PAY = {
		SETTING_USER_INFO,
		SETTING_CUSTOM_CALL,
		SETTING_MEMBERS_RECOMMEND,
		SETTING_DIVIDER_2,
		SETTING_SAFETY,
		SETTING_HELP_FEEDBACK,
		SETTING_FEEDBACK,
		SETTING_DIVIDER_3,
		SETTING_GRADE,
		SETTING_MSG_WARN,
		SETTING_CHECK_UPDATE,
		SETTING_ABOUT};
	
	/*女非媒*/
	private static final byte[] SETTING_WOMAN_ITEM = {
		SETTING_USER_INFO,
		SETTING_AVOID_INTERFERENCE,
		SETTING_REPLY,
		SETTING_DIVIDER_2,
		SETTING_SAFETY,
		SETTING_HELP_FEEDBACK,
		SETTING_FEEDBACK,
		SETTING_DIVIDER_3,
		SETTING_GRADE,
		SETTING_MSG_WARN,
		SETTING_CHECK_UPDATE,
		SETTING_ABOUT};
	
	/*女媒*/
	private static final byte[] SETTING_WOMAN_ITEM_LOVER = {
		SETTING_USER_INFO,
		SETTING_AVOID_INTERFERENCE,
		SETTING_REPLY,
		SETTING_LOVER_WOMEN,
		SETTING_DIVIDER_2,
		SETTING_SAFETY,
		SETTING_HELP_FEEDBACK,
		SETTING_FEEDBACK,
		SETTING_DIVIDER_3,
		SETTING_GRADE,
		SETTING_MSG_WARN,
		SETTING_CHECK_UPDATE,
		SETTING_ABOUT};
	
	/*女非媒QQ认证*/
	private static final byte[] SETTING_WOMAN_ITEM_QQ = {
		SETTING_USER_INFO,
		SETTING_AVOID_INTERFERENCE,
		SETTING_REPLY,
		SETTING_CANCEL_QQ,
		SETTING_DIVIDER_2,
		SETTING_SAFETY,
		SETTING_HELP_FEEDBACK,
		SETTING_FEEDBACK,
		SETTING_DIVIDER_3,
		SETTING_GRADE,
		SETTING_MSG_WARN,
		SETTING_CHECK_UPDATE,
		SETTING_ABOUT};
	
	/*女媒QQ认证*/
	private static final byte[] SETTING_WOMAN_ITEM_LOVER_QQ = {
		SETTING_USER_INFO,
		SETTING_AVOID_INTERFERENCE,
		SETTING_REPLY,
		SETTING_LOVER_WOMEN,
		SETTING_CANCEL_QQ,
		SETTING_DIVIDER_2,
		SETTING_SAFETY,
		SETTING_HELP_FEEDBACK,
		SETTING_FEEDBACK,
		SETTING_DIVIDER_3,
		SETTING_GRADE,
		SETTING_MSG_WARN,
		SETTING_CHECK_UPDATE,
		SETTING_ABOUT};
	
	private ListView settingListView;
	private Button changeUserButton;
	/**
	 * Assigned only in init(). onSuccess refreshes it after a version check and skips the refresh
	 * while it is null, as it stays when there is no current user.
	 */
	private SettingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Called before super.onCreate so the flag is already set while the base class's onCreate
		// runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(com.app.R.layout.setting_layout);		
		/*注册EventBus*/
		EventBus.getInstance().register(this);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(com.app.R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(com.app.R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				/*统计：SDK行为*/
				Analytics.onEvent(mContext, "btnBack");				
				onBackPressed();
			}
		});
		actionBarFragment.setTitle(com.app.R.string.str_setting);
		
        // The receiver checks this same action string again and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.youyuan.CLOSE_ACTIVITY");
		registerReceiver(closeActivityReceiver, filter);
		
		/*初始化*/
		init();
		/*侦听*/
		listener();
		
		// The answer arrives in onSuccess, which stores it in YYApplication; the check-update row
		// reads it from there when tapped.
		RequestManager.getInstance().checkVersion(CheckVersionResponse.class, this);
	}
	
	private void init()
	{
		/*列表*/
		settingListView = (ListView) findViewById(com.app.R.id.setting_listview);
		
		/*换用户*/
		View changeUserView = View.inflate(getApplicationContext(), com.app.R.layout.setting_layout_footerview, null);
		// The footer is added before setAdapter, like the header below.
		changeUserButton = (Button) changeUserView.findViewById(com.app.R.id.setting_change_user_button);
		settingListView.addFooterView(changeUserView);
		
		// The header shifts every row down by one; the click handler copes because it reads items
		// through parent.getAdapter(). Like the footer, it is added before setAdapter.
		settingListView.addHeaderView(View.inflate(getApplicationContext(), com.app.R.layout.setting_list_item_divider, null));
		
		// With no current user no adapter is set, so the list gets no rows and the adapter field
		// stays null.
		User me = YYApplication.getInstance().getCurrentUser();
		if (me != null)
		{
			// Gender 0 gets a male list chosen only by pay version; any other gender value takes
			// the female lists. There the matchmaker flag adds the SETTING_LOVER_WOMEN row and a
			// QQ flag of 1 adds the cancel-QQ row. Example: a matchmaker with QQ verified gets
			// SETTING_WOMAN_ITEM_LOVER_QQ, 14 entries including both rows.
			if (me.getGender() == 0)
			{
				//男付费菜单
				if(ToastUtil.isPayVersion())
				{
					adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_PAY);
					settingListView.setAdapter(adapter);
				}
				else
				{
					adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM);
					settingListView.setAdapter(adapter);
				}
			}
			else if(me.getIsMatchmakerUser() == 1)
			{
				if(me.getIsVerifyQQ() == 1)
					adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_QQ);
				else
					adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER);
				settingListView.setAdapter(adapter);
			}
			else
			{
				if(me.getIsVerifyQQ() == 1)
					adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_QQ);
				else
					adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM);
				settingListView.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * 侦听
	 */
	private void listener()
	{
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Read through the wrapping adapter, the header and footer yield null items, which
				// the check below skips. List rows yield strings compared with each code's decimal
				// form; for example, the about row matches "3".
				String item = (String) parent.getAdapter().getItem(position);
				if(item != null)
				{
					// Branches that set no name (grade, safety, help, online service, member
					// recommendation, family reminder) fall back to "listItemClick" below. So the
					// safety row logs both "securityCenterClick" and "listItemClick".
					String eventCount = "";
					if (String.valueOf(SETTING_USER_INFO).equals(item))
					{
						/*统计：SDK行为*/
						eventCount = "settingUserInfoClick";
						Intent intent = new Intent(getApplicationContext(), SettingUserInfoActivity.class);
						startActivity(intent);
					}
					else if (String.valueOf(SETTING_ABOUT).equals(item))
					{
						/*统计：SDK行为*/
						eventCount = "settingAboutClick";
						Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
						startActivity(intent);
					}
					/*检查升级*/
					else if(String.valueOf(SETTING_CHECK_UPDATE).equals(item))
					{
						eventCount="settingCheckUpdateClick";
						YYApplication yyApp=YYApplication.getInstance();
						final CheckVersionResponse resp=yyApp.getCheckVersionResponse();
						// The dialog opens only when a version response is stored and the app
						// reports a new version; otherwise the tap only logs
						// settingCheckUpdateClick.
						if(resp!=null&&yyApp.isHasNewVersion()&&yyApp.getCheckVersionResponse() != null){	
							// The string array holds the dialog title resource followed by the
							// response's update text.
							CommonDiaLog.newArrayDialog(2, new String[]{getResources().getString(com.app.R.string.str_youyuan_dialog_title),resp.getUpdateInfo()}, new CommonDiaLog.DialogActionListener()
							{
								@Override
								public void onClickOk()
								{
									String url=resp.getUrl();
									// An empty URL makes OK do nothing. Otherwise the trimmed URL
									// goes to DownloadService under the "url" extra.
									if(!StringUtil.isEmpty(url)){
										Intent intent  = new Intent(SettingActivity.this, DownloadService.class);
										intent.putExtra("url", url.trim());
										startService(intent);
									}	
								}

								@Override
								public void onClickCancal()
								{
								}
							}).show(getSupportFragmentManager(), "dialog");
						}
					}
					/*避免打扰*/
					else if(String.valueOf(SETTING_AVOID_INTERFERENCE).equals(item))
					{
						/*统计：SDK行为*/
						eventCount="settingAvoidInterferenceClick";
						
						Intent intent = new Intent(getApplicationContext(),AvoidInterferenceActivity.class);
						startActivity(intent);
					}
					/*回复*/
					else if (String.valueOf(SETTING_REPLY).equals(item))
					{
						/*统计：SDK行为*/
						eventCount="settingReplyClick";
						
						Intent intent = new Intent(getApplicationContext(),SettingReplyActivity.class);
						startActivity(intent);
					}
					/*成为红娘/退出红娘*/
					else if (String.valueOf(SETTING_LOVER_WOMEN).equals(item))
					{

						/*统计：SDK行为*/
						eventCount="settingLoverWomenClick";
						
						Intent intent = new Intent(getApplicationContext(),SettingLoverWomanActivity.class);
						startActivity(intent);
					}
					/*拨打自定义*/
					else if(String.valueOf(SETTING_CUSTOM_CALL).equals(item))
					{						
						/*统计：SDK行为*/
						eventCount="settingCustomCallClick";
						
						Intent intent = new Intent(getApplicationContext(),CustomCallActivity.class);
						startActivity(intent);
					}
					/*取消QQ认证*/
					else if(String.valueOf(SETTING_CANCEL_QQ).equals(item))
					{
						eventCount="settingCancelQQClick";
						// This only sends the request. The loading dialog appears in
						// onResponeStart, and the list is rebuilt in onSuccess.
						RequestManager.getInstance().cancelQQ(CancelQQResponse.class, SettingActivity.this);
					}
					/*评分*/
					else if(String.valueOf(SETTING_GRADE).equals(item))
					{
						ToastUtil.showGradeDialog();
					}
					/*安全中心*/
					else if(String.valueOf(SETTING_SAFETY).equals(item))
					{
						/*统计：SDK行为*/
						Analytics.onEvent(mContext, "securityCenterClick");
						// Safety and help open a web page only when both the config response and
						// its AboutCfg are loaded; otherwise the tap only logs analytics.
						GetConfigInfoResponse getConfigInfoResponse = YYApplication.getInstance().getConfigInfo();
						if (getConfigInfoResponse != null)
						{
							AboutCfg aboutCfg = getConfigInfoResponse.getAboutCfg();
							if (aboutCfg != null)
							{
								showWebViewActivity(aboutCfg.getSecurityCenter(), "安全中心");
							}
						}
					}	
					/*帮助与答疑*/
					else if(String.valueOf(SETTING_HELP_FEEDBACK).equals(item))
					{
						/*统计：SDK行为*/
						Analytics.onEvent(mContext, "helpAnswerClick");
						GetConfigInfoResponse getConfigInfoResponse = YYApplication.getInstance().getConfigInfo();
						if (getConfigInfoResponse != null)
						{
							AboutCfg aboutCfg = getConfigInfoResponse.getAboutCfg();
							if (aboutCfg != null)
							{
								showWebViewActivity(aboutCfg.getHelpAnswer(), "帮助答疑");
							}
						}
					}
					/*在线客服*/
					else if(String.valueOf(SETTING_FEEDBACK).equals(item))
					{
						Analytics.onEvent(mContext, "helpAnswerClick");
						
						showWebViewActivity(YYApplication.getInstance().getCustomerServiceUrl(), "在线客服");
					}	
					
					/*会员推荐*/
					else if (String.valueOf(SETTING_MEMBERS_RECOMMEND).equals(item))
					{
						Intent intent = new Intent(SettingActivity.this, VipMsgRecommendActivity.class);
						startActivity(intent);
					}	
					/*家里人提醒*/
					else if(String.valueOf(SETTING_MSG_WARN).equals(item))
					{
						Intent intent = new Intent(SettingActivity.this, ExitMsgWarnActivity.class);
						startActivity(intent);
					}
					
					if (StringUtil.isEmpty(eventCount))
					{
						eventCount = "listItemClick";
					}
					/*统计：SDK行为*/
					Analytics.onEvent(mContext, eventCount);
				}
			}
		});
		
		/*换用户*/
		changeUserButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ 									
				// The five strings fill the dialog. Only OK logs the event and calls
				// restartLogin(); cancel does nothing.
				CommonDiaLog.newArrayDialog(5, new String[]{getString(com.app.R.string.str_logout_describe), getString(com.app.R.string.str_notification_message), getString(com.app.R.string.str_notification_desc), getString(com.app.R.string.str_ok), getString(com.app.R.string.str_cancel)}, new CommonDiaLog.DialogActionListener(){
					@Override
					public void onClickOk()
					{
						/*统计：SDK行为*/
						Analytics.onEvent(mContext, "changeUserBtnClick");
						
						restartLogin();
					}

					@Override
					public void onClickCancal()
					{
					}
				}).show(getSupportFragmentManager(), "dialog");
			}
		});
	}
	
	/**
	 * 红娘身份变更
	 */
	public void onEventMainThread(MatchmakerStatusEvent matchmakerStatusEvent)
	{
		// Another screen can change matchmaker status; SettingLoverWomanActivity posts false after
		// unsubscribing. True picks SETTING_WOMAN_ITEM_LOVER and false picks SETTING_WOMAN_ITEM,
		// neither of which has the cancel-QQ row.
		if(matchmakerStatusEvent != null)						
		{
			if(matchmakerStatusEvent.isMatchmaker)
			{
				SettingAdapter adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER);
				settingListView.setAdapter(adapter);
			}
			else
			{
				SettingAdapter adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM);
				settingListView.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * 关闭Activity
	 */
	public void onEventMainThread (CloseActivityEvent closeActivityEvent)
	{
		// Closing goes through onBackPressed so the stored version response is cleared on this
		// exit path too.
		onBackPressed();
	}
	
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The action is checked again even though the filter registered in onCreate matches
			// only this action.
			if ("com.youyuan.CLOSE_ACTIVITY".equals(intent.getAction()))
			{
				onBackPressed();
			}
		}
	};
	
	@Override
	public void onBackPressed()
	{			
		// After the response is cleared, the update dialog cannot open until another version check
		// stores a new one, such as the one the next onCreate sends.
		YYApplication.getInstance().setCheckVersionResponse(null);	 
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		/*注销EventBus*/
		EventBus.getInstance().unregister(this);
		
		try{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The catch keeps onDestroy from failing.
			unregisterReceiver(closeActivityReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResponeStart(final String url)
	{
		// Only the cancel-QQ request shows a loading dialog; the version check from onCreate runs
		// without one.
		if ("/setting/cancelQQ".equals(url))
		{
			 showLoadingDialog("正在取消...");
		}
		// Any loading dialog returned here gets a back handler, but that handler cancels the
		// request only when the URL is cancel-QQ.
		LoadingDialog dlg = getLoadingDialog();
		if(dlg!=null)
				dlg.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
					
					@Override
					public void onBackCancel(DialogInterface arg0) {			
						 if("/setting/cancelQQ".equals(url))
						           RequestManager.getInstance().cancel(SettingActivity.this, url);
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
		// Dismissed for every response, including the version check, which never opened a dialog.
		dismissLoadingDialog();
		if(object instanceof CheckVersionResponse)
		{
			CheckVersionResponse response = (CheckVersionResponse) object;
			if (response != null)
			{
				// A response is stored only when isUpdate is 1; any other value leaves an earlier
				// stored response and the update flag unchanged. notifyDataSetChanged makes the
				// list redraw its rows after the flag is set.
				if (response.getIsUpdate() == 1)
				{
					YYApplication yyApp = YYApplication.getInstance();
					yyApp.setCheckVersionResponse(response);
					if (response.getIsUpdate() == 1)
					{
						yyApp.setHasUpdate(true);
						if(adapter!=null)
							adapter.notifyDataSetChanged();
					}
				}
			}
		}
		else if("/setting/cancelQQ".equals(url)&&object instanceof CancelQQResponse)
		{
			CancelQQResponse response = (CancelQQResponse)object;
			// On success the local user's QQ flag is cleared and the list is rebuilt without the
			// cancel-QQ row, using the matchmaker list when that flag is 1. The server message is
			// shown as a toast whether or not the request succeeded.
			if(response.getIsSucceed()==1)
			{
				User user = YYApplication.getInstance().getCurrentUser();
				
				if(user!=null)
				{
					user.setIsVerifyQQ(0);
					/*取消QQ认证后重新设置adapter*/
					if (user.getIsMatchmakerUser() == 1)
					{
						SettingAdapter adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER);
						settingListView.setAdapter(adapter);
					}
					else
					{
						SettingAdapter adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM);
						settingListView.setAdapter(adapter);
					}
				}
			}
			ToastUtil.showToast(response.getMsg());
		}	
	}

	@Override
	public void onFailure(String url, Throwable throwable, int errorNo,
			String strMsg)
	{
		dismissLoadingDialog();
		// Both requests report failure the same way: the dialog is dismissed and the error message
		// is shown as a toast.
		ToastUtil.showToast(strMsg);
	}

	@Override
	protected boolean canShowHeadMenu()
	{
		// Returns true when there is no user or the gender is anything but 1, so the head menu is
		// hidden only for gender 1.
		User user = YYApplication.getInstance().getCurrentUser();

		if (user == null || user.getGender() != 1)
		{
			return true;
		}

		return false;
	}
}
