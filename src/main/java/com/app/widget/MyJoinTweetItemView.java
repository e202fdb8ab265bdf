/*
 * Shows one tweet the user has joined in a list row: the author's avatar, name, age and area, up
 * to three image thumbnails with a total count, the text, tag, time and praise and comment counts.
 * The constructors inflate the layout and look up the child views. bind then fills them from a
 * Tweet and decides whether the praise icon can be tapped. A tap leads from onClick to sendPraise,
 * which sends a request through RequestManager. The ResponseListener callbacks then show and
 * dismiss a loading dialog and, on success, update the tweet, the count and the event bus.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.app.db.MessageFilter;
import com.app.event.TweetPraisedEvent;
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.response.PraiseTweetResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.analytics.agent.Analytics;
import com.app.drawables.ToastUtil;
import com.yy.util.date.DateFormatter;
import com.yy.util.image.ImageUtil;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

/**
 * 单条动态的显示视图<br>
 * 显示动态的头像、名字、时间、个签、点赞、评论等
 */
public class MyJoinTweetItemView extends LinearLayout implements View.OnClickListener, ResponseListener {

	/** 头像 */
	private ImageView headImage;
	/** 名字 */
	private TextView nameText;

	private TextView ageText;
	private TextView areaText;
	/** 话题分类 */
	private TextView tagText;
	/** 发布动态的时间 */
	private TextView timeText;
	/** 动态内容 */
	private TextView signatureText;

	/** 点赞数 */
	private TextView praiseText;

	/** 评论数 */
	private TextView commentCountText;

	/** 用户信息 */
	private UserBase userBase;

	/** 是否显示点赞、评论操作 */
	private boolean showActions;

	/** 当前动态信息 */
	private Tweet tweet;

	/** 条目编号 */
	private int itemId;

	/** 填充用的view */
	private View rootView;

	/** 填充图片 */
	private RelativeLayout imageLayout;

	/** 图片容器 */
	private LinearLayout imageContainer;

	/** 图片宽高 */
	private int imageWidth = 0;

	/**
	 * Always equal to imageWidth; bind sets both to a third of the usable row width.
	 */
	private int imageHeight = 0;

	/**
	 * Read in bind from the image_preview_left_right_padding dimension. It is applied inside every
	 * thumbnail and subtracted twice from the row width.
	 */
	private int imagePadding;

	/** 精选标签图标 */
	private ImageView selectedImage;

	/** 图集个数 */
	private TextView pictureSizeText;

	/**
	 * Images of the bound tweet. Only the first three become thumbnails, but the full size feeds
	 * the count label.
	 */
	private ArrayList<Image> imageList;

	/** Activity */
	private YYBaseActivity activity;

	private Context context;

	/**
	 * Decoded once in initViews from user_icon_default and used as both the loading image and the
	 * error image for the avatar.
	 */
	private Bitmap defaultBitmap;

