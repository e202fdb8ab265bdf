/*
 * Shows one full-screen dialog whose content is swapped in place by a numeric type, so several
 * promotional screens can chain without closing the dialog. A caller gets the shared instance from
 * an obtain method, which sets the type and optional texts, data or flag, and then calls show or
 * showIfEligible. onCreateView inflates the static root container and hands off to renderType,
 * which inflates the layout for the current type, wires its buttons, starts an entry animation and
 * records a view event. Button clicks either send server requests, whose results come back through
 * the ResponseListener callbacks, or run a slide-out animation whose end renders the next type.
 * The observed chains are 6 to 5, 5 to 4 or dismiss, 1 or 2 to 4, and 4 to dismiss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.R;
import com.app.event.ReturnToHomeEvent;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.drawables.settings.ImageLoader;
import com.app.stats.RequestManager;
import com.app.model.PayMaleCfg;
import com.app.model.SayHelloCfg;
import com.app.model.User;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.request.RecordPayMaleRequest;
import com.app.model.request.SetSayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetPrivilegeInfoResponse;
import com.app.model.response.GetPrivilegeThemeInfoResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.ObtainMsgHelperResponse;
import com.app.model.response.SendIsSucceedResponse;
import com.app.model.response.SetSayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.PrivilegeActivity;
import com.analytics.agent.Analytics;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yy.util.DebugLog;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.util.List;

/**
 * 付费弹窗
 */
public class CustomDialog extends DialogFragment implements ResponseListener{
    
    /**
     * Layout inflated by the latest renderType call; the slide-out animators move this view, and
     * onSuccess passes it to them.
     */
    private View contentView = null;
    /**
     * Static, so it is shared by every instance; renderType does nothing while it is null, which
     * is the case before onCreateView and after onDestroyView.
     */
    private static RelativeLayout rootView = null;
    /**
     * The obtain methods hand out this one instance and overwrite only the fields they take.
     * Fields they skip, such as showGreetingNext in obtain(), keep values from the previous caller
     * until onDestroyView drops the instance.
     */
    private static CustomDialog sInstance = null;
    /**
     * Selects the layout in renderType; onDestroy sets it to 0, which no case matches.
     */
    private int dialogType;
    /**
     * These three fields feed the first render in onCreateView and are overwritten by every
     * renderType call, so showType clears them to null.
     */
    private String title;
    private String buttonText;
    private String lastButtonText;
    /**
     * Milliseconds for every slide and scale animation except slideInRight, which uses 200.
     */
    private final int animDuration = 500;
    /**
     * Gets "sendOk" from the type 8 OK button and "payOk" after a password-free payment; it must
     * be set through setListener before those paths run, since they call it without a null check.
     */
    private CustomDialog.SendDataCallback listener;
    private boolean showGreetingNext = true;
    /**
     * Callback for the host activity; the only values passed by this class are "sendOk" and
     * "payOk".
     */
    public interface SendDataCallback{
    	void sendDataToActivity(String params);
    }
    /**
     * Keeps the greeting text between sending the set-greeting request and its success, when it is
     * copied into the cached SayHelloCfg.
     */
    private String sayHelloText;
    private boolean showPending = false;//标记已经请求显示自身，dismiss、cancel或销毁时复位
    /**
     * showGreetingNext decides what follows a successful message-helper claim: true moves on to
     * type 4, false dismisses and returns home. A new instance starts with true.
     */
    public static CustomDialog obtainWithFlag(int type,boolean showGreetingNext){
    	if(sInstance == null){
    		sInstance = new CustomDialog();
    	}
    	sInstance.showGreetingNext = showGreetingNext;
    	sInstance.dialogType = type;
    	return sInstance;
    }

    /**
     * Leaves showGreetingNext, texts and data as the last caller set them, because only the type
     * is replaced on a reused instance.
     */
    public static CustomDialog obtain(int type){
        if(sInstance == null){
            sInstance = new CustomDialog();
        }
        sInstance.dialogType = type;
        return sInstance;
    }
    
    /**
     * The object stored here is read by types 7 and 8 through instanceof checks; any other object
     * type leaves those layouts without their data-driven parts.
     */
    public static CustomDialog obtainWithData(int type,Object data) {
        if(sInstance == null){
            sInstance = new CustomDialog();
        }
        sInstance.dialogType = type;
        sInstance.data = data;
        return sInstance;
    }
    
    /**
     * Returns null after onDestroyView or before any obtain call, so callers must check the
     * result.
     */
    public static CustomDialog current(){
    	return sInstance;
    }
    
    /**
     * Not cleared by obtain, obtainWithTexts or obtainWithFlag, so a later type 7 or 8 render on
     * the same instance sees whatever was set last.
     */
    private Object data = null;
    
    /**
     * onCreateView passes buttonText as the body text and lastButtonText as the button label to
     * renderType, so for types 1 to 3 the second string ends up in the body and the third on the
     * button.
     */
    public static CustomDialog obtainWithTexts(int type,String title, String buttonText,String lastButtonText){
    	if(sInstance == null){
    		sInstance = new CustomDialog();
    	}
        sInstance.dialogType = type;
        sInstance.title = title;
        sInstance.buttonText = buttonText;
        sInstance.lastButtonText = lastButtonText;
        return sInstance;
    }
    
