/*
 * Runs a "pretend lover" matching screen built from frame animations, a timed avatar load and a
 * falling-flower effect. Each onResume fetches the user's pairing state; with no existing partner
 * it starts matching at once, otherwise it shows both tilted avatars and enables the button only
 * when needMatch is 0. Matching follows a fixed chain on one Handler: startAnimation posts
 * loadMatchHead after 3 s, the loaded avatar of userBaseNow posts showMatchSuccess 500 ms later,
 * and the end of its heart animation drops flowers and sends SendMatchedInfoRequest. A successful
 * notify opens a message dialog for users whose gender is 1, and that message goes out as a
 * SendMessageRequest.
 */
package com.app.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.drawables.ToastUtil;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SendMatchedInfoRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.response.GetPretendLoverInfoResponse;
import com.app.model.response.SendIsSucceedResponse;
import com.app.model.response.SendMessageResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.LoveInputDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DebugLog;
import com.yy.util.DensityUtil;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.BitmapUtil;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PretendLoverActivity extends YYBaseActivity implements ResponseListener {
	private ImageView headLeft;
	private ImageView headRight;
	private Animation headLeftAnim;
	private Animation headRightAnim;
	private AnimationDrawable headAnimDrawable;
	private AnimationDrawable heartAnimDrawable;
	private Animation heartScaleInAnim;
	private ImageView heartImage;
	private Button btn;
	private TextView showText;
	/**
	 * From the info response; 0 makes the button clickable to start a new match, any other value
	 * keeps it gray and disabled.
	 */
	private int needMatch;
	private User currentUser;
	
	/**
	 * Number of flowers added and animated on each startFlowers call.
	 */
	protected static final int FLOWER_COUNT = 40;
	/**
	 * views and viewsY are parallel lists: entry i of viewsY is the starting Y of flower i. Both
	 * only grow, since nothing removes entries.
	 */
	protected List<ImageView> views = new ArrayList<ImageView>();
	protected List<Float> viewsY = new ArrayList<Float>();
	/**
	 * view and layoutParams hold only the most recently added flower; addView overwrites them on
	 * each call.
	 */
	protected ImageView view;
	protected RelativeLayout relativeLayout;
	protected RelativeLayout.LayoutParams layoutParams;
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * userBaseNow is the match to load and notify in the animation chain; userBasePre is the
	 * existing partner and decides which screen state onSuccess shows.
	 */
	private UserBase userBaseNow;
	private UserBase userBasePre;
	
	/**
	 * Created on the thread that builds the activity, so the posted runnables run on the UI thread
	 * and may touch views.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pretend_lover);
		initActionBar();	
		initView();
		initAnim();
	}

	private void initActionBar() {
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.bar_fragment);
		actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (actionBar != null) {
			actionBar.setTitle("假装情侣");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		currentUser = YYApplication.getInstance().getCurrentUser();
		RequestManager.getInstance().getPretendLoverInfo(GetPretendLoverInfoResponse.class, this);
	}

	private void initView() {
		//得到容器
		relativeLayout=(RelativeLayout) findViewById(R.id.rlLayout);
		//获取屏幕的宽度和高度
		DisplayMetrics dm=getResources().getDisplayMetrics();
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		headLeft=(ImageView)findViewById(R.id.head_left);
		headRight=(ImageView)findViewById(R.id.head_right);
		heartImage=(ImageView)findViewById(R.id.heart);
		btn=(Button)findViewById(R.id.btn);
		showText=(TextView)findViewById(R.id.show_text);
		// The button starts the same matching chain as an empty partner, then goes gray and
		// unclickable so it cannot be started twice.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//开始匹配
				startAnimation();
				btn.setClickable(false);
				btn.setBackgroundResource(R.drawable.bg_round_gray);
			}
		});
		
	}
	
	/**
	 * The frame-animation drawables are set as image sources so getDrawable returns them; the
	 * AnimationDrawable casts depend on those resources being frame animations.
	 */
	private void initAnim()
	{
		heartScaleInAnim = AnimationUtils.loadAnimation(this, R.anim.heart_scale_in);
		heartScaleInAnim.setAnimationListener(new Animation.AnimationListener() {

			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Flowers and the notify request start together when the scale-in ends; the notify
				// reply is handled in onSuccess under sendMatchedInfo.
				startFlowers();
				// Runs when the heart scale-in ends. That only happens through showMatchSuccess, which is
				// posted after userBaseNow's avatar loaded.
				RequestManager.getInstance().request(new SendMatchedInfoRequest(userBaseNow.getId()), SendIsSucceedResponse.class, PretendLoverActivity.this);
			}
		});
		headLeftAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_head_left_pretend_lover);
		headRightAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_head_right_pretend_lover);
		heartImage.setImageResource(R.drawable.heart_frame_animation);
		heartAnimDrawable = (AnimationDrawable) heartImage.getDrawable();
		headRight.setImageResource(R.drawable.head_frame_animation);
		headAnimDrawable = (AnimationDrawable) headRight.getDrawable();
	}

	private void startAnimation()
	{
		// Both frame animations loop until setHeadPortrait's callback stops them after the match
		// avatar loads.
		headAnimDrawable.start();
		heartAnimDrawable.start();
		// After 3000 ms, loadMatchHead loads the match's avatar. If userBaseNow is still null then,
		// nothing happens and the frame animations keep running.
		handler.postDelayed(loadMatchHead, 3000);
	}
	
	// 3 秒钟后执行
	private Runnable loadMatchHead = new Runnable() {
		public void run() {
			if (null != userBaseNow) {
				// needCallback true makes the load continue the chain to showMatchSuccess instead
				// of just drawing the image.
				setHeadPortrait(userBaseNow, headRight, 130, 130, true);
			}
		}
	};
	
	// 成功动画执行位置
	private Runnable showMatchSuccess = new Runnable() {
		public void run() {
			// Final stage: tilts both heads, swaps the looping heart for the static success heart
			// and scales it in, whose end listener drops flowers and sends the notify.
			headLeft.startAnimation(headLeftAnim);
			headRight.startAnimation(headRightAnim);
			heartImage.setImageResource(R.drawable.success_heart);
			heartImage.startAnimation(heartScaleInAnim);
			showText.setText(Html.fromHtml("恭喜你与"
					+ "<font color='#f25e3d'>" + userBaseNow.getNickName() + "</font>" + "成功匹配，"
					+ "享有情侣特权！<br />耐心等待她的回信开启情侣之路吧～"));
		}
	};

	@Override
	public void onResponeStart(String apiName) {
		
	}

	@Override
	public void onLoading(String url, long total, long current) {
		
	}

	@Override
	public void onSuccess(String apiName, Object obj) {
		// Replies are told apart by apiName; the info branch also checks the type before casting.
		if ("/privilege/getPretendLoverInfo".equals(apiName) && obj instanceof GetPretendLoverInfoResponse) {
			GetPretendLoverInfoResponse info = (GetPretendLoverInfoResponse) obj;
			if (null != info) {
				userBaseNow = info.getUserBaseNow(); //要通知谁
				userBasePre = info.getUserBasePre(); //情侣是谁
				needMatch = info.getNeedMatch();
				// No partner yet: draws the user's own avatar without a callback, disables the
				// button and starts matching immediately.
				if (null == userBasePre) {
					btn.setBackgroundResource(R.drawable.bg_round_gray);
					setHeadPortrait(currentUser, headLeft, 30, 30, false);
					btn.setClickable(false);
					startAnimation();
					showText.setText("正在进行匹配，请耐心等待...");
				} else {
					// Existing partner: both avatars are tilted in opposite directions (-15 and 15
					// degrees) and the static heart is shown, with no animation chain.
					setHeadPortraitRotate(currentUser, headLeft, 130, 130, -15);
					setHeadPortraitRotate(userBasePre, headRight, 130, 130, 15);
					heartImage.setImageResource(R.drawable.success_heart);
					showText.setText(Html.fromHtml("恭喜你与"
							+ "<font color='#f25e3d'>" + userBasePre.getNickName() + "</font>"
							+ "成功匹配，享有情侣特权！<br/>耐心等待她的回信开启情侣之路吧～"));
					
					if (needMatch == 0) {
						btn.setBackgroundResource(R.drawable.bg_round_red);
						btn.setClickable(true);
					} else {
						btn.setBackgroundResource(R.drawable.bg_round_gray);
						btn.setClickable(false);
					}
				}
			}
		} else if ("/privilege/sendMatchedInfo".equals(apiName) ) {
			// Cast without a type check, relying on this endpoint always replying with
			// SendIsSucceedResponse.
			SendIsSucceedResponse response = (SendIsSucceedResponse) obj;
			if(response.getIsSucceed() == 1) {
				// Only a current user with gender 1 gets the message dialog; the toast below is
				// shown either way.
				if (YYApplication.getInstance().getCurrentUser().getGender() == 1) { 
					//弹出留言输入框，发送一条留言给对方
					LoveInputDialog dialog = new LoveInputDialog(this);
					dialog.setOnLoveInputSendClickListener(new LoveInputDialog.OnLoveInputSendClickListener() {

						@Override
						public void onLoveInputSendClickListener(String msgContent) {
							DebugLog.debug("Test", "msgContent:" + msgContent);
							// 向匹配的人发消息，内容为msgContent
							if (null != userBaseNow) {
								String uid = userBaseNow.getId();
								String key = YYApplication.getInstance().getKey();
								String account = YYApplication.getInstance().getAccount();
								String ticket = YYApplication.getInstance().getTicket();
								// Converted to int because SendMessageRequest takes the talent
								// resource as a number.
								int talentResource = Integer.parseInt(YYApplication.getInstance().getTalentResource());
								// The reply comes to onSuccess or onFailure, which tell whether it was sent.
								RequestManager.getInstance().request(new SendMessageRequest(uid, msgContent, key, account, talentResource, ticket),
										SendMessageResponse.class, PretendLoverActivity.this);
							}
						}
					});
					dialog.showDialog();
				}
				
				if (!TextUtils.isEmpty(response.getMsg())) {
					ToastUtil.showToast(response.getMsg());
				} else {
					ToastUtil.showToast( "已成功通知对方");
				}
			} else {
				if (!TextUtils.isEmpty(response.getMsg())) {
					ToastUtil.showToast(response.getMsg());
				} else {
					ToastUtil.showToast("通知对方失败");
				}
			}
		} else if ("/msg/sendMsg".equals(apiName)) {
			// A successful reply from the message send is shown as sent, without reading the
			// response body.
			ToastUtil.showToast("发送成功！");
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int code, String msg) {
		// Empty messages are dropped silently, and no animation, button or handler state is reset
		// here.
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg);
		}
	}

	/**
	 * Loads from's thumbnail into headView. With needCallback false the image loader fills the
	 * view; with true a Volley listener drives the matching chain. A missing image or a URL
	 * rejected by isValidImageUrl falls back to the default head, and a null from leaves the view
	 * untouched.
	 */
	private void setHeadPortrait(UserBase from, final ImageView headView, int width, int height, final boolean needCallback) {
		Bitmap defaultBmp = BitmapUtil.decodeResource(YYApplication.getInstance(), R.drawable.default_head);
		Bitmap headBmp = BitmapUtil.decodeResource(YYApplication.getInstance(), R.drawable.default_head);
		boolean isDefaultHead = true;
		if (null != from) {
			Image headImage = from.getImage();
			if (null != headImage) {
				String picUrl = headImage.getThumbnailUrl();
				if (ToastUtil.isValidImageUrl(picUrl)) {
					if (!needCallback) {
						// defaultBmp is passed for both bitmap arguments of the listener helper,
						// so the same default image shows before loading and on error.
						YYApplication.getInstance().getImageLoader().loadImage(picUrl, ImageUtil.getImageListener(headView, defaultBmp, defaultBmp),
							DensityUtil.dipToPx(width), DensityUtil.dipToPx(height), false);
					} else {
						YYApplication.getInstance().getImageLoader().get(picUrl, new ImageLoader.ImageListener() {
							
							@Override
							public void onErrorResponse(VolleyError arg0) {
								headView.setImageResource(R.drawable.default_head);
							}
							
							@Override
							public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {
								// Volley's ImageLoader first calls onResponse immediately, with a
								// null bitmap when the image is not cached; that call does nothing
								// here, and only the later call carrying a bitmap advances the
								// chain.
								if (null != imageContainer) {
									Bitmap bmp = imageContainer.getBitmap();
									if (null != bmp) {
										
										headAnimDrawable.stop();
										heartAnimDrawable.stop();
										headView.setImageBitmap(bmp);
										
										// Removing a queued loadMatchHead keeps it from firing
										// after the avatar is shown and starting a second load and
										// success animation.
										handler.removeCallbacks(loadMatchHead);
										// The success animation starts 500 ms after the avatar is
										// shown. Removing loadMatchHead keeps it from running again if
										// it is still queued.
										handler.postDelayed(showMatchSuccess, 500);
									}
								} else {
									headView.setImageResource(R.drawable.default_head);
								}
							}
						});
					}
					// Once a request is under way the default image is not set synchronously; the
					// listener draws the image, or the default on error.
					isDefaultHead = false;
				}
			}
			if (isDefaultHead) {
				headView.setImageBitmap(headBmp);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setHeadPortraitRotate(UserBase from, final ImageView headView, int width, int height, final int angle) {
		BitmapUtil.decodeResource(YYApplication.getInstance(), R.drawable.default_head);
		boolean isDefaultHead = true;
		if (null != from) {
			Image headImage = from.getImage();
			if (null != headImage) {
				String picUrl = headImage.getThumbnailUrl();
				if (ToastUtil.isValidImageUrl(picUrl)) {
					YYApplication.getInstance().getImageLoader().get(picUrl, new ImageLoader.ImageListener() {
						
						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						@Override
						public void onErrorResponse(VolleyError arg0) {
							if (angle < 0) {
								headView.setPivotX(headView.getWidth());
								headView.setPivotY(0f);
							} else {
								headView.setPivotX(0f);
								headView.setPivotY(0f);
							}
							headView.setRotation(angle);
							headView.setImageResource(R.drawable.default_head);
						}
						
						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						@Override
						public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {
							if (null != imageContainer) {
								Bitmap bmp = imageContainer.getBitmap();
								if (null != bmp) {
									
									if (angle < 0) {
										headView.setPivotX(headView.getWidth());
										headView.setPivotY(0f);
									} else {
										headView.setPivotX(0f);
										headView.setPivotY(0f);
									}
									headView.setRotation(angle);
									headView.setImageBitmap(bmp);
								}
							} else {
								if (angle < 0) {
									headView.setPivotX(headView.getWidth());
									headView.setPivotY(0f);
								} else {
									headView.setPivotX(0f);
									headView.setPivotY(0f);
								}
								headView.setRotation(angle);
								headView.setImageResource(R.drawable.default_head);
							}
						}
					});
					isDefaultHead = false;
				}
			}
			if (isDefaultHead) {
				if (angle < 0) {
					headView.setPivotX(headView.getWidth());
					headView.setPivotY(0f);
				} else {
					headView.setPivotX(0f);
					headView.setPivotY(0f);
				}
				headView.setRotation(angle);
				headView.setImageResource(R.drawable.default_head);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startFlowers()
	{
		// Each call adds 40 new flowers, then animates only the last 40 list entries; on a second
		// call the list holds 80, so indexes 40 to 79 run.
		for (int i = 0; i < FLOWER_COUNT; i++) {
            addView();
        }
		
		for (int i = views.size() - FLOWER_COUNT; i < views.size(); i++) {
    		ObjectAnimator floweranimator = ObjectAnimator.ofFloat(views.get(i), "translationY",viewsY.get(i),screenHeight);
    		// nextInt(4000) gives 0 to 3999, so each fall lasts 2000 to 5999 ms, which makes the
    		// flowers land at different times.
    		floweranimator.setDuration(new Random().nextInt(4000)+2000);
    		floweranimator.start();
    	}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void addView() {
		// 从容器顶部之上随机位置开始，设置layoutParams
		view=new ImageView(this);
		view.setImageResource(R.drawable.flower);
		layoutParams=new RelativeLayout.LayoutParams(90, 90);
		relativeLayout.addView(view,1,layoutParams);
		view.setY(-(new Random().nextInt(440)+90));
     	view.setX(new Random().nextInt(screenWidth));
     	views.add(view);
     	viewsY.add(view.getY());
	}
}
