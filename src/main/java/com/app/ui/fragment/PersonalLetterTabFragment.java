/*
 * Hosts a three-page message box, with notifications, the letter list and recent contacts, in a
 * ViewPager under a tab indicator, plus an ad banner and a rotating privilege text strip. The
 * fragment registers with the EventBus in onCreate and unregisters in onDestroy; between those,
 * its onEventMainThread methods update tab badges, reload data, switch pages or scroll lists to
 * the top. Each onVisible call builds the pages through initView and then initData, and sends the
 * ad and privilege requests through loadData. RequestManager reports every response to onSuccess,
 * which picks a branch by URL path. Several places assume that page index 1 holds the
 * PersonalLetterListFragment.
 */
package com.app.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.R;
import com.app.YYApplication;
import com.app.stats.RequestManager;
import com.app.event.MsgCountEvent;
import com.app.event.RefreshEvent;
import com.app.event.TabActionEvent;
import com.app.event.TabSwitchEvent;
import com.app.event.UnreadCountEvent;
import com.app.db.MessageFilter;
import com.app.model.Advert;
import com.app.model.PhoneVerificationCfg;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.response.GetMsgCommonResponse;
import com.app.model.response.GetPrivilegeInfoResponse;
import com.app.model.response.IsVerificationMobileResponse;
import com.app.model.response.PrivilegeText;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.PrivilegeActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.drawables.settings.ImageLoader;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.dialog.PhoneValidationDialogYuanFen;
import com.app.widget.IndicatorLinearLayout;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.DebugLog;
import com.yy.util.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResponseListener so that each RequestManager call can pass this fragment as its
 * listener and receive onSuccess or onFailure.
 */