    /**
     * setStyle has to run here, before the dialog and its view are created, for the frameless
     * theme to apply.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉dialog 的边框和title
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}
	
	/**
	 * Builds the static root and renders the type chosen by the obtain call; the returned root is
	 * the dialog's whole content.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		  rootView = (RelativeLayout) View.inflate(getActivity(), R.layout.custom_layout, null);
		  // The first render uses the stored fields; renderType then rewrites them from these
		  // arguments.
		  renderType(dialogType,title,buttonText,lastButtonText);
		  // Decided once from the type at creation time, so later showType switches do not add or
		  // remove this listener: a 6 that moves on to 5 stays without it, and a 1 that moves on
		  // to 4 keeps it.
		  if(!(dialogType == 4 || dialogType == 5 || dialogType == 6 )){
			  //如果弹窗不是以下类型的类型  可以触摸空白关闭Dialog
			  rootView.setOnTouchListener(new View.OnTouchListener() {
			    	
			    	@Override
			    	public boolean onTouch(View v, MotionEvent event) {
			    		if (v instanceof ViewGroup) {
			    			View child = (((ViewGroup) v).getChildAt(0));
			    			if (child != null) {
			    				// Event coordinates are relative to the root, as are the child
			    				// bounds, so a tap at (50, 300) with the child spanning (100, 200)
			    				// to (600, 900) falls outside and dismisses.
			    				float y = event.getY();
			    				float x = event.getX();
			    				//得到子控件的Rect
			    				Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			    				//不是点dialog的范围就关闭它
			    				if (!rect.contains((int) x, (int) y))
			    					dismiss();
			    				//释放Rect
			    				rect.setEmpty();
			    			}
			    		}	
			    		// Returning false leaves the touch unconsumed, so the rest of the touch
			    		// handling still runs.
			    		return false;
			    	}
			    });
		  }
		  return rootView;
	}
	
	/**
	 * Switches content without title or texts; used at the end of slide-out animations to chain to
	 * the next screen.
	 */
	public void showType(int type){
		renderType(type, null, null, null);
	}
	