	/**
	 * Inflates and looks up the child views at once, so bind can be called as soon as the view
	 * exists.
	 */
	public  MyJoinTweetItemView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public MyJoinTweetItemView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initViews(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * Fills the child views from the tweet and keeps the activity and tweet for a later praise
	 * request. The activity must be non-null because its display width sizes the thumbnails.
	 */
	public void bind(YYBaseActivity activity, Tweet tweet ,int itemId,boolean showActions){
		this.activity = activity;
		this.tweet = tweet;
		this.userBase = this.tweet.getUserBase();
		this.imageList = tweet.getListImage();
		this.itemId = itemId;
		// The item number travels on the praise view's tag and is read back in onClick.
		praiseText.setTag(R.id.item_id, itemId);
		this.showActions = showActions;

		//计算图片尺寸
		this.imagePadding = (int) context.getResources().getDimension(R.dimen.image_preview_left_right_padding);
		// Usable row width is the display width minus the my_publish_tweet_img dimension and the
		// padding on both sides. For example, 1080 − 60 − 2·10 = 1000.
		int windowWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() - context.getResources().getDimension(R.dimen.my_publish_tweet_img) - imagePadding * 2);
		// Three square cells share the row, so the example gives 333 by 333 pixels, with integer
		// division dropping the remainder.
		imageWidth = windowWidth/3;
		imageHeight = windowWidth/3;

		// The count label takes a thumbnail's inner height: 333 − 2·10 = 313 in the example.
		int pictureSizeH = imageHeight - imagePadding * 2;
		pictureSizeText.setHeight(pictureSizeH);

		if(userBase != null && userBase.getImage() != null){
			if(!TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
				final String headurl = userBase.getImage().getThumbnailUrl();
				// The avatar keeps its URL as a tag, and the loader gets the view's layout size so
				// it can scale the bitmap to fit.
				this.headImage.setTag(headurl);
				final int width = headImage.getLayoutParams().width;
				final int height = headImage.getLayoutParams().height;
				this.headImage.setTag(headurl);
				YYApplication.getInstance().getImageLoader().loadImage(headurl, ImageUtil.getImageListener(this.headImage, defaultBitmap, defaultBitmap), width, height, true);
			}
		}
		this.nameText.setText(userBase.getNickName());

		if(imageList != null && imageList.size() > 0){

			imageLayout.setVisibility(View.VISIBLE);

			addImageViews();

			// Only three thumbnails are drawn, so the count label appears from four images upward
			// to show the full total, formatted through str_my_join_format.
			if(imageList.size() >= 4) {
				pictureSizeText.setVisibility(View.VISIBLE);
				String countText = String.format(context.getString(R.string.str_my_join_format), imageList.size());

				pictureSizeText.setText(countText);
			}else{
				pictureSizeText.setVisibility(View.GONE);
			}
		}else{
			pictureSizeText.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
		}

		String time = tweet.getTime();
		if(!StringUtil.isEmpty(time))
			this.timeText.setText(DateFormatter.formatTime(time));

		if(TextUtils.isEmpty(tweet.getText())){
			signatureText.setVisibility(View.GONE);
		}else{
			signatureText.setText(tweet.getText());
			signatureText.setVisibility(View.VISIBLE);
		}



		// The age gets the 岁 suffix; for example, 25 becomes "25岁".
		String age = String.valueOf(userBase.getAge()) + "岁";
		this.ageText.setText(age);

		//如果地区为空则隐藏
		if(userBase.getArea() != null ){
			this.areaText.setVisibility(View.VISIBLE);
			this.areaText.setText(String.valueOf(userBase.getArea().getProvinceName()));
		}else{
			this.areaText.setVisibility(View.GONE);
		}


		//设置标签
		if(tweet.getTag() != null){
			this.tagText.setText(tweet.getTag().getText());
		}else{
			// An empty string clears any tag text left from a previous binding.
			this.tagText.setText("");
		}
		
		this.praiseText.setText(String.valueOf(tweet.getPraiseNum()));
		this.commentCountText.setText(String.valueOf(tweet.getCommentNum()));

		//精选标签
		int sele = tweet.getIsSelect() == 1? View.VISIBLE:View.GONE;
		this.selectedImage.setVisibility(sele);

		//设置点赞、评论按钮状态
		if(showActions && tweet.getUserBase() != null) {
			// Praising is enabled only when actions are shown, a current user exists, the tweet
			// belongs to someone else of the other gender, and the tweet is not yet praised. The
			// other branches below show the praise_n icon.
			User currenUser = YYApplication.getInstance().getCurrentUser();
			if (currenUser != null){
				// The user cannot praise their own tweet.
				if(currenUser.getId().equals(tweet.getUserBase().getId())){
					int draw = R.drawable.user_fresh_praise_n;
					praiseText.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
					praiseText.setClickable(false);
					commentCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_comment_n, 0, 0, 0);

				}else{
					// Sharing the author's gender also disables praising.
					if(currenUser.getGender() == tweet.getUserBase().getGender()){
						int draw = R.drawable.user_fresh_praise_n;
						praiseText.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
						praiseText.setClickable(false);
						commentCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_comment_n, 0, 0, 0);
					}else if(currenUser.getGender() != tweet.getUserBase().getGender()){

						//设置是否点赞状态
						if(tweet.getIsPraise() == 1){
							int draw = R.drawable.user_fresh_praise_n;
							praiseText.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
							praiseText.setClickable(false);
							commentCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_comment_n, 0, 0, 0);
						}else{
							// For a tweet not yet praised, the praise_s icon marks it active and
							// this view becomes its click listener, which leads to onClick and
							// sendPraise.
							int draw = R.drawable.user_fresh_praise_s;
							praiseText.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
							praiseText.setClickable(true);
							praiseText.setOnClickListener(this);
						}

						// Whenever the genders differ, the comment icon uses the active style,
						// whether the tweet is praised or not.
						commentCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_comment_s, 0, 0, 0);
					}else{
						int draw = R.drawable.user_fresh_praise_n;
						praiseText.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
						praiseText.setClickable(false);
						commentCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_comment_n, 0, 0, 0);
					}
				}
			}
		}else {
			// With actions hidden, only the icons are set; clickability is not changed here.
			praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_n, 0, 0, 0);
			commentCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_comment_n, 0, 0, 0);
		}
	}

	/**
	 * 生成子View
	 */
	private void addImageViews(){
		// Thumbnails are rebuilt on every bind, so those from the previous tweet are removed
		// first.
		imageContainer.removeAllViews();
		// The i != 3 test stops after three images and leaves the rest to the count label.
		for(int i=0;i<imageList.size() && i != 3;i++){
			ImageView imageView = new ImageView(context);
			// The padding sits inside the imageWidth × imageHeight cell, so the visible picture is
			// the cell less imagePadding on each side.
			imageView.setPadding(imagePadding,imagePadding,imagePadding,imagePadding);
			imageView.setImageResource(R.drawable.my_tweet_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams layoutParams = new LayoutParams(imageWidth,imageHeight);
			imageView.setLayoutParams(layoutParams);
			final String url = imageList.get(i).getThumbnailUrl();
			// The URL tag lets loadImage's callback check that the bitmap still belongs to this
			// view.
			imageView.setTag(url);
			loadImage(imageView,url);
			imageContainer.addView(imageView);
		}
	}

	private void initViews(Context context) {
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
		// Inflates my_join_view into this layout itself, so the ids below are found among its
		// children.
		rootView = LayoutInflater.from(context).inflate(R.layout.my_join_view, this);
		headImage = (ImageView) rootView.findViewById(R.id.fresh_head_img);
		nameText = (TextView) rootView.findViewById(R.id.user_fresh_name);
		ageText = (TextView) rootView.findViewById(R.id.user_age);
		areaText = (TextView) rootView.findViewById(R.id.user_area);
		timeText = (TextView) rootView.findViewById(R.id.user_fresh_time);
		tagText = (TextView) rootView.findViewById(R.id.user_fresh_tag_name);
		praiseText = (TextView) rootView.findViewById(R.id.user_fresh_header_praise);
		// itemId is still 0 at this point; bind overwrites the tag with the real value.
		praiseText.setTag(R.id.item_id, itemId);
		commentCountText = (TextView) rootView.findViewById(R.id.user_fresh_header_comment);
		signatureText = (TextView) rootView.findViewById(R.id.user_fresh_signature);
		signatureText.setMaxLines(3); //设置默认最大行数
		signatureText.setEllipsize(TextUtils.TruncateAt.END);//超出之后以省略号结尾
		selectedImage = (ImageView) rootView.findViewById(R.id.my_published_img);
		pictureSizeText = (TextView) rootView.findViewById(R.id.picture_size);
		imageLayout = (RelativeLayout) rootView.findViewById(R.id.recycler);
		imageContainer = (LinearLayout) rootView.findViewById(R.id.dynamic_view);
	}

	/**
	 * 加载图片
	 * @param imageView 用于显示的视图
	 * @param url 链接
	 */
	private void loadImage(final ImageView imageView, String url){
		// Volley's ImageLoader calls onResponse at once, with a null bitmap when nothing is
		// cached, and again when the download completes. The null check keeps the my_tweet_bg
		// placeholder until then.
		YYApplication.getInstance().getImageLoader().get(url,new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A stack trace (the cause's, or the error's own if there is no cause) is printed
				// only when the error has no message. Errors that carry a message are dropped
				// silently.
				if (error != null && StringUtil.isEmpty(error.getMessage())) {
					Throwable t = error.getCause();
					if (t != null)
						t.printStackTrace();
					else
						error.printStackTrace();
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
				// A result is ignored unless its request URL equals the view's current tag, so a
				// late response cannot overwrite a view that now shows another URL.
				if (arg0 != null && imageView != null && arg0.getRequestUrl().equals((String) imageView.getTag())) {
					Bitmap bitmap = arg0.getBitmap();

					if (null != bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}, imageWidth, imageHeight);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.user_fresh_header_praise) {
			//点击点赞
			itemId = (Integer) view.getTag(R.id.item_id);
			// An already praised tweet sends no request, though the analytics event below still
			// counts the tap.
			if(tweet != null && tweet.getIsPraise() != 1) {
				sendPraise();
			}
			Analytics.onEvent(context, "praiseBtnClick");
		}
	}

	/**
	 * 发送点赞请求
	 */
	private void sendPraise() {
		if (tweet != null) {
			// The request carries the author's id and the tweet id. Replies come back through this
			// view's ResponseListener methods.
			PraiseTweetRequest praiseTweetRequest = new PraiseTweetRequest(tweet.getUserBase().getId(),tweet.getId());
			RequestManager.getInstance().request(praiseTweetRequest, PraiseTweetResponse.class, this);
		}
	}

	@Override
	public void onResponeStart(String request) {
		// Shows a loading dialog when the request starts; onSuccess and onFailure dismiss it.
		if(activity!=null)
			activity.showLoadingDialog("正在加载中...");
	}

	@Override
	public void onLoading(String arg0, long arg1, long arg2) {
	}

	@Override
	public void onSuccess(String arg0, Object arg1) {
		if (arg1 != null) {
			if(arg1 instanceof PraiseTweetResponse){
				PraiseTweetResponse praiseTweetResponse = (PraiseTweetResponse) arg1;
				if (praiseTweetResponse != null
						&& praiseTweetResponse.getIsSucceed() == 1) {
					// The model is updated first, so the icon choice below and the copies saved
					// and posted afterwards see the praised state.
					tweet.setIsPraise(1);
					// The count rises by one locally, for example from 7 to 8, without a refetch.
					int praise = (int) (tweet.getPraiseNum() + 1);
					tweet.setPraiseNum(praise);
					praiseText.setText(String.valueOf(praise));
					// isPraise was just set to 1, so this always picks praise_n.
					int res = tweet.getIsPraise() == 1? R.drawable.user_fresh_praise_n:R.drawable.user_fresh_praise_s;
					praiseText.setCompoundDrawablesWithIntrinsicBounds(
							res, 0, 0, 0);
					ToastUtil.showToast("点赞成功");
					// Saves the updated tweet through MessageFilter, then posts a
					// TweetPraisedEvent with the new count for subscribers of the event bus.
					MessageFilter.getInstance().updateTweet(tweet);
					com.app.drawables.EventBus.getDefault().post(new TweetPraisedEvent(praise, true,tweet));
				  } else {
					  ToastUtil.showToast("点赞失败");
				  }
				}else {
					ToastUtil.showToast("点赞失败");
				}
			}else {
				ToastUtil.showToast("点赞失败");
			}
		// The dialog is dismissed on every onSuccess path, including a rejected praise.
		if(activity != null)
			activity.dismissLoadingDialog();
		}

	@Override
	public void onFailure(String arg0, Throwable arg1, int arg2, String arg3) {
		// A failed request only closes the dialog: no toast is shown and the tweet stays
		// unpraised.
		if(activity!=null)
			activity.dismissLoadingDialog();
	}
}
