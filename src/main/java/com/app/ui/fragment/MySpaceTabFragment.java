/*
 * Builds and refreshes the signed-in user's own profile screen. It shows a header with the avatar,
 * a blurred background, a name and badge icons; a horizontal photo strip or a guide when there are
 * no photos; menu rows with counters; and several ad areas. Each time the tab is shown, the view
 * is built once from the application's current user and a "/space/myInfo" request is sent. Its
 * response replaces user, rebinds the header and body, fills the ads and chains a "/ugc2/userData"
 * request whose response fills the counters. The user field and the isUploadHead flag are shared
 * between the click callbacks, the response handlers and the event-bus handlers, which re-request
 * or rebind parts of the screen.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.YYApplication;
import com.app.R;
import com.app.stats.RequestManager;
import com.app.dictionary.ContextHelper;
import com.app.event.FollowEvent;
import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.app.event.UserDataChangeEvent;
import com.app.event.UserDataRefreshEvent;
import com.app.event.VisibilityEvent;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.model.Advert;
import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.Image;
import com.app.model.MatcherInfo;
import com.app.model.OtherCfg;
import com.app.model.SignCfg;
import com.app.model.SignInfo;
import com.app.model.Topic;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UserDataRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UserDataResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AttentionMeActivity;
import com.app.ui.activity.PerfectInformationActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.ui.activity.MemberCenterActivity;
import com.app.ui.activity.MyMatchingQaActivity;
import com.app.ui.activity.MyTagActivity;
import com.app.ui.activity.MyTweetActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.UploadVideoActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.ui.adapter.MyspaceImageListAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.widget.ScrollViewExtend;
import com.app.widget.viewflow.AdLayout;
import com.app.widget.viewflow.Layout58;
import com.app.widget.viewflow.MiGuReadLayout;
import com.app.widget.viewflow.YuanFenBannerAdLayout;
import com.birdslove.android.jni.ImageBlur;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.net.ResponseListener;
import com.yy.util.DebugLog;
import com.yy.util.file.FileUtils;
import com.yy.util.strings.StringUtil;
import com.yy.util.image.ImageUtil;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class MySpaceTabFragment extends MyFragment implements View.OnClickListener, ScrollViewExtend.OnScrollChangedListener, ResponseListener {

	/**
	 * Inflated in onCreateView. initView does nothing while it is still null.
	 */
	private View rootView;
	
	/**
	 * Scrolled back to the top by setChangeTab on every show or reload.
	 */
	private ScrollViewExtend scrollView;
	
	/**
	 * Given to the host activity in setChangeTab as its head menu.
	 */
	private LinearLayout topDynamicMenu;

	private RelativeLayout mHeaderLayout1;
	private LinearLayout mHeaderLayout2;
	/**
	 * Also serves as the built-once marker for initView. onCreateView resets it to null so a new
	 * view is wired again.
	 */
	private LinearLayout mBodyLayout;
	
	/**
	 * The profile being shown. onVisible, the myInfo response and several events replace it. It
	 * may be null, so most helpers check it first.
	 */
	private User user;
	
	/**
	 * Overlay drawn on top of the round avatar when the head image's isMain is 10. It is loaded
	 * once in onAttach.
	 */
	private Drawable checkImgCircle = null;

	/**
	 * Set by the two picture-dialog callbacks before an upload and read when "/photo/uploadImg"
	 * succeeds. The value held when the response arrives decides whether the header avatar is
	 * replaced.
	 */
	private boolean isUploadHead;
	/**
	 * Item size from dimension resources, truncated to int in onAttach and passed to the preview
	 * activity as extras. The parameters of getBitmap share these names and hide them.
	 */
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	
	private RecyclerView recyclerView;
	private MyspaceImageListAdapter adapter;
	/**
	 * Request code passed to startActivityForResult when a photo in the strip is tapped.
	 */
	private static final int REQUESTCODE_IMAGE_PREVIEW = 300;
	private RelativeLayout noImageGuideLayout;

	/**
	 * The three ad views stay null until initView finds them, which is why setAd checks each one.
	 */
	private YuanFenBannerAdLayout banner;
	private AdLayout adLayout;
	private Layout58 layout58;
	
	/**
	 * mContext and hContext hold the same activity cast to two types, so the host must be both
	 * YYBaseActivity and HomeActivity, or onAttach throws ClassCastException.
	 */
	private YYBaseActivity mContext;
	
	private HomeActivity hContext;
	
	/**
	 * Source of the province, diploma, income and care-about lookup lists used to decide whether
	 * the match-settings hint is shown.
	 */
	private ContextHelper pool;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts happen before anything else uses the activity. Later methods call mContext
		// without checking for null and rely on this.
		mContext = (YYBaseActivity) activity;
		hContext = (HomeActivity) activity;
		// Resources and dimensions are resolved once per attach, so they are ready before
		// onCreateView and onVisible run.
		pool = ContextHelper.getInstance(mContext);
		checkImgCircle = mContext.getResources().getDrawable(R.drawable.check_head_big_g);
		defaultWidth = 	(int) mContext.getResources().getDimension(R.dimen.member_space_list_image_item_width);
		defaultHeight = (int) mContext.getResources().getDimension(R.dimen.member_space_list_image_item_height);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy, which is longer than the view lives. The
		// handlers therefore check user or mBodyLayout before touching views.
		EventBus.getInstance().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the view is inflated unattached. It is returned without being added
		// here.
		rootView = View.inflate(mContext, R.layout.my_space_new_layout, null);
		// Each new view is looked up again: initView builds it anew and the photo strip gets a new
		// adapter.
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		mBodyLayout = null;
		adapter = null;
		noImageGuideLayout = (RelativeLayout) rootView.findViewById(R.id.no_image_hint);
		// A horizontal manager turns the photo strip into a sideways row. Fixed size is set in the
		// same step because item changes do not resize the strip.
		if (recyclerView.getLayoutManager() == null) {
			// 如果不设置布局管理器，则Adapter无效
			LinearLayoutManager manager = new LinearLayoutManager(mContext.getApplicationContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		    recyclerView.setLayoutManager(manager);
		    recyclerView.setHasFixedSize(true); // 这个方法提高RecyclerView的性能，并且使RecyclerView不会请求重新布局
		}
		
		// The fragment manager adds the returned view to the container, so any existing parent is
		// removed first.
		ViewGroup parentVg = (ViewGroup) rootView.getParent();
		if (parentVg != null) {
			parentVg.removeView(rootView);
		}
		return rootView;
	}
	
	public void onEventMainThread(VisibilityEvent event) {
		// Only a non-null event flagged as close reaches the host, which then closes its head
		// menu.
		if (event != null && event.isClose()) {
			mContext.closeHeadMenuHome();
		}
	}
	
	@Override
	public void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldX, int oldY) {
		
	}
	
	/**
	 * On show, user is re-read, then initView, the "/space/myInfo" request and setChangeTab run.
	 * Hiding does nothing.
	 */
	@Override
	protected void onVisible(boolean visible) {
		if (visible) {
			user = YYApplication.getInstance().getCurrentUser();
			initView();
			// This fragment is the response listener. The result comes back through
			// onResponeStart, onSuccess or onFailure with the path "/space/myInfo".
			RequestManager.getInstance().requestMyInfo(MyInfoResponse.class, this);
			// Runs after the request is only sent, so the menu hand-off and scroll reset happen
			// while the data is still loading.
			setChangeTab();
		}
	}

	private void initView() {
		// mBodyLayout doubles as the built-once flag of the view. Once it is set, later calls skip
		// all lookups and listener wiring. The header and body helpers do nothing while user is null, yet the
		// flag is still set, so their content comes from onSuccess or the events afterwards.
		if (rootView != null && mBodyLayout == null) {
			scrollView = (ScrollViewExtend) rootView.findViewById(R.id.scrollView);
			
			topDynamicMenu = (LinearLayout) rootView.findViewById(R.id.top_dynamic_menu_view);
			
			mHeaderLayout1 = (RelativeLayout) rootView.findViewById(R.id.my_space_header_layout_1);
			initHeaderLayout1();
			
			mHeaderLayout2 = (LinearLayout) rootView.findViewById(R.id.my_space_header_layout_2);
			initHeaderLayout2();
			
			mBodyLayout = (LinearLayout) rootView.findViewById(R.id.my_space_body_layout);
			initBodyLayoutView();
			
			// Because this call sits inside the built-once block, later photo changes reach the
			// strip only through an upload response or an InformationUpdateEvent.
			setListImage();
			
			layout58 = (Layout58) rootView.findViewById(R.id.layout_58);
			// Clicks on a non-null advert are passed to Advert.Tool.execAdvert together with the
			// host activity. Null adverts are ignored.
			layout58.setOnItemClickListener(new Layout58.OnItemClickListener<Advert>() {
				@Override
				public void onItemClick(Advert advert, View v) {
					if (advert != null) {
						Advert.Tool.execAdvert(advert, v, (HomeActivity) MySpaceTabFragment.this.getActivity());
					}
				}
			});
			
			adLayout = (AdLayout) rootView.findViewById(R.id.layout_desc_img);
			
		}
	}
	
	/**
	 * Can be called again and again: it rewires the listeners and overwrites every text. Nothing
	 * happens until the layout is found and user is set.
	 */
	private void initHeaderLayout1() {
		if (mHeaderLayout1 != null && user != null) {
			setHeaderImage();
			
			ImageView photo = (ImageView) mHeaderLayout1.findViewById(R.id.icons_photo);
			photo.setOnClickListener(this);
			
			TextView leftMemberCenterView = (TextView) mHeaderLayout1.findViewById(R.id.left_member_center);
			leftMemberCenterView.setOnClickListener(this);
			if (YYApplication.getInstance().isShowMemberCenter()) {
				leftMemberCenterView.setVisibility(View.VISIBLE);
			} else {
				leftMemberCenterView.setVisibility(View.GONE);
			}
			
			TextView rightMemberInfoView = (TextView) mHeaderLayout1.findViewById(R.id.right_member_info);
			
			TextView rightMemberInfoView2 = (TextView) mHeaderLayout1.findViewById(R.id.right_member_info_2);
			
			// Below 100 the percentage row is shown. For example, an infoLevel of 60 is formatted
			// into str_member_info and followed by "%". At 100 or more the second row is shown
			// instead, and INVISIBLE keeps the first row's space in the layout.
			if (user.getInfoLevel() < 100) {
				rightMemberInfoView2.setVisibility(View.GONE);
				rightMemberInfoView.setVisibility(View.VISIBLE);
				rightMemberInfoView.setOnClickListener(this);
				rightMemberInfoView.setText(String.format(mContext.getResources().getString(R.string.str_member_info), user.getInfoLevel() ) + "%");
			} else {
				rightMemberInfoView.setVisibility(View.INVISIBLE);
				rightMemberInfoView2.setVisibility(View.VISIBLE);
				rightMemberInfoView2.setOnClickListener(this);
			}
			
			TextView nickNameView = (TextView) mHeaderLayout1.findViewById(R.id.nick_name);
			String nickName = null;
			// A non-empty nameState means a pending name is shown with the suffix "(审核中)".
			// Otherwise the current nickname is shown.
			if (StringUtil.isEmpty(user.getNameState())) {
				nickName = user.getNickName();
			} else {
				nickName = user.getNameState() + "(审核中)";
			}
			DebugLog.log("nickName ========>>>>>>>>>>> " + nickName);
			nickNameView.setText(nickName);
			
			// pay_icon_list must hold at least five ImageView children in the order that
			// setPayIcon expects.
			LinearLayout layout = (LinearLayout) mHeaderLayout1.findViewById(R.id.pay_icon_list);
			setPayIcon(layout);
		}
	}
	
	private void setHeaderImage() {
		// The view's tag holds the URL last requested for it. getBitmap compares responses against
		// this tag to drop results for an older URL.
		final ImageView iconView = (ImageView) mHeaderLayout1.findViewById(R.id.header_view);
		iconView.setOnClickListener(this);
		Image image = user.getImage();
		String thumbnailUrl = null;
		if (image != null) {
			thumbnailUrl = image.getThumbnailUrl();
		}
		// Falls back to the full image URL when there is no thumbnail.
		if (StringUtil.isEmpty(thumbnailUrl) && image != null) {
			thumbnailUrl = image.getImageUrl();
		}
		iconView.setTag(thumbnailUrl);
		
		// Only when isMain is 10 is the check circle drawn, first alone as a placeholder and then
		// over the loaded photo.
		if (image != null && image.getIsMain() == 10) {
			iconView.setImageDrawable(checkImgCircle);
			
			// A URL containing "headcheck.jpg" is swapped for the loader's check-head URL. The tag
			// is updated too, so the tag comparison in getBitmap still matches.
			if (thumbnailUrl != null && thumbnailUrl.contains("headcheck.jpg")) {
				thumbnailUrl = com.app.drawables.settings.ImageLoader.getInstance().getCheckHeadUrl();
				iconView.setTag(thumbnailUrl);
			}
			if (thumbnailUrl.startsWith("http://")) {
				getBitmap(iconView,thumbnailUrl, iconView.getWidth(), iconView.getHeight(), true, true);
			} else {
				Bitmap bm = com.yy.util.image.BitmapUtil.decodeBitmap(thumbnailUrl, iconView.getWidth(), iconView.getHeight());
				if (bm != null) {
					// Only the round copy is used from here on, so the decoded source is recycled
					// straight away.
					Bitmap newBm = com.yy.util.image.BitmapUtil.toRoundBitmap(bm);
					if (!bm.isRecycled()) {
						bm.recycle();
					}
					Drawable bitmapDrawable = new BitmapDrawable(newBm);
					Drawable[] drawables = new Drawable[2];
					drawables[0] = bitmapDrawable;
					drawables[1] = checkImgCircle;
					// LayerDrawable draws its layers in array order, so the check circle appears
					// on top of the round photo.
					LayerDrawable layerDrawable = new LayerDrawable(drawables);
					iconView.setImageDrawable(layerDrawable);
				}
			}
		} else if (ToastUtil.isNotEmpty(thumbnailUrl)) {
			// Other head images go through the image loader, with the default user icon used both
			// while loading and on error.
			YYApplication.getInstance().getImageLoader().loadImage(thumbnailUrl, ImageUtil.getImageListener(iconView,R.drawable.user_icon_default, R.drawable.user_icon_default), iconView.getWidth(), iconView.getHeight(), true);
		}
		
		final ImageView headerImageBg = (ImageView) mHeaderLayout1.findViewById(R.id.header_image_bg);
		final ImageView transparentImageBg = (ImageView) mHeaderLayout1.findViewById(R.id.header_image_transparent_bg);
		// The default background is restored and the overlay hidden before each load, so a failed
		// or missing load shows no stale photo.
		transparentImageBg.setVisibility(View.GONE);
		headerImageBg.setImageResource(R.drawable.my_space_title_default_bg);

		if (ToastUtil.isNotEmpty(thumbnailUrl)) {
			// The same URL is fetched again for the background. The bitmap is passed to
			// ImageBlur.blurBitMap and then set, and the overlay appears only once a bitmap has
			// arrived. Errors keep the default background.
			YYApplication.getInstance().getImageLoader().get(thumbnailUrl, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					
				}
				@Override
				public void onResponse(ImageLoader.ImageContainer httpResponseContainer, boolean needDelay) {
					if (httpResponseContainer != null) {
						Bitmap bm = httpResponseContainer.getBitmap();
						if (bm != null) {
							transparentImageBg.setVisibility(View.VISIBLE);
							ImageBlur.blurBitMap(bm, 15);
							headerImageBg.setImageBitmap(bm);
						}
					}
				}
			}, headerImageBg.getWidth(), headerImageBg.getHeight());
		}
	}
	
	/**
	 * Each of the five children gets either its lit icon or its grey one. Bean is lit when
	 * isBeanUser is 1 or the bean count is above 0. VIP and monthly are lit only at 1, the star at
	 * any level above 0, and real name when isAuthentication is 1. Every other value gives grey.
	 */
	private void setPayIcon(LinearLayout componentLayout) {
		ImageView bean = (ImageView) componentLayout.getChildAt(0);
		if (user.getIsBeanUser() == 1 || user.getBeanCurrencyCount() > 0) {
			// 豆币
			bean.setImageResource(R.drawable.medal_icons_doubi);
		} else {
			bean.setImageResource(R.drawable.medal_icons_doubi_hui);
		}
		ImageView vip = (ImageView) componentLayout.getChildAt(1);
		if (user.getIsVipUser() == 1) {
			// vip
			vip.setImageResource(R.drawable.medal_icons_vip);
		} else {
			vip.setImageResource(R.drawable.medal_icons_vip_hui);
		}
		ImageView ic_month = (ImageView) componentLayout.getChildAt(2);
		if (user.getIsMonthly() == 1) {
			// 包月用户
			ic_month.setImageResource(R.drawable.medal_icons_mail_member);
		} else {
			ic_month.setImageResource(R.drawable.medal_icons_mail_hui);
		}
		ImageView star = (ImageView) componentLayout.getChildAt(3);
		if (user.getLevel() > 0) {
			// 超级明星
			star.setImageResource(R.drawable.medal_icons_star);
		} else {
			star.setImageResource(R.drawable.medal_icons_star_hui);
		}
		ImageView realName = (ImageView) componentLayout.getChildAt(4);
		if (user.getIsAuthentication() == 1) {
			// 实名认证
			realName.setImageResource(R.drawable.real_name_ico);
		} else {
			realName.setImageResource(R.drawable.real_name_ico_hui);
		}
	}
	
	/**
	 * Not guarded on user. It reads the current user from the application into a local variable
	 * that hides the field.
	 */
	private void initHeaderLayout2() {
		if (mHeaderLayout2 != null) {
			TextView uploadPicView = (TextView) mHeaderLayout2.findViewById(R.id.uplaod_pic);
			uploadPicView.setOnClickListener(this);
			
			TextView selfIntroduction = (TextView) mHeaderLayout2.findViewById(R.id.self_introduction);
			selfIntroduction.setOnClickListener(this);
			
			TextView matchingQaView = (TextView) mHeaderLayout2.findViewById(R.id.matching_qa);
			matchingQaView.setOnClickListener(this);
			// videoFlag decides both this label and icon and which activity onClick opens for the
			// same view.
			if (UploadVideoActivity.videoFlag()) {
				matchingQaView.setText("视频上传");
				matchingQaView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_video), null, null);
			} else {
				matchingQaView.setText("匹配问答");
				matchingQaView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_qa), null, null);
			}
			TextView newThingView = (TextView) mHeaderLayout2.findViewById(R.id.new_thing);
			newThingView.setOnClickListener(this);
				SignCfg signCfg = SignCfg.getInstance();
				SignInfo signInfo = signCfg.getSignInfo();
				User user = YYApplication.getInstance().getCurrentUser();
				// The sign-in entry and its divider are only ever made visible here, never hidden.
				// Otherwise their state from the layout file stays.
				if (signInfo != null && user != null && user.getGender() == 0) {
					int switchFlag = signInfo.getTotalFlag();
					if (switchFlag == 1) {
						newThingView.setVisibility(View.VISIBLE);
						// The divider is looked up in the first header layout.
						View viewTag = mHeaderLayout1.findViewById(R.id.new_thing_line);
						viewTag.setVisibility(View.VISIBLE);
					}
				}
			
		}
	}

	private void initBodyLayoutView() {
		// isSetMatchinfo clears the "未设置" hint as soon as any condition matches: a province id
		// found in the province list, both ages non-zero, both heights non-zero, a known diploma
		// name, a known income name, or a named care-about type or option. Once a condition is
		// true, the later checks are skipped. For example, province 0 skips the list lookup, then
		// minAge 20 and maxAge 30 set the flag and the rest are skipped.
		if (mBodyLayout != null && user != null) {
			banner = (YuanFenBannerAdLayout) mBodyLayout.findViewById(R.id.banner);
			
			View bodyLayoutItem1 = mBodyLayout.findViewById(R.id.body_item_1);
			bodyLayoutItem1.setOnClickListener(this);
			TextView body_item_1_text = (TextView) mBodyLayout.findViewById(R.id.setting_btn);
			body_item_1_text.setText("未设置");
			boolean isSetMatchinfo = false;
			MatcherInfo info = user.getMatcherInfo();
			if (info != null) {
				Area area = info.getArea();
				if (area != null && area.getProvinceId() != 0) {
					ArrayList<IdNamePair> areasList = pool.getProvinceList();
					if (areasList != null) {
						for (int i = 0; i < areasList.size(); i++) {
							// The numeric id is compared as a decimal string against the pair ids;
							// for example, 11 matches the id "11".
							String areaStr = String.valueOf(area.getProvinceId());
							if (areaStr.equals(areasList.get(i).getId())) {
								isSetMatchinfo = true;
								break;
							}
						}
					}
				}
			}
			if (!isSetMatchinfo) {
				if (info != null && info.getMinAge() != 0 && info.getMaxAge() != 0) {
					isSetMatchinfo = true;
				}
			}
			if (!isSetMatchinfo) {
				if (info != null && info.getMaxHeight() != 0 && info.getMinHeight() != 0) {
					isSetMatchinfo = true;
				}
			}
			if (!isSetMatchinfo) {
				// The diploma value is turned into a string key. A non-empty name from the lookup
				// means the value is a known entry.
				if (info != null && !StringUtil.isEmpty(pool.getName(pool.getDiplomaList(), ((info.getMinimumDiploma()) + "")))) {
					isSetMatchinfo = true;
				}
			}
			if (!isSetMatchinfo) {
				if (info != null && !StringUtil.isEmpty(pool.getName(pool.getIncomeList(), (info.getIncome() + "")))) {
					isSetMatchinfo = true;
				}
			}
			if (!isSetMatchinfo) {
				CareAbout careAbout = user.getCareAbout();
				if (careAbout != null) {
					String type = String.valueOf(careAbout.getType());
					ArrayList<IdNamePair> typeList = pool.getCareAboutTypeList();
					if (typeList != null && typeList.size() > 0) {
						for (IdNamePair name : typeList) {
							if (type.equals(name.getId()) && !StringUtil.isEmpty(name.getName())) {
								isSetMatchinfo = true;
								break;
							}
						}
					}
					if (!isSetMatchinfo) {
						ArrayList<IdNamePair> optionsList = pool.getCareAboutOptionList(careAbout.getType());
						String Options = String.valueOf(careAbout.getOptions());
						if (optionsList != null && optionsList.size() > 0) {
							for (IdNamePair name : optionsList) {
								if (Options.equals(name.getId()) && !StringUtil.isEmpty(name.getName())) {
									isSetMatchinfo = true;
									break;
								}
							}
						}
					}
				}
			}
			if (isSetMatchinfo) {
				body_item_1_text.setText("");
			}
			
			View integrityLayout = mBodyLayout.findViewById(R.id.body_item_2);
			integrityLayout.setOnClickListener(this);
			LinearLayout integrityLineLayout = (LinearLayout) mBodyLayout.findViewById(R.id.integrity_layout);
			// Lights the first getLevel() children; for example, level 3 lights children 0, 1 and
			// 2. integrity_layout must have at least that many ImageViews. Stars lit by an earlier
			// call are not reset here.
			if (user.getLevel() > 0) {
				for (int i = 0; i < user.getLevel(); i++) {
					ImageView imageView = (ImageView) integrityLineLayout.getChildAt(i);
					imageView.setImageResource(R.drawable.grade_ico_focus);
				}
			}
			
			View managerMyTweetLayout = mBodyLayout.findViewById(R.id.body_item_4);

			View attentionMeLayout = mBodyLayout.findViewById(R.id.body_item_5);
			attentionMeLayout.setOnClickListener(this);
			// The count comes from user here. FollowEvent later adjusts it in place.
			setFollowNumCount(user.getFollowNum());
			
			View managerLayout = mBodyLayout.findViewById(R.id.body_item_7);
			managerLayout.setOnClickListener(this);
			
			View settingLayout = mBodyLayout.findViewById(R.id.body_item_8);
			GetConfigInfoResponse configInfoResp = YYApplication.getInstance().getConfigInfo();
			if (configInfoResp != null) {
				OtherCfg otherCfg = configInfoResp.getOtherCfg();
				if (otherCfg != null) {
					int couponState = otherCfg.getCouponState();
					View couponLayout = mBodyLayout.findViewById(R.id.body_item_8_layout);
					// A couponState of 0 hides the row. 2 shows the icon with no text, and 1 shows
					// "立即领取". Any other non-zero value shows the row and leaves its text as it
					// was.
					if (couponState == 0) {
						couponLayout.setVisibility(View.GONE);
					} else {
						couponLayout.setVisibility(View.VISIBLE);
						TextView item8Text = (TextView) mBodyLayout.findViewById(R.id.body_item_8_text);
						if (couponState == 2) {
							item8Text.setText("");
							item8Text.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.new_tweet_icon,0);
						} else if (couponState == 1) {
							item8Text.setText("立即领取");
						}
					}
				}
			}
			settingLayout.setOnClickListener(this);
			
			View moreLayout = mBodyLayout.findViewById(R.id.body_item_6);
			moreLayout.setOnClickListener(this);
			
			managerMyTweetLayout.setOnClickListener(this);
			
			View myTagLayout = mBodyLayout.findViewById(R.id.body_item_9);
			myTagLayout.setOnClickListener(this);
			final TextView myTagTextView = (TextView) mBodyLayout.findViewById(R.id.setting_btn_9);
			// A value of 0 shows "未设置". Any other value clears the hint.
			if (user.getIsSetLabel() == 0) {
				myTagTextView.setText("未设置");
			} else {
				myTagTextView.setText("");
			}
		}
	}
	
	private void bindMiguReadLayout(MyInfoResponse resp) {
		// The MiGuRead view is optional in the layout and is bound only when it is found.
		if (mBodyLayout != null &&  mBodyLayout.findViewById(R.id.miguRead) != null) {
			MiGuReadLayout miguRead = (MiGuReadLayout) mBodyLayout.findViewById(R.id.miguRead);
			miguRead.bind(resp.getChuangYiReadTitle(), resp.getChuangYiReadUrl());
		}
	}

	/**
	 * A null or empty list shows the guide, whose pronoun depends on gender: 0 gives "她", anything
	 * else "他". The adapter is created once per view. Later calls replace its data and scroll back to the
	 * first photo.
	 */
	private void setListImage() {
		// Hidden first, so that when user is null the strip stays hidden and the guide keeps its
		// previous state.
		recyclerView.setVisibility(View.GONE);
		if (user != null) {
			List<Image> listImage = user.getListImage();
			if (listImage == null || listImage.size() == 0) {
				noImageGuideLayout.setVisibility(View.VISIBLE);
				TextView guide = (TextView)noImageGuideLayout.findViewById(R.id.no_img_guide_text);
				String sex = (user.getGender() == 0) ? "她" : "他";
				guide.setText(String.format(YYApplication.getInstance().getString(R.string.str_my_space_no_image_guide), sex));
				recyclerView.setVisibility(View.GONE);
			} else { 
				noImageGuideLayout.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				if (adapter == null) {
					// The click listener turns a tapped position into a preview of that index in
					// user's list.
					adapter = new MyspaceImageListAdapter(listImage, mContext.getApplicationContext());
					adapter
							.setOnItemListener(new ItemListener() {
								@Override
								public void onItemClick(View v, final int position) {
									showBigImagePreview(position);
								}
							});

					recyclerView.setAdapter(adapter);
				} else {
					// The data is cleared and refilled as a whole list, and notifyDataSetChanged
					// redraws every item.
					adapter.clearData();
					adapter.addListImage(listImage);
					adapter.notifyDataSetChanged();
					recyclerView.scrollToPosition(0);
				}
			}
		}
	}
	
	private void setQANewthing(UserDataResponse response) {
		DebugLog.log("count = 匹配问答= " + response.getQaNum());
		setQaCount(response, response.getQaNum());
		// The row shows the sum of commented and released tweets; for example, 2 and 3 show "5".
		setNewThingCount(response.getCommentTweetNum() + response.getReleaseTweetNum());
		if (mBodyLayout != null) {
			long seeMe = response.getSeeMeNum();
			TextView seemeTextView = (TextView) mBodyLayout.findViewById(R.id.body_item_7_text);
			// Zero or negative counts give an empty text instead of "0".
			if (seeMe > 0l) {
				seemeTextView.setText(String.valueOf(seeMe));
			} else {
				seemeTextView.setText("");
			}
		}
	}
	
	/**
	 * Also sets this row's click listener, so the matching-QA row reacts to taps only after the
	 * first userData response. The count argument only chooses between blank and filled; the text
	 * shown is read from response again.
	 */
	private void setQaCount(UserDataResponse response, long count) {
		if (mBodyLayout != null) {
			View thisMyMatchQaLayout = mBodyLayout.findViewById(R.id.body_item_3);
			thisMyMatchQaLayout.setOnClickListener(this);
			TextView _TextView = (TextView) mBodyLayout.findViewById(R.id.body_item_3_text);
			if (count > 0l) {
				_TextView.setText(String.valueOf(response.getQaNum()));
			} else {
				_TextView.setText("");
			}
		}
	}
	
	/**
	 * Zero or negative counts clear the text. The method does nothing before the body layout
	 * exists.
	 */
	private void setNewThingCount(long count) {
		if (mBodyLayout == null) {
			return;
		}
		TextView _TextView = (TextView) mBodyLayout.findViewById(R.id.body_item_4_text);
		if (count > 0l) {
			_TextView.setText(String.valueOf(count));
		} else {
			_TextView.setText("");
		}
	}
	
	/**
	 * Shared by initBodyLayoutView and FollowEvent. Zero or negative counts leave the text blank.
	 */
	private void setFollowNumCount(long count) {
		if (mBodyLayout == null) {
			return;
		}
		TextView countTextView = (TextView) mBodyLayout.findViewById(R.id.body_item_5_text);
		if (count > 0l) {
			countTextView.setText(String.valueOf(count));
		} else {
			countTextView.setText("");
		}
	}

	private void setChangeTab() {
		// Each step is skipped while its view is not yet found, so calling this before initView
		// has no effect.
		if (topDynamicMenu != null) {
			mContext.setHeadMenuLinear(topDynamicMenu);
			mContext.initTopMenuHeight(topDynamicMenu);
		}
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Rows without a listener set never reach this method.
		int id = v.getId();
		if (id == R.id.header_view || id == R.id.icons_photo) {
			// The crop dialog sends the chosen file as upload type 1. isUploadHead is set only
			// after the request call returns; if opening the file throws, nothing is sent and the
			// flag keeps its old value.
			mContext.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageFinishListener() {
				@Override
				public void onAddImageFinish(String imagePath, Bitmap bitmap) {

					Analytics.onEvent(mContext, "userImageClick");
					
					if (!StringUtil.isEmpty(imagePath) && user != null) {
						String imageName = FileUtils.getFileName(imagePath);
						try {
							FileInputStream fis = new FileInputStream(new File(imagePath));
							RequestManager.getInstance().request(
									new UploadImgRequest(1, fis, imageName), UploadImgResponse.class, MySpaceTabFragment.this);
							isUploadHead = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (id == R.id.left_member_center) {
			Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.right_member_info || id == R.id.right_member_info_2) {
			Intent intent = new Intent(getActivity(), PerfectInformationActivity.class);
			intent.putExtra("userBase", user);
			getActivity().startActivity(intent);
		} else if (id == R.id.uplaod_pic) {
			// Sends the picture as upload type 2. The flag becomes true only when the user has no
			// listed photos and no head thumbnail other than a check image. For example, an empty
			// list with a head whose isMain is 10 leaves iUrl null, so the first photo also
			// becomes the avatar.
			mContext.showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageFinishListener() {
				@Override
				public void onAddImageFinish(String imagePath, Bitmap bitmap) {

					Analytics.onEvent(mContext, "userImageClick");
					
					if (!StringUtil.isEmpty(imagePath) && user != null) {
						String imageName = FileUtils.getFileName(imagePath);
						isUploadHead = false;
						try {
							User uMember = YYApplication.getInstance().getCurrentUser();
							String iUrl = null;
							if (uMember != null) {
								Image uImg = uMember.getImage();
								if (uImg != null && uImg.getIsMain() != 10) {
									iUrl = uImg.getThumbnailUrl();
								}
							}
							if (uMember.getListImage() == null 
									|| uMember.getListImage().size() == 0) {
								if (!ToastUtil.isNotEmpty(iUrl)) {
									isUploadHead = true;
								}
							}
							
							FileInputStream fis = new FileInputStream(new File(imagePath));
							RequestManager.getInstance().request(new UploadImgRequest(2, fis, imageName), UploadImgResponse.class, MySpaceTabFragment.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (id == R.id.self_introduction) {
			Intent intent = new Intent(mContext, TranscribeVoiceActivity.class);
			intent.putExtra("from", "mySpaceVoice");
			startActivity(intent);
		} else if (id == R.id.matching_qa) {
			if (UploadVideoActivity.videoFlag()) {
				startActivity(new Intent(getActivity(), UploadVideoActivity.class));
			} else {
				// Opens the question screen with an empty Topic and names the fragment class it
				// should show.
				Intent intent = new Intent(mContext, QAAskActivity.class);
				Topic topic = new Topic();
				intent.putExtra("topic", topic);
				intent.putExtra("clas", QaAskLifeHabitFragment.class);
				mContext.startActivity(intent);
			}
		} else if (id == R.id.new_thing) {
				SignCfg signCfg = SignCfg.getInstance();
				SignInfo signInfo = signCfg.getSignInfo();
				User user = YYApplication.getInstance().getCurrentUser();
				// Uses the same conditions that make this entry visible in initHeaderLayout2, and
				// also requires a non-empty URL.
				if (signInfo != null && user != null && user.getGender() == 0) {
					int switchFlag = signInfo.getTotalFlag();
					String url = signInfo.getUrl();
					if (switchFlag == 1 && !StringUtil.isEmpty(url)) {
						mContext.showWebViewActivity(url, "话费签到支付页");
					}
				}
		} else if (id == R.id.body_item_1) {
			// 交友设置
			Intent intent = new Intent(mContext, MatcherConditionActivity.class);
			startActivity(intent);
		} else if (id == R.id.body_item_2) {
			// 诚信认证
			Analytics.onEvent(mContext, "integrityUpgradeClick");
			Intent intent = new Intent(getActivity(), IntegrityAuthActivity.class);
			intent.putExtra("from", "mySpace");
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_3) {
			// 匹配问答
			Intent intent = new Intent(getActivity(), MyMatchingQaActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_4) {
			// 说说
			Intent intent = new Intent(getActivity(), MyTweetActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_5) {
			// 关注我的
			Analytics.onEvent(mContext, "attentionClick");
			Intent intent = new Intent(getActivity(), AttentionMeActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_7) {
			// 谁看过我
			Intent intent = new Intent(getActivity(), VisitorMeActivity.class);
			intent.putExtra("currentMember", user);
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_6) {
			Analytics.onEvent(mContext, "settingBtnClick");
			// 更多设置
			Intent intent = new Intent(mContext, SettingActivity.class);
			startActivity(intent);
		} else if (id == R.id.body_item_8) {
			// 优惠券
			GetConfigInfoResponse configInfoResp = YYApplication.getInstance().getConfigInfo();
			if (configInfoResp != null) {
				OtherCfg otherCfg = configInfoResp.getOtherCfg();
				if (otherCfg != null) {
					String couponUrl = otherCfg.getCouponUrl();
					mContext.showWebViewActivity(couponUrl, "");
				}
			}
		} else if (id == R.id.body_item_9) {
			startActivity(new Intent(getActivity(), MyTagActivity.class));
		}
	}

	@Override
	public void onResponeStart(String m) {
		// Only these two paths show a loading dialog. userData requests run without one.
		if ("/space/myInfo".equals(m)) {
			mContext.showLoadingDialog("正在加载...");
		} else if ("/photo/uploadImg".equals(m)) {
			mContext.showLoadingDialog("正在上传...");
		}
	}

	@Override
	public void onLoading(String m, long c, long t) {

	}
	
	private void setAd(MyInfoResponse resp) {
		// The banner's play cycle is stopped and started again so that it runs with the new list
		// and interval.
		YuanFenBannerAdLayout.AdResponse bannerResp = new YuanFenBannerAdLayout.AdResponse();
		bannerResp.setListAdv(resp.getListAdv());
		bannerResp.setInterval(resp.getInterval());
		if (banner != null) {
			banner.setAdResponse(bannerResp);
			
			banner.stopPlay();
			banner.startPlay(); 
		}
		if (adLayout != null) {
			adLayout.setAdvert(resp.getInfoAdv());
		}
		if (layout58 != null) {
			layout58.setAdverts(resp.getSpAdList());
		}
	}

	@Override
	public void onSuccess(String m, Object obj) {
		// The dialog is dismissed for every path, including userData, which never showed one.
		mContext.dismissLoadingDialog();
		if ("/space/myInfo".equals(m)) {
			if (obj instanceof MyInfoResponse) {
				MyInfoResponse resp = (MyInfoResponse)obj;
				// user is replaced by the server copy but not written back to the application
				// here. The userData request is chained from its id, so the counters arrive after
				// the header and body are rebound.
				user = resp.getUser();
				UserDataRequest udRequest = new UserDataRequest(user.getId());
				RequestManager.getInstance().request(udRequest, UserDataResponse.class, MySpaceTabFragment.this);
				
				initHeaderLayout1();
				initBodyLayoutView();
				bindMiguReadLayout(resp);
				setAd(resp);
			}
		} else if("/ugc2/userData".equals(m)) {
			if (obj instanceof UserDataResponse) {
				setQANewthing((UserDataResponse) obj);
			}
		} else if ("/photo/uploadImg".equals(m)) {
			if (!(obj instanceof UploadImgResponse)) {
				return;
			}

			UploadImgResponse imgResponse = (UploadImgResponse) obj;
			if (imgResponse == null || imgResponse.getImage() == null) {
				return;
			}
			
			Image image = imgResponse.getImage();
			List<Image> listImg = null;
			if (image != null) {
				// Only a head upload changes the header and the saved head address. Every upload is inserted at index 0 so
				// the newest photo is first in the strip.
				if (isUploadHead) {
					user.setImage(image);
					com.app.drawables.settings.ImageLoader.getInstance().setUserIconUrl(image.getThumbnailUrl());
					setHeaderImage();
				}
				listImg = user.getListImage();
				if (listImg == null) {
					listImg = new ArrayList<Image>();
				}
				// listImg is user's own list, or a new one when there is none. Inserting at index
				// 0 therefore changes the list held by user.
				listImg.add(0, image);
				ToastUtil.showToast("上传成功");
				if (user != null) {
					user.setListImage(listImg);
					try {
						// The same list is stored on the application's current user so that later
						// re-reads see the upload. Any exception there is only printed.
						YYApplication.getInstance().getCurrentUser().setListImage(listImg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// With the adapter already created, this refills it and scrolls back to the new
				// first photo.
				setListImage();
			}
		}
	}
	
	@Override
	public void onFailure(String m, Throwable e, int c, String msg) {
		// Any failed path shows the server message as a toast and closes a loading dialog that may
		// be open.
		mContext.dismissLoadingDialog();
		ToastUtil.showToast(msg);
	}
	
	/**
	 * position indexes into the list passed as "listImage". That extra is attached only when the
	 * list is not null, and the cast requires it to be an ArrayList.
	 */
	private void showBigImagePreview(int position) {
		Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
		intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
		intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
		intent.putExtra("imagePosition", position);
		intent.putExtra("imageWidth", defaultWidth);
		intent.putExtra("imageHeight", defaultHeight);
		intent.putExtra("userTweetDetailsActivity", true);
		
		if (user != null) {
			if (user.getListImage() != null) {
				intent.putExtra("listImage", (ArrayList<Image>) user.getListImage());
				intent.putExtra("memberId", user.getId());
				intent.putExtra("isSayHello", user.isSayHello());
			}
		}
		startActivityForResult(intent, REQUESTCODE_IMAGE_PREVIEW);
	}

	
	/**
	 * isAgain allows exactly one retry: the first call passes true and the retry passes false, so
	 * there are at most two attempts. isCheck decides whether the check circle is drawn over the
	 * round photo.
	 */
	private void getBitmap(final ImageView imageView, final String thumbnailUrl, final int defaultWidth, final int defaultHeight, final boolean isAgain, final boolean isCheck) {
		if (DebugLog.isDebug) {
			DebugLog.debug(" imageLoader.get = defaultWidth " + defaultWidth + ", defaultHeight " + defaultHeight + ", isCheck " + isCheck);
		}
		YYApplication.getInstance().getImageLoader().get(thumbnailUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (volleyError != null) {
					String msg = volleyError.getMessage();
					if (DebugLog.isDebug) {
						DebugLog.debug("msg ==onErrorResponse=== " + msg);
					}
					if (StringUtil.isEmpty(msg)) {
						Throwable cause = volleyError.getCause();
						if (cause != null) {
							cause.printStackTrace();
						} else {
							volleyError.printStackTrace();
						}
					}
				}
				
				if (!StringUtil.isEmpty(thumbnailUrl) && imageView != null) {
					String refreshThumbnailUrl = (String) imageView.getTag();
					if (DebugLog.isDebug) {
						DebugLog.debug("thumbnailUrl ==onErrorResponse===  " + thumbnailUrl + "tag ===== " + refreshThumbnailUrl);
					}
					boolean isEquals = thumbnailUrl.equals(refreshThumbnailUrl);
					if (DebugLog.isDebug) {
						DebugLog.debug("msg ==onErrorResponse=== 重复下载  " + isAgain + "isEquals ===== " + isEquals);
					}
					// Retries only while the view's tag still holds this URL, so a newer avatar
					// request is not overwritten by an old retry.
					if (isAgain && isEquals) {
						getBitmap(imageView ,thumbnailUrl, defaultWidth, defaultHeight, false, isCheck);
					}
				}
			}
			
			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
				// Volley can call this first with an empty container bitmap before the load
				// finishes, which the null bitmap check skips. Responses whose request URL differs
				// from the current tag are dropped.
				if (imageContainer != null && imageView != null) {
					String refreshThumbnailUrl = imageContainer.getRequestUrl();
					boolean isEquals = refreshThumbnailUrl.equals(imageView.getTag());
					if (isEquals) {
						Bitmap bm = imageContainer.getBitmap();
						if (DebugLog.isDebug) {
							DebugLog.debug("thumbnailUrl ==onResponse===  " + refreshThumbnailUrl + "bitmap ===== " + bm);
						}
						if (bm != null) {
							if (!isCheck) {
								imageView.setImageBitmap(com.yy.util.image.BitmapUtil.toRoundBitmap(bm));
							} else {
								Drawable bitmapDrawable = new BitmapDrawable(com.yy.util.image.BitmapUtil.toRoundBitmap(bm));
								Drawable[] drawables = new Drawable[2];
								drawables[0] = bitmapDrawable;
								drawables[1] = checkImgCircle;
								LayerDrawable layerDrawable = new LayerDrawable(drawables);
								imageView.setImageDrawable(layerDrawable);
							}
						}
					}
				}
			}
		}, defaultWidth, defaultWidth);
	}
	
	/**
	 * A location change only clears the "未设置" hint, once mBodyLayout is built.
	 */
	public void onEventMainThread(LocationChangeEvent event){
		if(event != null && event.isChanged() && mBodyLayout != null){
			// Only the user reference and the hint change; the rest of the body is not rebound.
			user = YYApplication.getInstance().getCurrentUser();
			TextView body_item_1_text = (TextView) mBodyLayout.findViewById(R.id.setting_btn);
			body_item_1_text.setText("");
		}
	}
	
	
	public void onEventMainThread(InformationUpdateEvent event){
		if(event != null && event.isUpdated()){
			// A reload sends a new myInfo request and resets the tab. In every updated case the
			// header, body and strip are rebound at once from the application's user, without
			// waiting for the reply.
			if(event.isReload()){
				RequestManager.getInstance().requestMyInfo(MyInfoResponse.class, this);
				setChangeTab();
			}
			
			user = YYApplication.getInstance().getCurrentUser();
			initHeaderLayout1();
			initBodyLayoutView();
			setListImage();
		}
	}
	
	public void onEventMainThread(FollowEvent event){
		if (event != null && user != null) {
			long count = user.getFollowNum();
			// Type 1 adds a follower and any other type removes one; for example, 5 with type 2
			// gives 4. There is no lower bound, and values of 0 or less show blank.
			if (event.getType() == 1) {
				count += 1;
			} else {
				count -= 1;
			}
			user.setFollowNum(count);
			setFollowNumCount(count);
		}
	}

	public void onEventMainThread(UserDataChangeEvent event){
		if (event != null && user != null) {
			// Re-fetches only the counters, which arrive in onSuccess through setQANewthing.
			UserDataRequest udRequest = new UserDataRequest(user.getId());
			RequestManager.getInstance().request(udRequest, UserDataResponse.class, MySpaceTabFragment.this);
		}
	}
	
	public void onEventMainThread(UserDataRefreshEvent event) {
		// Unlike the other handlers, this one reads the event without a null check.
		if (event.isRefresh() && user != null) {
			UserDataRequest udRequest = new UserDataRequest(user.getId());
			RequestManager.getInstance().request(udRequest, UserDataResponse.class, MySpaceTabFragment.this);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Banner playback stops on pause and when the tab is hidden, and starts again on start or
		// in setAd after fresh data arrives.
		if (banner != null) {
			banner.stopPlay();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (banner != null) {
			banner.startPlay();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (banner != null && !isVisibleToUser) {
			banner.stopPlay();
		}
	}
	
}
