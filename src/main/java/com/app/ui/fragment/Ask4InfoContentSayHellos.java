/*
 * Shows up to six candidate users from the application's user list, each in a fixed layout slot
 * with avatar, nickname and checkbox, and sends one batch say-hello request for the ones the user
 * picks. Selection is kept in listStatus, one int per user (1 checked, 0 not). Both the checkbox
 * listener and the image tap listener write that array and enable the say-hello button only while
 * at least one entry is 1. A button click collects the checked users' ids into listUid and issues
 * the request with this fragment as listener, which shows a loading dialog, a result dialog and,
 * after success, finishes the activity two seconds later. onCreate must run before initView, since
 * it sets the host activity, the handler and the default avatar that later steps use.
 */
package com.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.ToastUtil;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.activity.InterceptWomanInfoActivity;
import com.app.widget.dialog.RegisterQaGuidanceDialog;
import com.app.stats.RequestManager;
import com.analytics.agent.Analytics;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yy.util.net.ResponseListener;
import com.yy.util.DebugLog;
import com.yy.util.strings.StringUtil;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;

public class Ask4InfoContentSayHellos extends Fragment implements ResponseListener {

    private View rootView;
    /**
     * Users from the application; index i maps to layout slot image_layout_(i+1) and to
     * listStatus[i].
     */
    private ArrayList<UserBase> listUser;
    /**
     * Refilled from listStatus on each say-hello click and handed to the batch request.
     */
    private ArrayList<String> listUid;
    // 保存checkbox的状态
    private int[] listStatus;
    /**
     * Say-hello button; the selection listeners toggle its enabled state and background.
     */
    TextView sayHelloLayout;

    /**
     * Cast in onCreate, so the host activity must be an InterceptWomanInfoActivity or a
     * ClassCastException is thrown.
     */
    private InterceptWomanInfoActivity mActivity;
    /**
     * Decoded once; used as placeholder and as the loader's error image, and recycled in
     * onDestroy.
     */
    private Bitmap defaultBitmap;

    private RequestManager requestApiData;
    
    /**
     * Created on the main thread in onCreate; used only to delay finishing the activity after
     * success.
     */
    private Handler mHandler;

	/**
	 * The listeners read the array through this getter, so an array passed to setListStatus before
	 * initView replaces the one initView would build.
	 */
	public int[] getListStatus() {
		return listStatus;
	}