public class PersonalLetterTabFragment extends MyFragment implements ResponseListener {
	private YYBaseActivity mActivity;
	/**
	 * Created once in initView in a fixed order: 0 NotificationFragment, 1
	 * PersonalLetterListFragment, 2 RecentlyContactFragment. onVisible, the ignore-unread dialog
	 * and onSuccess cast index 1 directly.
	 */
	private ArrayList<MyFragment> fragmentsList;
	/**
	 * Built once, so the third title keeps whatever the unread count gave on the first initView
	 * call.
	 */
	private String[] tabContent = null;
	private ViewPager mPager;
	private IndicatorLinearLayout indicator;
	private View rootView;
	private ActionBarFragment actionBarFragment;
	private ImageView adImageView;
	/**
	 * The ad bound by Advert.Tool.bindAdView in onSuccess; the adImageView click listener passes
	 * it to execAdvert.
	 */
	private Advert advert;
	private ImageView privilegeImage;
	private ViewFlipper viewFlipper;
	private LinearLayout layout;
	private View adDividView;
	/**
	 * True only while onVisible resets the indicator on hide, so onPageSelected skips its
	 * analytics for that switch.
	 */
	private boolean isChangePage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for loading dialogs, analytics and resources; onSuccess returns early when it is
		// null or finishing.
		mActivity=(YYBaseActivity)getActivity();
		// Pairs with the unregister in onDestroy; the onEventMainThread overloads below receive
		// the posted events.
		EventBus.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The inflated view is kept in the field and reused each time the view is recreated,
			// so inflation happens only once per fragment instance.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.personal_letter_tab_layout, container, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rootView = inflater.inflate(R.layout.personal_letter_tab_layout, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		adDividView = rootView.findViewById(R.id.ad_divid);
		privilegeImage = (ImageView) rootView.findViewById(R.id.privilege_image);
		// Placeholder listener; the privilege response in onSuccess replaces it according to the
		// plan type.
		privilegeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.onEvent(getActivity(), "privilegeClickBanner");
				startActivity(new Intent(getActivity(), PrivilegeActivity.class));
			}
		});
		viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewFlipper);
		layout = (LinearLayout)rootView.findViewById(R.id.privilege_layout);
		// Hidden until a privilege response with plan type 0 or 1, or type 2 with a non-zero
		// monthly flag, shows it.
		layout.setVisibility(View.GONE);
		return rootView;
	}
	
	@Override
	public boolean isSaveState() {
		return false;
	}

	@Override
	protected void onVisible(boolean visible) {
		UserBase user = YYApplication.getInstance().getCurrentUser();
		if(null != user 
				&& user.getGender() == 0
				&& !TextUtils.isEmpty(user.getId())){
			// The counter is stored under the user's id. The mobile verification check is
			// requested only when it equals exactly 2, and only for gender 0 users with an id.
			// It counts the tab's visits, so the check runs on the second one.
			if (visible) {
				ImageLoader.getInstance().putInt(user.getId(), ImageLoader.getInstance().getInt(user.getId(), 0) + 1);
			}
			// The counter is read whether or not it was just incremented, so a hide call also
			// requests the check while the stored count is still 2.
			int count = ImageLoader.getInstance().getInt(user.getId(), 0);
			if(2 == count){
				RequestManager.getInstance().requestIsVerificationMobile(IsVerificationMobileResponse.class, this);
			}
		}
		if (visible == true) { // 显示的时候initView
			// Runs on every show; the fragment list and titles are kept, but initData builds a new
			// adapter and listeners each time.
			initView();
			RequestManager.getInstance().requestNewMsg();
		} else { // 隐藏的时候刷新数据
			if(fragmentsList != null){
				try {
					// A missing page or a page of another type only prints a stack trace here.
					PersonalLetterListFragment pListFragment = (PersonalLetterListFragment) fragmentsList.get(1);
					pListFragment.onRefreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isChangePage = true;
			if(indicator != null){
				// Same rule as initData: passes 1 when the unread count is zero or less, otherwise
				// 2.
				indicator.setViewPager(mPager, YYApplication.getInstance().getUnreadCount() <= 0 ? 1 : 2);
			}
			isChangePage = false;
		}
		DebugLog.d("Test", "LetterTabonVisible");
		// Runs on both show and hide, so the ad and privilege data are requested on every
		// visibility change.
		loadData();
	};

	/**
	 * Both requests report back to onSuccess with this fragment as listener, which tells them
	 * apart by URL path.
	 */
	private void loadData() {
		//广告位刷新
		RequestManager.getInstance().requestMsgCommon(GetMsgCommonResponse.class, this);
		// 特权信息
		RequestManager.getInstance().requestPrivilegeInfo(
				GetPrivilegeInfoResponse.class, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		// The order of these three adds fixes the page indexes that the rest of the class depends
		// on.
		if (fragmentsList == null) {
			fragmentsList = new ArrayList<MyFragment>();
		fragmentsList.add(new NotificationFragment());
		fragmentsList.add(new PersonalLetterListFragment());
		fragmentsList.add(new RecentlyContactFragment());
		}
		
		if (tabContent == null) {
			tabContent = new String[] { 
					getResources().getString(R.string.str_notification_title),
					getResources().getString(R.string.str_personal_letter_title),
					YYApplication.getInstance().getUnreadCount() == -1 ? getResources().getString(R.string.str_recently_contact_title) : "老友"
			};
		}

		// 初始化标题栏
		actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.message_tab_action_bar_fragment);
		actionBarFragment.setTitle(getResources().getString(
				R.string.str_tab_letter_box_text));
		// applyDimension multiplies by density and the cast truncates: on a density of 2.0, 13.33
		// becomes 26.66 and then 26 px.
		actionBarFragment.setTitleSize(dipToPixels(13.33f));
		actionBarFragment.setLeftButtonStyle(R.style.title_bar_left_btn_style);
		UserBase loginUserBase = YYApplication.getInstance().getCurrentUser();
		// The ignore-unread button is added only for users whose gender is 1.
		if (null != loginUserBase 
				&& 1 == loginUserBase.getGender()) 
		{
			actionBarFragment.setRightButton("忽略未读", new ActionBarFragment.OnRightClickListener()
			{
				@Override
				public void onClick(View view)
				{
					CommonDiaLog
							.newArrayDialog(8, new String[]
							{
									"友情提示", "是否要忽略全部未读信件?"
							}, new CommonDiaLog.DialogActionListener()
							{
								@Override
								public void onClickOk()
								{
									Analytics.onEvent(getActivity(), "btnUnread");
									// The size check keeps get(1) in range before the cast.
									if (fragmentsList != null && fragmentsList
											.size() > 1) {
										final PersonalLetterListFragment fragment =
												(PersonalLetterListFragment) fragmentsList
														.get(1);
										if (fragment != null) {
											mActivity.showLoadingDialog("正在忽略未读消息");
											// The loading dialog shown above is closed only inside
											// this callback, after the local filter reports how
											// many messages it handled.
											MessageFilter.getInstance().filter(
													MessageFilter.FILTER_UNREAD,
													new MessageFilter.FilterCallback()
													{
														@Override
														public void onFilterOk(int filterCount)
														{
															// The server is told only when at least one message
															// was filtered; the reply reaches onSuccess, matches
															// no branch there and is just cancelled.
															if (filterCount > 0)
																RequestManager.getInstance().request(
																		new FilterUnreadRequest(
																				6),
																		null,
																		PersonalLetterTabFragment.this);
															fragment.onRefreshData();
															// Count 0 clears the badge on page 1 through
															// onEventMainThread(MsgCountEvent).
															EventBus.getInstance().post(
																	new MsgCountEvent(0));
															// Only a positive count is reset, so a value of -1,
															// which selects the third tab title, is left as it
															// is.
															if (YYApplication
																	.getInstance()
																	.getUnreadCount() > 0)
															{
																YYApplication
																		.getInstance()
																		.setUnreadCount(0);
															}
															mActivity.dismissLoadingDialog();
															ToastUtil.showToast(
																	"已忽略全部未读");
														}
													});
										}
									}
								}
		
								@Override
								public void onClickCancal()
								{
								}
							}).showSafely(getActivity().getSupportFragmentManager());
				}
			});
			
		}
		adImageView = (ImageView)rootView.findViewById(R.id.ad_image_view);
		adImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				Analytics.onEvent(mActivity, "advertisementIconClick");
				// The cast needs the host activity to be a HomeActivity; any other host throws
				// ClassCastException when the ad is tapped.
				Advert.Tool.execAdvert(advert, v, (HomeActivity)getActivity());
			}
		});
		
		initData();
	}
	
	/**
	 * Sends a refresh to the page now shown; only the letter list also reloads the ad and
	 * privilege data.
	 */
	private void onRefresh(){
		//通知刷新消息和通知
		if(mPager != null && fragmentsList != null){
			int currentItem = mPager.getCurrentItem();
			// The index is checked against the list size before get, so an index past the end does
			// nothing.
			if(currentItem < fragmentsList.size()){
				Fragment curFragment = fragmentsList.get(currentItem);
				if(curFragment instanceof PersonalLetterListFragment){
					((PersonalLetterListFragment)curFragment).onRefreshData();
					//页面刷新的时候也刷新下广告位
					loadData();
				}else if(curFragment instanceof NotificationFragment){
					((NotificationFragment)curFragment).onRefresh();
				}else if(curFragment instanceof RecentlyContactFragment){
					((RecentlyContactFragment)curFragment).onRefreshData();
				}
			}
		}
	}

	/**
	 * Each call attaches a fresh adapter to the same child fragments and puts the page-change
	 * listener on the indicator, not on the pager.
	 */
	public void initData() {
		indicator = (IndicatorLinearLayout) rootView.findViewById(R.id.indicator);
		PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
		adapter.setData(tabContent, fragmentsList);
		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		mPager.setAdapter(adapter);
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(mPager, YYApplication.getInstance().getUnreadCount() <= 0 ? 1
				: 2);
		// A tap on a tab title switches the page.
		indicator.setOnSwitchListener(new IndicatorLinearLayout.SwitchListener() {
			@Override
			public void onSwitch(int curIndex) {
				mPager.setCurrentItem(curIndex);
			}
		});
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Selecting page 0 refreshes it through onRefresh, which calls
				// NotificationFragment.onRefresh.
				if(position == 0){
					onRefresh();
				}
					// Page switches made by the user are logged; the one made by onVisible while
					// isChangePage is set is not.
					if(!isChangePage){
						String code = "";
						switch (position) {
						case 0:
							code = "notificationTab";
							break;
						case 1:
							code = "msgBoxTab";
							break;
						case 2:
							code = "recentlyContactTab";
							break;
						default:
							break;
						}
						// Positions other than 0, 1 and 2 leave the code empty, and the empty code
						// is still sent.
						Analytics.onEvent(mActivity, code);	
						
	                    // Bounds check so that onPageStart gets only a page that exists.
	                    if(position  > -1  && position < fragmentsList.size()){
	                        Fragment fragment = fragmentsList.get(position);  
	                        Analytics.onPageStart(mActivity, fragment);
	                    }
					}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {			
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {				
			}
			
		});
		
		// The singleton MessageFilter holds this callback, which turns each box count into a
		// MsgCountEvent for the badge; onDestroy clears it.
		MessageFilter.getInstance().setMsgBoxCallback(
				new MessageFilter.MsgBoxCallback<Integer>()
				{
					@Override
					public void callBack(Integer result)
					{
						EventBus.getInstance().post(new MsgCountEvent(result));
					}
				});
	}

	public void onEventMainThread(MsgCountEvent event) {
		if (null != event) {
			int count = event.getCount();
			if (null != indicator) {
				// Badge on page 1, the letter list, with the message count background.
				indicator.setBadge(1, count, R.drawable.tab_msg_num_bg);
			}
		}
	}

	public void onEventMainThread(UnreadCountEvent event) {
		if (null != event) {
			int count = event.getCount();
			if (null != indicator) {
				// Badge on page 2, recent contacts, with a different drawable.
				indicator.setBadge(2,count,R.drawable.news);
			}
		}
	}
	
	public void onEventMainThread(RefreshEvent event) {
		if (null != event) {
			//执行刷新特权轮播
			loadData();
			
		}
	}
	
	@TargetApi(9)
	public void onEventMainThread(TabSwitchEvent event){
		if(null != event && event.isValid()){
			if(null != mPager 
					&& fragmentsList != null){
				// An index of 0 or more switches page; without one, only a letter list on the
				// current page scrolls to the top.
				if(event.getTabIndex() > -1){
					int tabIndex = event.getTabIndex();
					mPager.setCurrentItem(tabIndex);
				}else{
					//没有tab指定时是切换到最顶端.
					int currentItem = mPager.getCurrentItem();
					if(currentItem > -1  && currentItem < fragmentsList.size()){
						Fragment fragment = fragmentsList.get(currentItem);
						if(fragment instanceof PersonalLetterListFragment){
							final PersonalLetterListFragment frag = (PersonalLetterListFragment)fragment;
							frag.listTopAction();
						}
					}
				}
			}								
		}
	}
	
	@TargetApi(9)
	public void onEventMainThread(TabActionEvent event){
		// Action 3 scrolls whichever page is current to the top; a non-null mPager means initData
		// ran after initView had already filled fragmentsList.
		if(event.getAction() == 3 && mPager != null){
			int currentItem = mPager.getCurrentItem();
			if(currentItem > -1 && currentItem < fragmentsList.size()){
				Fragment fragment = fragmentsList.get(currentItem);
				if(fragment instanceof PersonalLetterListFragment){
					final PersonalLetterListFragment frag = (PersonalLetterListFragment)fragment;
					frag.listTopAction();							
				}else if(fragment instanceof NotificationFragment){
					final NotificationFragment frag = (NotificationFragment)fragment;
					frag.listTopAction();
				}else if(fragment instanceof RecentlyContactFragment){
					RecentlyContactFragment frag = (RecentlyContactFragment)fragment;
					frag.listTopAction();
				}
			}
		}			
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
		// The store is a singleton: it lets go of the box count callback, which holds this fragment.
		MessageFilter.getInstance().setMsgBoxCallback(null);
	}

	@Override
	public void onResponeStart(String url) {
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object result) {
		// Drops responses that arrive after the host activity is gone or closing.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		if ("/msg/getMsgCommon".equals(url)) {
			if (result instanceof GetMsgCommonResponse) {
				if(fragmentsList != null){
					GetMsgCommonResponse response=(GetMsgCommonResponse) result;
					ArrayList<Search> listUser=response.getListUser();
					// Relies on index 1 being the letter list, as set in initView.
					PersonalLetterListFragment mPersonalLetterListFragment=(PersonalLetterListFragment) fragmentsList.get(1);
					// A null user list clears any earlier recommendations instead of keeping them.
					if(listUser!=null){
						mPersonalLetterListFragment.setRecommendList(listUser);
					}else {
						mPersonalLetterListFragment.clearRecommendList();
					}
					
					ArrayList<Advert> listAdvert = response.getListAdvert();
					if(adImageView != null){
						// A non-empty ad list shows the divider and binds an ad; an empty or null
						// list hides both the image and the divider.
						if(listAdvert != null 
								&& listAdvert.size() > 0){
							adDividView.setVisibility(View.VISIBLE);
							advert = Advert.Tool.bindAdView(listAdvert, adImageView, 
									(int)mActivity.getResources().getDimension(
										R.dimen.yf_advertise_img_height), 
										(HomeActivity)getActivity());							
						}else{
							adImageView.setVisibility(View.GONE);
							adDividView.setVisibility(View.GONE);
						}
					}
					
				}
			}
		}else if ("/pay/isVerificationMobile".equals(url)) {	
			if (result instanceof IsVerificationMobileResponse) {
				IsVerificationMobileResponse phoneValidationResponse = (IsVerificationMobileResponse)result;
				if (phoneValidationResponse.getStatus() == 0) {
					User user = YYApplication.getInstance().getCurrentUser();
					if(null != user 
							&& !TextUtils.isEmpty(user.getId())){
						// The shown flag is stored per user id with the suffix isPVshow, so the
						// dialog is offered at most once for each id.
						int isShowed = ImageLoader.getInstance().getInt(user.getId() + "isPVshow", 0);
						if (isShowed == 0) {
							showPhoneVerificationDialog();
							// The flag is set even when showPhoneVerificationDialog shows nothing
							// because its config check fails.
							ImageLoader.getInstance().putInt(user.getId() + "isPVshow" , 1);
						}
					}
				}
			}
		}
		if("/privilege/getPrivilegeInfo".equals(url)){
			if(result instanceof GetPrivilegeInfoResponse){
				final GetPrivilegeInfoResponse privilegeResponse = (GetPrivilegeInfoResponse)result;
				// Plan type 0 shows the strip, and a tap opens dialog 7 when the monthly flag is 0
				// or PrivilegeActivity when it is 1; type 1 always opens the activity; type 2
				// hides the strip when the flag is 0; other types hide it.
				if(privilegeResponse.getPlanType() == 0){
					layout.setVisibility(View.VISIBLE);
					privilegeImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Analytics.onEvent(getActivity(), "privilegeClickBanner");
							//点击特权按钮要看isSMSMonthly字段判断,走两种处理
							if(privilegeResponse.getIsSMSMonthly() == 0){
								Analytics.onEvent(mActivity, "showType1Dialog");
								CustomDialog.obtainWithData(7, privilegeResponse)
								.showIfEligible(getFragmentManager());
							}else if(privilegeResponse.getIsSMSMonthly() == 1){
								startActivity(new Intent(getActivity(), PrivilegeActivity.class));
							}
						}
					});
					fillView(getListData(privilegeResponse.getPrivilegeTextList()));
				}else if(privilegeResponse.getPlanType() == 1){
					layout.setVisibility(View.VISIBLE);
					privilegeImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Analytics.onEvent(getActivity(), "privilegeClickBanner");
							startActivity(new Intent(getActivity(), PrivilegeActivity.class));
						}
					});
					fillView(getListData(privilegeResponse.getPrivilegeTextList()));
				}else if(privilegeResponse.getPlanType() == 2){
					if(privilegeResponse.getIsSMSMonthly() == 0){
						layout.setVisibility(View.GONE);
					}else {
						layout.setVisibility(View.VISIBLE);
						fillView(getListData(privilegeResponse.getPrivilegeTextList()));
						privilegeImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Analytics.onEvent(getActivity(), "privilegeClickBanner");
								startActivity(new Intent(getActivity(), PrivilegeActivity.class));
							}
						});
					}
				}else {
					layout.setVisibility(View.GONE);
				}
			}
		}
		// Every handled response, whatever its URL, is cancelled here, just as onFailure does.
		RequestManager.getInstance().cancel(this, url);
	}

	/**
	 * A null list leaves the flipper unchanged; an empty list removes its views and starts
	 * flipping with no children.
	 */
	private void fillView(List<Spanned> advertiseList) {
		if(advertiseList != null)
        {
			// Each call replaces the flipper's entries with one single-line, end-ellipsized TextView per entry.
			viewFlipper.removeAllViews();
			for(int i=0;i<advertiseList.size();i++){
				TextView barrageView = new TextView(mActivity);
				barrageView.setLines(1);
				barrageView.setEllipsize(TextUtils.TruncateAt.END);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.LEFT;
				barrageView
						.setLayoutParams(lp);
				barrageView.setText(advertiseList.get(i));
				viewFlipper.addView(barrageView);
			}
            viewFlipper.setAutoStart(true);    //自动播放
            // Each entry stays for 4000 ms before the push-up and push-down animations swap it.
            viewFlipper.setFlipInterval(4000);  //设置循环播放间隔时间
            viewFlipper.startFlipping();      
            viewFlipper.setOutAnimation(mActivity, R.anim.push_up_out);
            viewFlipper.setInAnimation(mActivity, R.anim.push_down_in);
        } 
	}
	
	/**
	 * Returns null for a null input, so fillView then does nothing; otherwise one entry per
	 * PrivilegeText, in the same order.
	 */
	private ArrayList<Spanned> getListData(List<PrivilegeText> list){
		ArrayList<Spanned>listNew= null;
		if(list != null){
			listNew = new ArrayList<>();
			for(int i=0;i<list.size();i++){
				PrivilegeText privilegeText = list.get(i);
				// Each entry reads name A, text A, name B, text B; the two names are orange-red
				// and the two texts gray.
				StringBuilder builder = new StringBuilder().append("<font color='#f25e3d'>").append(privilegeText.getUserNameA()).append("</font>").append( "<font color='#999999'>").append(privilegeText.getStringA())
				.append("</font><font color='#f25e3d'>").append(privilegeText.getUserNameB())
				.append("</font><font color='#999999'>").append(privilegeText.getStringB()).append("</font>");
				// Html.fromHtml turns the font color tags into colored spans that the TextView can
				// show.
				Spanned spanned = Html.fromHtml(builder.toString());
				listNew.add(spanned);
			}
		}
		return listNew;
	}
	
	private void showPhoneVerificationDialog() {
		int isShowed = PhoneVerificationCfg.getInstance().getIsVerificationMobileBoot();
		String content = PhoneVerificationCfg.getInstance().getVerificationMobileBootContent();
		// The dialog needs the boot flag to be 1 and non-empty content; the content must hold at
		// least three comma-separated parts, title then description then vip, or the array index
		// throws.
		if (isShowed == 1 && !TextUtils.isEmpty(content)) {
			String[] strArray = content.split(",");
			String title = strArray[0];
			String desc = strArray[1];
			String vip = strArray[2];

			 PhoneValidationDialogYuanFen dialog = new
			 PhoneValidationDialogYuanFen(title, desc, vip);
			 dialog.show(getActivity().getSupportFragmentManager(),
			 "PhoneValidationDialogYuanFen");
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo,
			String strMsg) {
		// A failure changes nothing on screen; it only cancels the request.
		RequestManager.getInstance().cancel(this, url);
	}
	
	private int dipToPixels(float dip)
	{
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
						.getDisplayMetrics());
	}
		
	/**
	 * Reads an int from the private redpocket_cfg preferences file; a missing key gives 0.
	 * getActivity must be non-null, so the fragment has to be attached.
	 */
	public int getUserRedPocketCfg(String key){
		SharedPreferences redPocketPreferences = getActivity().getSharedPreferences("redpocket_cfg", Context.MODE_PRIVATE);
		return redPocketPreferences.getInt(key, 0);
	}
}