	/**
	 * Replaces the root's single child with the layout for type, records the view event where the
	 * type has one, and refreshes layout; text is the body text and buttonText the button label,
	 * used by types 1 to 3.
	 */
	public void renderType(int type, String title, String text, String buttonText){
		// Guards calls made before onCreateView or after onDestroyView, such as an animation
		// ending after the view is gone.
		if(rootView == null){
			DebugLog.d("return cause rootView is null.");
			return;
		}
		// Both button fields take buttonText, so after this call lastButtonText equals buttonText.
		this.title = title;
		this.buttonText = buttonText;
		this.lastButtonText = buttonText;
		// Clearing first keeps exactly one content view in the root after the addView at the end.
		rootView.removeAllViews();
		this.dialogType = type;
		User user;
		switch(dialogType){
		// Content comes from a SendIsSucceedResponse in data; the close button only dismisses.
		case 8://真诚写信
			contentView = View.inflate(getActivity().getApplicationContext(), R.layout.send_true_word_dialog_layout, null);
            rootView.setClipChildren(false);
            TextView txt = (TextView)contentView.findViewById(R.id.text_layout);
            txt.setTextSize(13f);
            txt.setTextColor(Color.parseColor("#323232"));
            contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // Without this response type the OK button gets no click listener and the layout's own
            // text is shown.
            if(data instanceof SendIsSucceedResponse){
            	final SendIsSucceedResponse sendResponse = (SendIsSucceedResponse)data;
             	String msg = sendResponse.getMsg();
             	if(!TextUtils.isEmpty(msg)){
             		txt.setText(msg);
             	}
             	
             	contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	// Only an isSucceed of 1 notifies the host; any other value just
                    	// dismisses.
                    	if(sendResponse.getIsSucceed()==1){//发送成功
                    		listener.sendDataToActivity("sendOk");
                    	}
                        dismiss();
                    }
                });
            }
			break;
		// Validates the trimmed input locally: empty text shows a toast and keeps the dialog,
		// anything else shows a toast and dismisses; no request is sent here.
		case 9://女性--写信
			contentView = View.inflate(getActivity().getApplicationContext(), R.layout.send_true_word_girl_dialog_layout, null);
		    rootView.setClipChildren(false);
		    final EditText girlContent = (EditText) contentView.findViewById(R.id.et_girl_content);
		    contentView.findViewById(R.id.girl_close_btn).setOnClickListener(new View.OnClickListener() {
		           @Override
		           public void onClick(View view) {
		               dismiss();
		           }
		       });
		    contentView.findViewById(R.id.btn_girl_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	String msg = girlContent.getText().toString().trim();
                	if (StringUtil.isEmpty(msg)) {
                		ToastUtil.showToast("内容不能为空");
                    }else{
                    	ToastUtil.showToast("发送成功");
                    	dismiss();
                    }
                }
            });
		    break;
		// Slides in from the right, fills title and body from the arguments, and on click slides
		// left to the custom-greeting screen.
		case 1:
			//更神秘的信
			contentView = View.inflate(getActivity(), R.layout.more_letter_dialog_layout, null);
			
			//弹窗右滑出现-隐藏键盘
			slideInAndHideKeyboard(contentView, null);
					
			((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
			((TextView)contentView.findViewById(R.id.textview_2)).setText(text);
			// The click leads to slideOutLeftAndShowSample, which renders type 4 only when a
			// non-empty sample exists in the config.
			Button btnMore = (Button) contentView.findViewById(R.id.btn_ok);
			btnMore.setText(buttonText);
			btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//弹窗左移同时显示自定义打招呼那个弹窗
					slideOutLeftAndShowSample(contentView);
				}
				});
			//记录弹窗显示
			user = YYApplication.getInstance().getCurrentUser();
			// Within this case dialogType is 1, so act type 9 is recorded.
			if(user != null){
			    int act_type = -1;
			    if(dialogType == 1){
			        act_type = 9;//神秘的信
			    }else if(dialogType == 2){
			        act_type = 11;//信
			    }
			    if(act_type > -1){
			        RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), act_type);
	                RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
			    }
			}
			break;
		// Same layout and flow as type 1; here dialogType is 2, so act type 11 is recorded, and
		// the later switch to type 4 records 12 instead of 10.
		case 2:
			//更多的信
			contentView = View.inflate(getActivity(), R.layout.more_letter_dialog_layout, null);
			
			//弹窗右滑出现-隐藏键盘
			slideInAndHideKeyboard(contentView, null);
					
			((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
			((TextView)contentView.findViewById(R.id.textview_2)).setText(text);
			Button btnMore2 = (Button) contentView.findViewById(R.id.btn_ok);
			btnMore2.setText(buttonText);
			btnMore2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					slideOutLeftAndShowSample(contentView);
				}
				});
			//记录弹窗显示
			user = YYApplication.getInstance().getCurrentUser();
            if(user != null){
                int act_type = -1;
                if(dialogType == 1){
                    act_type = 9;//神秘的信
                }else if(dialogType == 2){
                    act_type = 11;//信
                }
                if(act_type > -1){
                    RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), act_type);
                    RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
                }
            }
			break;
		// Shows a guide with an animated robot image and records act type 7 when rendered and act
		// type 8 when the button is pressed.
		case 3:
            //左侧没有招呼弹窗
            contentView = View.inflate(getActivity().getApplicationContext(), R.layout.no_sayhello_guide_layout, null);
            ((TextView)contentView.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) contentView.findViewById(R.id.textview)).setText(text);
            Button btnSayHello = (Button) contentView.findViewById(R.id.btn_ok);
            btnSayHello.setText(buttonText);
			View robotImage = (ImageView) contentView.findViewById(R.id.robot_image);

			// Same view as btnSayHello, since both look up btn_ok; the label was set above and the
			// click is attached here.
			Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//点击按钮->记录行为
					User user = YYApplication.getInstance().getCurrentUser();
					if(user != null){
						RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), 8);
						RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
					}
					dismiss();
				}
			});
			// The hint stays invisible until the robot's scale animation ends, then grows from its
			// top-left corner.
			View hintLayout = contentView.findViewById(R.id.hint_layout);
			revealScaleIn(robotImage,hintLayout);
			user = YYApplication.getInstance().getCurrentUser();
			if(user != null){
				RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), 7);
	            RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
			}
			break;
		// Collects a custom greeting; the typed text must be at least 5 characters after trimming
		// before it is sent to the server.
		case 4:
			//一键打招呼
			YYApplication app = YYApplication.getInstance();
			// Inflated with the application context rather than the activity.
			contentView = View.inflate(app, R.layout.custom_dialog_layout, null);
			final EditText editText = (EditText)contentView.findViewById(R.id.edit_text);
			//弹窗右滑出现-隐藏键盘
			slideInAndHideKeyboard(contentView, editText);
			
			TextView tvDemo = (TextView)contentView.findViewById(R.id.demo_text);
			
			// Prefixes the configured sample with a label; if the config, PayMaleCfg or the sample
			// is missing the layout's default text stays.
			GetConfigInfoResponse configResponse = app.getConfigInfo();
			if(configResponse != null){
				PayMaleCfg payMaleCfg = configResponse.getPayMaleCfg();
				if(payMaleCfg != null){
					String customSayHiSample = payMaleCfg.getCustomSayHiSample();
					if(!StringUtil.isEmpty(customSayHiSample)){
						tvDemo.setText("示例  : " + customSayHiSample);
					}
				}
			}
			// Act type 6 is recorded on every press, including presses rejected by validation
			// below.
			Button btn = (Button)contentView.findViewById(R.id.custom_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//记录 自定义打招呼按钮点击
					User user = YYApplication.getInstance().getCurrentUser();
					if(user != null){
						RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), 6);
		                RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
					}
					// Example: "hi" has length 2 and shows the too-short toast; "hello there" has
					// length 11 and is submitted.
					String text = editText.getText().toString().trim();
					if(StringUtil.isEmpty(text)){
						ToastUtil.showToast(CustomDialog.this.getActivity().getResources().getString(R.string.custom_call_edit_text_not_null));
					}else if(text.length() < 5){
						ToastUtil.showToast(CustomDialog.this.getActivity().getResources().getString(R.string.custom_call_edit_text_few_2));
					}else{
						//提交接口
						sayHelloText = text;
						// The response reaches onSuccess under the setSayHello path, which updates
						// the cached greeting and slides out.
						SetSayHelloRequest request = new SetSayHelloRequest(text);
						RequestManager.getInstance().request(request, SetSayHelloResponse.class, CustomDialog.this);
					}
				}
			});
			//记录 自定义打招呼弹窗出现
			user = YYApplication.getInstance().getCurrentUser();
			if(user != null){
				RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), 5);
				RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
			}
			break;
		// Message-helper claim screen; records act type 3 when shown and act type 4 on each press
		// of the claim button.
		case 5:
			contentView = View.inflate(getActivity(), R.layout.receiver_letter_treasure, null);
			slideInRight(contentView);//设置弹窗右移出现的动画
			 ImageButton ib = (ImageButton) contentView.findViewById(R.id.receiver_letter_treasure_btn);
			 // The claim result arrives in onSuccess, which on success slides this content out and
			 // then either shows type 4 or returns home according to showGreetingNext.
			 ib.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					//记录被点击过
					User user = YYApplication.getInstance().getCurrentUser();
					if(user != null){
						RecordPayMaleRequest recordRequest = new RecordPayMaleRequest(user.getId(), 4);
		                RequestManager.getInstance().recordPayMale(recordRequest, CustomDialog.this);
					}
					//-领取
				    RequestManager.getInstance().obtainMsgHelper(ObtainMsgHelperResponse.class, CustomDialog.this);
				}
			 });
			 user = YYApplication.getInstance().getCurrentUser();
			   if(user != null){
			       RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), 3);
			       RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
			   }
			break;
		// Slides down from above the screen; the gift image leads to type 5, and act type 1 is
		// recorded when shown.
		case 6:
			//只有一个弹窗
			contentView = View.inflate(getActivity().getApplicationContext(), R.layout.prerogative_dialog_layout, null);
			slideDownIn(contentView);
			bindPrerogativeItems(contentView);
			user = YYApplication.getInstance().getCurrentUser();
			if(user != null){
				RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), 1);
		        RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
			}
			break;
		// Content depends on the class of data: privilege info fills lines and a navigate button,
		// theme info fills lines and either a payment button or a navigate button; other data
		// leaves the layout as inflated apart from the close button.
		case 7:
		    contentView = View.inflate(getActivity().getApplicationContext(), R.layout.privilege_dialog_layout, null);
		    rootView.setClipChildren(false);
		    
		    Button see_btn = (Button) contentView.findViewById(R.id.btn_see);
		    LinearLayout text_layout = (LinearLayout) contentView.findViewById(R.id.text_layout);
		    
		    Button btn_no = (Button) contentView.findViewById(R.id.btn_no);
		    TextView tipText = (TextView) contentView.findViewById(R.id.text);
		    contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
		           @Override
		           public void onClick(View view) {
		               dismiss();
		           }
		       });
		    // The no button and tip text are hidden for privilege info.
		    if(data instanceof GetPrivilegeInfoResponse){
			    btn_no.setVisibility(View.GONE);
			    tipText.setVisibility(View.GONE);
                final GetPrivilegeInfoResponse privilegeInfo = (GetPrivilegeInfoResponse)data;
                List<String> infos = privilegeInfo.getDialogText();
                // Builds one TextView per server line and appends them in order to text_layout.
                TextView[] tv = null;
                if(infos != null){
                	tv = new TextView[infos.size()];
                    for(int i = 0;i < infos.size();i++){
                        TextView textView = null;
                        textView = new TextView(getActivity());
                        // The last line is size 16 with its own color and every earlier line is
                        // size 15; with three lines, index 2 gets 16 and indexes 1 and 0 get 15.
                        if(i == infos.size()-1){
                        	textView.setTextSize(16);
                        	textView.setTextColor(Color.parseColor("#f25e3d"));
                        }else if(i == infos.size()-2){
                        	textView.setTextSize(15);                      	
                        	textView.setTextColor(Color.parseColor("#333333"));
                        }else{
                        	textView.setTextSize(15);                      	
                        	textView.setTextColor(Color.parseColor("#333333"));                        }
                        tv[i] = textView;
                        // Each line has a top margin of 8 pixels, since setMargins takes pixel
                        // values.
                        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ((RelativeLayout.LayoutParams) lp).setMargins(0, 8, 0, 0);
                        tv[i].setLayoutParams(lp);
                        tv[i].setGravity(Gravity.LEFT);
                        tv[i].setText(infos.get(i));
                        text_layout.addView(tv[i]);
                    }
                }
                if(!TextUtils.isEmpty(privilegeInfo.getDialogBtnText())){
                	see_btn.setText(privilegeInfo.getDialogBtnText());
                }
                btn_no.setVisibility(View.GONE);
				see_btn.setTextSize(16);
                if(!TextUtils.isEmpty(privilegeInfo.getDialogBtnText())){
                	see_btn.setText(privilegeInfo.getDialogBtnText());
                }else{
                	see_btn.setText("去看看");
                }
                // Type 0 starts an activity from the server-supplied class name, and type 1 opens
                // a web view through the host, which must then be a HomeActivity for the cast to
                // succeed; either way the dialog is dismissed.
                see_btn.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                	Analytics.onEvent(getActivity(), "privilegeClickDialog_1");
	                	if(privilegeInfo.getType()==0){//返回字段为0时 需要跳转到一个Activity界面
	                		Intent intent = new Intent();
	                        intent.setClassName(getActivity(), privilegeInfo.getClassName());
	                        startActivity(intent);
	                	}else if(privilegeInfo.getType()==1){//返回1 需要跳转到一个WebView界面
	                		HomeActivity homeActivity = (HomeActivity) getActivity();
	                		homeActivity.showWebViewActivity(privilegeInfo.getWebUrl(), "");
	                	}
	                	dismiss();
	                }
                });
            }else if(data instanceof GetPrivilegeThemeInfoResponse){
            	// An instanceof match is never null, so this check always passes.
            	final GetPrivilegeThemeInfoResponse themeInfo = (GetPrivilegeThemeInfoResponse)data;
            	if(themeInfo!=null){
            		String sendStr = null;
            		// isFreePay 1 gives a pay-and-unlock button plus a visible no button and tip;
            		// any other value hides them and uses a navigate button.
            		if(themeInfo.getIsFreePay()==1){//免密支付
            			see_btn.setTextSize(15);
            			sendStr = "立即支付并解锁";
            			see_btn.setText(sendStr);
            			see_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onEvent(getActivity(), "privilegeClickDialog_2");
                                if(!TextUtils.isEmpty(themeInfo.getWebUrl())){
                                	// The request needs a non-empty web URL; its result is handled
                                	// under the goNoPasswordPayApp path in onSuccess.
                                	GoNoPasswordPayRequest request = new GoNoPasswordPayRequest(themeInfo.getWebUrl());
                                	RequestManager.getInstance().request(request, GoNoPasswordPayResponse.class, CustomDialog.this);
                                }else{
                                	Toast.makeText(getActivity(), "抱歉，参数有误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            			btn_no.setVisibility(View.VISIBLE);
            			tipText.setVisibility(View.VISIBLE);
            			btn_no.setOnClickListener(new View.OnClickListener() {
        	                @Override
        	                public void onClick(View view) {
        	                	dismiss();
        	                }
                        });
            		}else{
            			sendStr = "马上解锁升级";
            			btn_no.setVisibility(View.GONE);
            			tipText.setVisibility(View.GONE);
            			see_btn.setText(sendStr);
            			see_btn.setOnClickListener(new View.OnClickListener() {
            	                @Override
            	                public void onClick(View view) {
            	                	Analytics.onEvent(getActivity(), "privilegeClickDialog_3");
            	                	// Missing class name or URL shows an error toast instead of
            	                	// navigating, and the dialog is dismissed in every case; type
            	                	// 1 requires a PrivilegeActivity host.
            	                	if(themeInfo.getType()==0){//返回字段为0时 需要跳转到一个Activity界面
            	                		if(themeInfo.getClassName()!=null){
            	                			Intent intent = new Intent();
            	                			intent.setClassName(getActivity(), themeInfo.getClassName());
            	                            startActivity(intent);
            	                		}else{
            	                			Toast.makeText(getActivity(), "抱歉，参数有误", Toast.LENGTH_SHORT).show();
            	                		}
            	                	}else if(themeInfo.getType()==1){//返回1 需要跳转到一个WebView界面
            	                		if(themeInfo.getWebUrl()!=null){
            	                			PrivilegeActivity privilegeActivity = (PrivilegeActivity) getActivity();
            	                			privilegeActivity.showWebViewActivity(themeInfo.getWebUrl(), "");
            	                		}else{
            	                			Toast.makeText(getActivity(), "抱歉，参数有误", Toast.LENGTH_SHORT).show();
            	                		}
            	                	}
            	                	dismiss();
            	                }
            	            });
            			btn_no.setOnClickListener(new View.OnClickListener() {
            	                @Override
            	                public void onClick(View view) {
            	                	dismiss();
            	                }
                            });
            		}
            		// Same line-building loop as above, with sizes 18 for the last line, 16 for
            		// the second-to-last and 18 for the rest.
            		List<String> listMsg = themeInfo.getListMsg();
            		TextView[] tv = null;
                   if(listMsg != null){
                	   tv = new TextView[listMsg.size()];
                       for(int i = 0;i < listMsg.size();i++){
                           TextView textView = null;
                           textView = new TextView(getActivity());
                           if(i == listMsg.size()-1){
                           	textView.setTextSize(18);
                           	textView.setTextColor(Color.parseColor("#f25e3d"));
                           }else if(i == listMsg.size()-2){
                           	textView.setTextSize(16);                      	
                           	textView.setTextColor(Color.parseColor("#333333"));
                           }else{
                           	textView.setTextSize(18);                      	
                           	textView.setTextColor(Color.parseColor("#333333"));                        }
                           tv[i] = textView;
                       	tv[i].setText(listMsg.get(i));
                       	ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                   		    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                   		((RelativeLayout.LayoutParams) lp).setMargins(0, 8, 0, 0);
                       	tv[i].setLayoutParams(lp);
                       	tv[i].setGravity(Gravity.LEFT);
                       	text_layout.addView(tv[i]);
                       	}
                   }
            	}
            }
			break;
		default:
			break;
		
		}
		// Runs for every case; types 1 to 9 all assign contentView before reaching here.
		rootView.addView(contentView);//填充界面
		rootView.requestLayout();
		rootView.invalidate();
	}
	
	/**
	 * Must be called before a path that notifies the host, since those calls use the field
	 * directly.
	 */
	public void setListener(CustomDialog.SendDataCallback listener){
		this.listener = listener;
	}

	/**
	 * Colors the four item texts and wires the gift image; the click records act type 2 and slides
	 * the content out, which ends by rendering type 5.
	 */
	private void bindPrerogativeItems(final View root){
		TextView itemView1 = (TextView) root.findViewById(R.id.text_item_1);
		String itemText1 = this.getActivity().getResources().getString(R.string.str_prerogative_text_item_1);
		int whiteColor = this.getActivity().getResources().getColor(R.color.white);
		int mellowYellowColor = this.getActivity().getResources().getColor(R.color.color_ffd542);
		setColoredText(itemView1, itemText1, whiteColor, mellowYellowColor);
		
		TextView itemView2 = (TextView) root.findViewById(R.id.text_item_2);
		String itemText2 = this.getActivity().getResources().getString(R.string.str_prerogative_text_item_2);
		setColoredText(itemView2, itemText2, whiteColor, mellowYellowColor);
		
		TextView itemView3 = (TextView) root.findViewById(R.id.text_item_3);
		String itemText3 = this.getActivity().getResources().getString(R.string.str_prerogative_text_item_3);
		setColoredText(itemView3, itemText3, whiteColor, mellowYellowColor);
		
		TextView itemView4 = (TextView) root.findViewById(R.id.text_item_4);
		String itemText4 = this.getActivity().getResources().getString(R.string.str_prerogative_text_item_4);
		setColoredText(itemView4, itemText4, whiteColor, mellowYellowColor);
		
		ImageView iv = (ImageView) root.findViewById(R.id.get_gift_bag);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				User user = YYApplication.getInstance().getCurrentUser();
				if(user != null){
					RecordPayMaleRequest recordRequest = new RecordPayMaleRequest(user.getId(), 2);
					RequestManager.getInstance().recordPayMale(recordRequest, CustomDialog.this);
				}
				slideOutLeft(root);
			}
		});
	}

	/**
	 * The first 4 characters take firstColor and the rest secondColor; text must hold at least 4
	 * characters or setSpan throws, so "ABCDEFG" gives ABCD in the first color and EFG in the
	 * second.
	 */
	private void setColoredText(TextView tv,String text, int firstColor, int secondColor){
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);  
     ssb.setSpan(new ForegroundColorSpan(firstColor), 0, 4,  
             Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
     ssb.setSpan(new ForegroundColorSpan(secondColor), 4, text.length(),  
             Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
     tv.setText(ssb);
	}

	/**
	 * Animates translationY from minus the screen height to 0, so the view drops in from above
	 * over animDuration.
	 */
	private void slideDownIn(final View view){
    	ValueAnimator downAnim  =  ValueAnimator.ofFloat(-ImageLoader.getInstance().getScreenHeight(),0);
		downAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(view != null){
					ViewHelper.setTranslationY(view, value.floatValue());
				}
			}
		});
		downAnim.setDuration(animDuration);
		downAnim.start();
    }
    
    /**
     * Moves the view left by a full screen width, then renders the message-helper screen through
     * showType(5).
     */
    private void slideOutLeft(final View view){
		ValueAnimator anim  =  ValueAnimator.ofFloat(0,-ImageLoader.getInstance().getScreenWidth());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(view != null){
					ViewHelper.setTranslationX(view, value.floatValue());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
		   @Override
		   public void onAnimationStart(Animator arg0) {}
		   @Override
		   public void onAnimationRepeat(Animator arg0) {}
		   @Override
		   public void onAnimationCancel(Animator arg0) {}
		   @Override
		   public void onAnimationEnd(Animator arg0) {
		       showType(5);
		   }
		});
		anim.setDuration(animDuration);
		anim.start();
    }
    
    /**
     * Plays the XML scale animation on the image, then scales hintView from 0 to 1 with its pivot
     * at the top-left corner so it grows right and down.
     */
    private void revealScaleIn(final View view,final View hintView){
        final Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.no_sayhello_anim2);
        view.setAnimation(animScale);
        animScale.start();
        // Hidden before the listener is attached so the hint is not seen at full size while the
        // image animates.
        hintView.setVisibility(View.INVISIBLE);
        animScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
			     hintView.setVisibility(View.VISIBLE);
			     ValueAnimator verticalExpandAnim  =  ValueAnimator.ofFloat(0,1);
			     verticalExpandAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator arg0) {
						Float value = (Float) arg0.getAnimatedValue();
						if(view != null){
							// The null check is on view, while the scaling is applied to hintView.
							ViewHelper.setPivotX(hintView, 0);
					        ViewHelper.setPivotY(hintView, 0);	
							ViewHelper.setScaleX(hintView, value.floatValue());
							ViewHelper.setScaleY(hintView, value.floatValue());
						}
					}
				});
			     verticalExpandAnim.setDuration(animDuration);
			     verticalExpandAnim.start();
			}
		});
    }
    
    /**
     * Slides in from the right edge in 200 ms, quicker than the other slides.
     */
    private void slideInRight(final View toRightView){
    	ValueAnimator rightAnim  =  ValueAnimator.ofFloat(ImageLoader.getInstance().getScreenWidth(),0);
		rightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(toRightView != null){
					ViewHelper.setTranslationX(toRightView, value.floatValue());
				}
			}
		});
		rightAnim.setDuration(200);
		rightAnim.start();
    }

   /**
    * Runs after the message helper is claimed successfully. When the slide ends, showGreetingNext
    * false dismisses the dialog and posts ReturnToHomeEvent. showGreetingNext true replaces the
    * content with the custom-greeting layout.
    */
   private void slideOutLeftThenReturn(final View view){
		ValueAnimator anim  =  ValueAnimator.ofFloat(0,-ImageLoader.getInstance().getScreenWidth());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(view != null){
					ViewHelper.setTranslationX(view, value.floatValue());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
		   @Override
		   public void onAnimationStart(Animator arg0) {}
		   @Override
		   public void onAnimationRepeat(Animator arg0) {}
		   @Override
		   public void onAnimationCancel(Animator arg0) {}
		   @Override
		   public void onAnimationEnd(Animator arg0) {
		 		if(!showGreetingNext){
		 			dismiss();
		 			EventBus.getInstance().post(new ReturnToHomeEvent());
		 		}else{
		 			showType(4);
		 		}
		   }
		});
		anim.setDuration(animDuration);
		anim.start();
    }
    
   /**
    * Used after the custom greeting is saved: slides the content off to the left and then closes
    * the dialog.
    */
   private void slideOutLeftAndDismiss(final View view){
		ValueAnimator anim  =  ValueAnimator.ofFloat(0,-ImageLoader.getInstance().getScreenWidth());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(view != null){
					ViewHelper.setTranslationX(view, value.floatValue());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
		   @Override
		   public void onAnimationStart(Animator arg0) {}
		   @Override
		   public void onAnimationRepeat(Animator arg0) {}
		   @Override
		   public void onAnimationCancel(Animator arg0) {}
		   @Override
		   public void onAnimationEnd(Animator arg0) {
		 		dismiss();
		   }
		});
		anim.setDuration(animDuration);
		anim.start();
   } 
   
   /**
    * Slides the view in from the right edge; editText may be null, as types 1 and 2 pass null.
    */
   private void slideInAndHideKeyboard(final View view,final EditText editText){
		ValueAnimator anim  =  ValueAnimator.ofFloat(ImageLoader.getInstance().getScreenWidth(),0);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(view != null){
					ViewHelper.setTranslationX(view, value.floatValue());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener(){
			@Override
			public void onAnimationCancel(Animator arg0) {}
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Any exception from hiding the keyboard is only printed, so the animation end
				// never throws.
				try {
					ToastUtil.hideKeyboard(editText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {}
			@Override
			public void onAnimationStart(Animator arg0) {}
		});
		anim.setDuration(animDuration);
		anim.start();
   } 
   
   /**
    * After the slide, renders type 4 and records the change only if the config carries a non-empty
    * sample; otherwise no new content is rendered.
    */
   private void slideOutLeftAndShowSample(final View view){
		ValueAnimator anim  =  ValueAnimator.ofFloat(0,-ImageLoader.getInstance().getScreenWidth());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				Float value = (Float) arg0.getAnimatedValue();
				if(view != null){
					ViewHelper.setTranslationX(view, value.floatValue());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener(){
		@Override
		public void onAnimationCancel(Animator arg0) {}
		@Override
		public void onAnimationEnd(Animator arg0) {
			//立即显示自定义招呼弹窗
			GetConfigInfoResponse  configResponse = YYApplication.getInstance().getConfigInfo();
			if(configResponse != null){
				PayMaleCfg payMaleCfg = configResponse.getPayMaleCfg();
				if(payMaleCfg != null){
					String customSayHiSample = payMaleCfg.getCustomSayHiSample();
					if(!StringUtil.isEmpty(customSayHiSample)){
						//renderType会改写dialogType，先记下原来的类型
						int previousType = dialogType;
						renderType(4, null, customSayHiSample, null);
						//记录-新的选项&&付费
				         User user = YYApplication.getInstance().getCurrentUser();
				         if(user != null){
				        	 int act_type = -1;
				        	 // Coming from type 1 records 10, and any other previous type records
				        	 // 12.
				        	 if(previousType == 1){
				        		 act_type = 10;//神秘的信
				        	 }else{
				        		 act_type = 12;//信
				        	 }
				        	 if(act_type > -1){
				        		 RecordPayMaleRequest request = new RecordPayMaleRequest(user.getId(), act_type);
				        		 RequestManager.getInstance().recordPayMale(request, CustomDialog.this);
				        	 }
				         }
					   }
					}
				}
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {}
			@Override
			public void onAnimationStart(Animator arg0) {}
		});
		anim.setDuration(animDuration);
		anim.start();
	} 
   
   /**
    * Shows only when the fragment is not already added and a current user exists whose gender
    * value is not 1.
    */
   public void showIfEligible(FragmentManager manager){
   	if (!isAdded()) {//如果Dialog不存在
           User user = YYApplication.getInstance().getCurrentUser();
           if (null != user && user.getGender() != 1) {
               show(manager, "dialog");
           }
       }
   }
   
   /**
    * Closes a pending upload-portrait dialog first, then adds this dialog once, falling back to a
    * state-loss-tolerant commit when the normal show throws.
    */
   @Override
	public void show(FragmentManager manager, String tag) {
	 	try{
	 		// Failures while checking or closing the other dialog are printed and do not stop this
	 		// one from showing.
	 		if (ManUploadPortrait.getInstance().isShowPending()) {//上传头像要存在的话
	 			ManUploadPortrait.getInstance().dismiss();//要先把上传头像Dialog消失
	 		}
	 	} catch(Exception e){
	 		e.printStackTrace();
	 	}
	 	 try {
	 		 // If already added nothing happens, and showPending keeps its earlier value.
	 		 if(!isAdded()){//防止Dialog重复添加
	 			showPending = true;
                super.show(manager, tag);
             }
        } catch (IllegalStateException e) {//加入IllegalStateException异常
            // super.show throws IllegalStateException when the host state is already saved;
            // commitAllowingStateLoss adds the fragment anyway, though it can be lost if the state
            // is restored.
            e.printStackTrace();
            showPending = true;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
	}
   
   /**
    * Clears the pending flag when the user cancels, such as by the back key, before the base class
    * handles it.
    */
   @Override
	   public void onCancel(DialogInterface dialog) {
	   showPending = false;
		   super.onCancel(dialog);
	   }

   /**
    * Every close path in this class goes through here, so showPending is reset before the fragment
    * is removed.
    */
   @Override
   public void dismiss() {
       showPending = false;
       super.dismiss();
   }

   /**
    * Resets the pending flag and the type; 0 matches no case in renderType.
    */
   @Override
	   public void onDestroy() {
	   showPending = false;
		   super.onDestroy();
		   if(dialogType != 0){
			   dialogType = 0;
		   }
	   }

   /**
    * True from a show call until the dialog is dismissed, cancelled or destroyed.
    */
   public boolean isShowPending() {
	   return showPending;
   }

	

	/**
	 * Clears the static rootView and sInstance, so the next obtain call builds a fresh instance.
	 * Any later renderType call on this instance returns early at the rootView check. Resetting
	 * showGreetingNext only affects this discarded instance.
	 */
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    if(showGreetingNext){
	    	showGreetingNext = false;
	    }
        if(rootView != null){
        	rootView.removeAllViews();
        	rootView = null;
        }
        
        if(contentView != null){
        	contentView = null;
        }
        if(rootView != null){
        	rootView = null;
        }
        if(null != sInstance){
        	sInstance = null;
        }
	}




	/**
	 * Shows a loading dialog only for the claim and set-greeting paths, and only when the host is
	 * a YYBaseActivity; the payment request shows none.
	 */
	@Override
	public void onResponeStart(String path) {
		//请求开始的时候显示loadingDialog
		if("/setting/obtainMsgHelper".equals(path)){
			if(getActivity() instanceof YYBaseActivity){
			    ((YYBaseActivity)getActivity()).showLoadingDialog("正在领取收信宝...");
			}
		}else if("/setting/setSayHello".equals(path)){
			if(getActivity() instanceof YYBaseActivity){
			    ((YYBaseActivity)getActivity()).showLoadingDialog("正在设置自定义招呼...");
			}
		}
	}

	/**
	 * Progress is not used by any request here.
	 */
	@Override
	public void onLoading(String path, long current, long total) {
		
	}

	/**
	 * Hides the loading dialog first, then acts by request path; responses for other paths, such
	 * as the event-recording calls, are ignored.
	 */
	@Override
	public void onSuccess(String path, Object data) {
		//请求结束的时候 停掉loadingDialog
		if(getActivity() instanceof YYBaseActivity){
		    ((YYBaseActivity)getActivity()).dismissLoadingDialog();
		}
		
		// isSucceed 1 slides the helper screen out, and the server message is shown whatever the
		// result.
		if("/setting/obtainMsgHelper".equals(path)){
			if(data instanceof ObtainMsgHelperResponse){
				ObtainMsgHelperResponse response = (ObtainMsgHelperResponse)data;
				if(response.getIsSucceed() == 1){
					//领取成功之后滑出弹窗
					slideOutLeftThenReturn(contentView);
				}
				ToastUtil.showToast(response.getMsg());
			}
		}else if("/setting/setSayHello".equals(path)){
			if(data instanceof SetSayHelloResponse){
				SetSayHelloResponse response = (SetSayHelloResponse)data;
				// On success the cached greeting config takes the text saved in sayHelloText, so
				// the app uses the new greeting without reloading config.
				if(response.getIsSucceed() == 1){
					GetConfigInfoResponse getConfigInfoResponse = YYApplication.getInstance().getConfigInfo();
					if(getConfigInfoResponse != null){
						SayHelloCfg sayHelloCfg = getConfigInfoResponse.getSayHelloCfg();
						if(sayHelloCfg != null){
							sayHelloCfg.setContent(sayHelloText);
						}
					}
					slideOutLeftAndDismiss(contentView);
				}
				ToastUtil.showToast(response.getMsg());
			}
		}else if("/pay/goNoPasswordPayApp".equals(path)){
			if(data instanceof GoNoPasswordPayResponse){
				GoNoPasswordPayResponse response = (GoNoPasswordPayResponse)data;
				// With no status or an empty message the method returns early, leaving the dialog
				// open.
				if((response.getNoPasswordStatus() == null)||(TextUtils.isEmpty(response.getNoPasswordStatus().getMsg()))){
					return ;
				}
				ToastUtil.showToast(response.getNoPasswordStatus().getMsg());
				// Flag "1" notifies the host with "payOk"; any other flag only shows the message,
				// and both then dismiss.
				if(response.getNoPasswordStatus().getFlag().equals("1")){
					listener.sendDataToActivity("payOk");
				}
				dismiss();
			}
		}
	}

	/**
	 * Shows the failure message and hides the loading dialog; the dialog itself stays open so the
	 * user can try again.
	 */
	@Override
	public void onFailure(String path, Throwable error, int statusCode, String msg) {
		 ToastUtil.showToast(msg);
	     if(getActivity() instanceof YYBaseActivity){
	         ((YYBaseActivity)getActivity()).dismissLoadingDialog();
	     }
	}
     
}