	public void setListStatus(int[] listStatus) {
		this.listStatus = listStatus;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestApiData = RequestManager.getInstance();
        if (mHandler == null) {
            mHandler = new Handler();
        }
		mActivity = (InterceptWomanInfoActivity) getActivity();
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.member_head_def);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ask_4_info_content_sayhello, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are only set up while the fragment is attached to its activity.
        if (isAdded()) {
        	showGuideDialog(1);
            initView();
        }
    }
    
    private void showGuideDialog(int gender){
    	RegisterQaGuidanceDialog uidanceDialog = RegisterQaGuidanceDialog.newInstance(gender);
    
    	// The child fragment manager ties the guide dialog's lifetime to this fragment.
    	uidanceDialog.showDialog(getChildFragmentManager());
    	
    }
    private void initView(){
    	TextView locationView = (TextView) rootView.findViewById(R.id.location);
    	final YYApplication application = YYApplication.getInstance();

    	final User user = application.getCurrentUser();
    	// The province is shown only when the view, the current user and the user's area all
    	// exist.
    	if (locationView != null && user != null) {
    		Area area = user.getArea();
    		if (area != null) {
    			locationView.setText(area.getProvinceName());
    		}
    	}
    	
    	 //打招呼
    	 sayHelloLayout = (TextView) rootView.findViewById(R.id.say_hello_layout);
    	// The listener reads listUser and listStatus when clicked, not when created, so assigning
    	// them below is in time.
    	sayHelloLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                if (getListStatus() != null && listUser != null) {
                    // Cleared first so ids from an earlier click are not sent twice. Example:
                    // statuses {1,0,1} give the ids of users 0 and 2.
                    listUid.clear();
                    int[] listStatus = getListStatus();
                    for (int i = 0; i < listStatus.length; i++) {
                        if (listStatus[i] == 1) {
                            UserBase user = listUser.get(i);
                            if (user != null) {
                                listUid.add(user.getId());
                            }
                        }
                    }
                }
                // No request is sent when no box is checked.
                if (listUid != null && listUid.size() > 0) {
                    if (listUid != null && listUid.size() > 0) {
                        if (requestApiData == null) {
                            requestApiData = RequestManager.getInstance();
                        }

                        BatchSayHelloRequest request = new BatchSayHelloRequest(1, listUid);
                        requestApiData.request(request, BatchSayHelloResponse.class, Ask4InfoContentSayHellos.this);
                    }
                }
            }
		});
        
    	listUser = application.getUserBaseList();
        // A null list closes the activity; if finishing throws, the page carries on with an empty
        // list and shows no users.
        if(null == listUser){
        	try{
                if (DebugLog.isDebug) {
                    ToastUtil.showToast("listUser为空，页面关闭");
                }
        		getActivity().finish();
        		return ;
        	}catch(Exception e){
        		listUser = new ArrayList<UserBase>();
        	}
        }
        // Sized once to the user count; a length of 0 is possible and leaves the button with
        // nothing to send.
        if (listStatus == null) {
			listStatus = new int[listUser.size()];
		}

		if (listUid == null) {
			listUid = new ArrayList<String>(listUser.size());
		}

        TextView nickTv ;
        ImageView imageView;
        CheckBox checkBox;
        RelativeLayout imageLayout;

        for (int i = 0; i < listUser.size(); i++) {
        	nickTv = null;
            imageView = null;
            checkBox = null;
            imageLayout = null;
            // Slot i uses layout image_layout_(i+1); each slot has the same child ids.
            switch (i) {
                case 0:
                    imageLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_1);
                    imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    checkBox = (CheckBox) imageLayout.findViewById(R.id.image_icon);
                    nickTv = (TextView) imageLayout.findViewById(R.id.nick);
                    break;
                case 1:
                    imageLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_2);
                    imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    checkBox = (CheckBox) imageLayout.findViewById(R.id.image_icon);
                    nickTv = (TextView) imageLayout.findViewById(R.id.nick);
                    break;
                case 2:
                    imageLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_3);
                    imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    checkBox = (CheckBox) imageLayout.findViewById(R.id.image_icon);
                    nickTv = (TextView) imageLayout.findViewById(R.id.nick);
                    break;
                case 3:
                    imageLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_4);
                    imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    checkBox = (CheckBox) imageLayout.findViewById(R.id.image_icon);
                    nickTv = (TextView) imageLayout.findViewById(R.id.nick);
                    break;
                case 4:
                    imageLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_5);
                    imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    checkBox = (CheckBox) imageLayout.findViewById(R.id.image_icon);
                    nickTv = (TextView) imageLayout.findViewById(R.id.nick);
                    break;
                case 5:
                    imageLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_6);
                    imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    checkBox = (CheckBox) imageLayout.findViewById(R.id.image_icon);
                    nickTv = (TextView) imageLayout.findViewById(R.id.nick);
                    break;
            }
            UserBase userBase = listUser.get(i);
            String nick = userBase.getNickName();
            if (nickTv != null) {
                nickTv.setText(nick);
            }
            // The starting status copies the checkbox's current state, so a box checked in the
            // layout starts selected.
            if(checkBox.isChecked()){
            	listStatus[i] = 1;
            }else {
                listStatus[i] = 0;
			}
            
            // Image taps and checkbox changes both update listStatus for index i.
            ItemClick itemClick = new ItemClick(checkBox, i);
            imageView.setOnClickListener(itemClick);
           
            CheckedChangeListener checkedListener = new CheckedChangeListener(i) ;
            checkBox.setOnCheckedChangeListener(checkedListener);
           
            bindImageView(imageView, userBase.getImage());
            // Each slot gets its own scale-in animation.
            initAnimator(imageLayout);
        }
        
        //如果总数达不到6人，就去除其他的item
        try {
        	// Slots past the user count are hidden. Example: 4 users give k=2 then k=1, hiding
        	// image_layout_5 and image_layout_6. INVISIBLE keeps their space in the layout; any
        	// exception here is only printed.
        	for(int k=6-listUser.size();k>0;k--){
        	int idd = getResources().getIdentifier("image_layout_"+(6-k+1), "id", mActivity.getPackageName());
        	View viewe = rootView.findViewById(idd);
			
			viewe.setVisibility(View.INVISIBLE);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}


    }
    /**
     * Runs on every checked-state change, including ones made by ItemClick through setChecked.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    	private int postion ;
    	
    	public CheckedChangeListener(int postion) {
    		this.postion  = postion ;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int flag ;

			if (!isChecked) {
				flag = 0;
				buttonView.setBackgroundResource(R.drawable.check_unselected);

			} else {
				flag = 1;
				buttonView.setBackgroundResource(R.drawable.check_selected);

			}

			if (getListStatus() != null) {
				int[] listStatus = getListStatus();
				listStatus[postion] = flag;
				boolean isOne = false;
				// Scans the whole array; the button is disabled only when every entry is 0.
				for (int flags : listStatus) {
					if (flags == 1) {
						isOne = true;
						break;
					}
				}
				DebugLog.d("isOne =======onCheckedChanged======= " + isOne);
				if (!isOne) {
					sayHelloLayout.setEnabled(false);
					sayHelloLayout
							.setBackgroundResource(R.drawable.say_hi_unclick);
				} else {
					sayHelloLayout.setEnabled(true);
					sayHelloLayout
							.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
		}
    	
    }
    class ItemClick implements View.OnClickListener {

        private int postion;
        private CheckBox checkBox;

        /**
         * A tap flips the box's own checked state, so image and box taps agree; CheckedChangeListener
         * follows the change too.
         */
        public ItemClick(CheckBox checkBox, int postion) {
             this.checkBox= checkBox;
             this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            int flag;

            // The new flag is the opposite of the box's current state; a null box counts as
            // unchecked.
            if (checkBox != null && checkBox.isChecked()) {
                flag = 0;
                checkBox.setBackgroundResource(R.drawable.check_unselected);

            } else {
                flag = 1;
                checkBox.setBackgroundResource(R.drawable.check_selected);

            }

            // A real state change fires CheckedChangeListener, which writes the same flag and
            // button state again, so both paths end in agreement.
            checkBox.setChecked(flag == 1);

            if (getListStatus() != null) {
                int[] listStatus = getListStatus();
                listStatus[postion] = flag;
                boolean isOne = false ;
                for (int flags : listStatus) {
                    if ( flags== 1){
                        isOne=true;
                        break;
                    }
                }
                DebugLog.d("isOne =======onClick======= " + isOne);
                if(!isOne){
                	sayHelloLayout.setEnabled(false);
                	sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
                } else {
                	sayHelloLayout.setEnabled(true);
                	sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
                }
            }
        }
    }

    /**
     * 点亮动画
     *
     *
     * @param imageLayout
     */
    private void initAnimator(final View imageLayout) {
    	// Animates from 0 to 1 over 500 ms and applies the value to both scale axes, so the slot
    	// grows from nothing to full size.
    	ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
         valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
             @Override
             public void onAnimationUpdate(ValueAnimator animation) {
                 Float value = (Float) animation.getAnimatedValue();
                 if (imageLayout != null) {
                     ViewHelper.setScaleX(imageLayout, value);
                     ViewHelper.setScaleY(imageLayout, value);
                 }

             }
         });
         valueAnimator.setDuration(500);
         valueAnimator.start();


        
    }

    
	@Override
	public void onResponeStart(String url) {
		// The loading dialog is shown only for the batch say-hello request.
		if ("/msg/batchSayHello".equals(url)&& null != mActivity
				) {
			mActivity.showLoadingDialog("打招呼中...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
		
	}
 	
	@Override
	public void onSuccess(String url, Object object) {
		// Receive result of batch 'say hello'
		
		if ("/msg/batchSayHello".equals(url)){
			
			BatchSayHelloResponse response=(BatchSayHelloResponse)object;
			if(mActivity!=null){
				mActivity.onCompleteLoadingDialog(mActivity.getResources().getString(R.string.str_sayed_hello_message),mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
			}
			
		}
		// Runs for every URL, after the say-hello branch, so the request is removed from the
		// manager once answered.
		RequestManager.getInstance().cancel(this,url);
		 // The activity closes 2 s after success so the completion dialog stays visible. onDestroy
		 // clears the handler's callbacks and the handler, so no finish is posted or run once the
		 // fragment is destroyed.
		 if (mHandler != null) mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(mActivity!=null){
						mActivity.finish();
					}
				}
			}, 2000);
	}

	/**
	 * 更新图片控件
	 * 
	 * @param imageView
	 */
	private void bindImageView(final ImageView imageView, Image head) {
		
		// Set before any load so the slot shows the default avatar while loading or when there is
		// no URL.
		if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
		
		if (null != head) {
            final String imageUrl = head.getThumbnailUrl();
            DebugLog.d("imageView ======= " + imageView + " ========>>> imageUrl ======= " + imageUrl);
            // The view is tagged with its URL, even when that URL is empty.
            imageView.setTag(imageUrl);
			if (!StringUtil.isEmpty(imageUrl)) {
				// Posted so it runs after layout, when getWidth returns the measured size.
				imageView.post(new Runnable() {

					@Override
					public void run() {
						if (DebugLog.isDebug) {
							int width = imageView.getWidth();
							int height = imageView.getHeight();
							DebugLog.d("image width " + width + ", height "
									+ height);
						}

						int width = imageView.getWidth();
						// The image is made square from its width. Example: a 200 px wide view
						// gets 200x200 params and a 200x200 load.
						int height = width;

						// This cast requires the image view's parent to be a RelativeLayout.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
								.getLayoutParams();
						if (null == layoutParams) {
							layoutParams = new RelativeLayout.LayoutParams(width, height);
						} else {
							layoutParams.width = width;
							layoutParams.height = height;
						}

						imageView.setLayoutParams(layoutParams);
						YYApplication.getInstance().getImageLoader().loadImage(imageUrl,
								ImageUtil.getImageListener(imageView, defaultBitmap, defaultBitmap), width, height,
								true);

					}
				});

			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause.
		Analytics.onPageStart(getActivity(), this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPageEnd(getActivity());
	}


    @Override
    public void onDestroy() {
        // A pending web view URL from the application is opened first; otherwise the config's
        // recommend URL is used. Each is cleared after use, so it opens only once; errors from the
        // cast or a missing activity are swallowed.
        String url = YYApplication.getInstance().getWebViewUrl();
        if(!StringUtil.isEmpty(url)) {
        	if(!StringUtil.isEmpty(url)){
            	try{
            		InterceptWomanInfoActivity activity = (InterceptWomanInfoActivity)getActivity();
            		activity.showWebViewActivity(url, "");
            		
            	}catch(Exception e){}
            	YYApplication.getInstance().setWebViewUrl("");//清空               
            }
        } else {
        	GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
        	if(configInfo!=null){
        		OtherCfg otherConfig = configInfo.getOtherCfg();
        		if(otherConfig!=null){
        			final String webUrl = otherConfig.getRecommendUrl();
        			if(!StringUtil.isEmpty(webUrl)){
        				try{
                    		InterceptWomanInfoActivity activity = (InterceptWomanInfoActivity)getActivity();
                    		activity.showWebViewActivity(webUrl, "");                		
                    	}catch(Exception e){}
        				otherConfig.setRecommendUrl(null);//清空  
        			}
        		}
        	}
        }
        // Resource cleanup follows the superclass call.
        super.onDestroy();
        // 回收默认头像
        try{
        	// The default avatar is recycled once and the field nulled.
        	if(defaultBitmap != null){
        		if(!defaultBitmap.isRecycled()){
        			defaultBitmap.recycle();
        		}
        		defaultBitmap = null;
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        
        if (mHandler != null) {
            // Drops the pending delayed finish posted in onSuccess.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Lists and status are released.
        if(listUid != null) {
            listUid.clear();
            listUid = null;
        }
        
        if(listStatus != null) {
            listStatus = null;
        }
    }

	@Override
	public void onFailure(String url, Throwable error, int errCode,
			String message) {
		if ("/msg/batchSayHello".equals(url)) {

		}

		// The failure dialog is shown for any failed URL, not only for say-hello.
		if (null != mActivity) {
			mActivity.onCompleteLoadingDialog("打招呼失败", mActivity.getResources()
					.getDrawable(R.drawable.say_hello_completed_icon));
		}
		// The failed request is removed from the manager, as in onSuccess.
		RequestManager.getInstance().cancel(this, url);

	}
	
}
