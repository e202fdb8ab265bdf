/*
 * Shows one of the user's own published tweets in a list row: up to three image thumbnails with a
 * total count, the text, time, tag, praise and comment counts, and a selected marker. The
 * constructors inflate view_my_published and look up the child views, and bind then fills them
 * from a Tweet. Thumbnails load through the shared Volley ImageLoader, which matches each result
 * to its view by the URL tag. There is no avatar, no user details and no praise action; onClick is
 * empty.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.yy.util.date.DateFormatter;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

/**
 * 单条动态的显示视图<br>
 * 显示动态的时间、个签、点赞、评论等
 */
public class MyPublishTweetItemView extends LinearLayout implements View.OnClickListener {

	/** 点赞数 */
	private TextView praiseText;

	/** 评论数 */
	private TextView commentText;

	/** 实体 */
	private Tweet tweet;

	/** 条目编号 */
	private int itemId;

	/** 动态内容 */
	private TextView signatureText;

	private TextView timeText;

	private TextView tagText;

	private UserBase userBase;

	/** 填充用的view */
	private View rootView;

	/** 填充图片 */
	private RelativeLayout imageLayout;

	/** 图片容器 */
	private LinearLayout imageContainer;

	/** 图片宽高 */
	private int imageWidth = 0;

	private int imageHeight = 0;

	/**
	 * Read in bind. Here it is used as a margin around each thumbnail, not as inner padding.
	 */
	private int imagePadding;

	/** 精选标签图标 */
	private ImageView selectedImage;

	/** 图集个数 */
	private TextView pictureSizeText;

	private ArrayList<Image> imageList;

	private Context context;


	public  MyPublishTweetItemView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public MyPublishTweetItemView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initViews(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * The activity must be non-null, because its display width sizes the thumbnails. Unlike the
	 * joined-tweet view, this class does not keep the activity.
	 */
	public void bind(YYBaseActivity activity, Tweet tweet ,int itemId){

		//计算图片尺寸
		imagePadding = (int)getContext().getResources().getDimension(R.dimen.image_preview_left_right_padding);

		// Uses the same width rule as the joined view: display width minus my_publish_tweet_img
		// and both paddings, split into three. 1000 usable pixels give 333-pixel cells.
		int windowWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() - context.getResources().getDimension(R.dimen.my_publish_tweet_img) - imagePadding*2);
		imageWidth = windowWidth/3;
		imageHeight = windowWidth/3;
		// Inner size of each thumbnail: 333 − 2·10 = 313. setImage uses it as the view size with
		// imagePadding as margins, so each cell still spans 333 pixels.
		int imageSize = imageHeight - imagePadding*2;

		int pictureSizeH = imageHeight - imagePadding*2;
		pictureSizeText.setHeight(pictureSizeH);

		this.tweet = tweet;
		this.itemId = itemId;
		this.userBase = this.tweet.getUserBase();

		//设置图片
		if(tweet.getListImage() != null && tweet.getListImage().size()>0){
			imageLayout.setVisibility(View.VISIBLE);
			imageList = tweet.getListImage();
			setImage(imageSize);

			// From four images upward, the label shows the full total, because only three
			// thumbnails are drawn.
			if(imageList.size() >= 4) {
				pictureSizeText.setVisibility(View.VISIBLE);
				String countText = String.format(context.getString(R.string.str_my_join_format), imageList.size());
				pictureSizeText.setText(countText);
			} else {
				pictureSizeText.setVisibility(View.GONE);
			}

		}else{
			imageLayout.setVisibility(View.GONE);
		}


		if(TextUtils.isEmpty(tweet.getText())){
			signatureText.setVisibility(View.GONE);
		}else{
			signatureText.setText(tweet.getText());
			signatureText.setVisibility(View.VISIBLE);
		}

		this.praiseText.setText(String.valueOf(tweet.getPraiseNum()));
		this.commentText.setText(String.valueOf(tweet.getCommentNum()));

		String time = tweet.getTime();
		if(!StringUtil.isEmpty(time))
			this.timeText.setText(DateFormatter.formatTime(time));

		//设置标签
		if(tweet.getTag() != null)
			this.tagText.setText(tweet.getTag().getText());
		else
			this.tagText.setText("");

		// The selected marker shows only when isSelect is exactly 1.
		int sele = tweet.getIsSelect() == 1? View.VISIBLE:View.GONE;

		this.selectedImage.setVisibility(sele);
	}

	/**
	 * Rebuilds up to three thumbnails for the current imageList. imageList must already be set, as
	 * bind does just before calling this.
	 */
	private void setImage(int imageSize){
		imageContainer.removeAllViews();
		// The i != 3 test stops after the third image.
		for(int i=0;i<imageList.size() && i != 3;i++){
			ImageView imageView = new ImageView(context);
			LayoutParams layoutParams = new LayoutParams(imageSize,imageSize);
			layoutParams.setMargins(imagePadding,imagePadding,imagePadding,imagePadding);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(R.drawable.my_tweet_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final String url = imageList.get(i).getThumbnailUrl();
			// The tag lets the load callback drop bitmaps meant for a different URL.
			imageView.setTag(url);
			loadImage(imageView,url);
			imageContainer.addView(imageView);
		}
	}

	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_my_published, this);
		praiseText = (TextView) rootView.findViewById(R.id.user_fresh_header_praise);
		commentText = (TextView) rootView.findViewById(R.id.user_fresh_header_comment);
		timeText = (TextView) rootView.findViewById(R.id.user_fresh_time);
		tagText = (TextView) rootView.findViewById(R.id.user_fresh_tag_name);
		signatureText = (TextView) rootView.findViewById(R.id.user_fresh_signature);
		selectedImage = (ImageView) rootView.findViewById(R.id.my_published_img);
		pictureSizeText = (TextView) rootView.findViewById(R.id.picture_size);//图册个数
		imageLayout = (RelativeLayout) rootView.findViewById(R.id.recycler);
		imageContainer = (LinearLayout) rootView.findViewById(R.id.dynamic_view);
	}

	/**
	 * 加载图片
	 * @param imageView 用于显示的视图
	 * @param url 链接
	 */
	private void loadImage(final ImageView imageView, String url){
		// Requests the bitmap at imageWidth by imageWidth, the full cell size including margins.
		// onResponse may run at once from the cache or later, with a null bitmap while loading.
		YYApplication.getInstance().getImageLoader().get(url,new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && StringUtil.isEmpty(error.getMessage())) {
					Throwable t = error.getCause();
					if (t != null)
						t.printStackTrace();
					else
						error.printStackTrace();
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer arg0, boolean isImmediate) {
				// Sets the bitmap only if the view's tag still equals the requested URL.
				if (arg0 != null && imageView != null && arg0.getRequestUrl().equals((String) imageView.getTag())) {
					Bitmap bitmap = arg0.getBitmap();
					if (null != bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}, imageWidth, imageWidth);
	}

	/**
	 * This class registers no click listener itself, so any click routed here has no effect.
	 */
	@Override
	public void onClick(View v) {


	}

}
