/*
 * Shows one Tweet passed in the intent as "tweet": its time, its HTML text and, when it has
 * images, a swipeable pager of those images that starts at the "imagePosition" extra. onCreate
 * copies the tweet's images into listImage. setData then picks between two layouts: the image
 * layout (initImage plus the bottom text) or a text-only layout with centered text. PicPageAdapter
 * builds each page from listImage and loads remote images through the application's image loader
 * using getImageListener. PicPageChangeListener keeps a "position/total" counter in the action bar
 * title, a short tap on the pager or on the centered text closes the screen, and onDestroy cancels
 * pending loads and clears the image cache.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.GalleryViewPager;
import com.analytics.agent.Analytics;
import com.yy.DeviceInfo;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.ActionBarFragment.OnActionBarClickListener;
import com.yy.util.DebugLog;
import com.yy.util.date.DateFormatter;
import com.yy.util.image.BitmapUtil;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新鲜事详情页
 */
public class NewThingDetailActivity extends YYBaseActivity implements OnTouchListener {
    
    /**
     * Tag attached to every image request from this screen, so onDestroy can cancel all of them
     * with one cancelRequests call.
     */
    private static final String LOAD_IMG_TAG = "NewThingDetailActivity";
        
    private ActionBarFragment actionBarFragment;
    
    private GalleryViewPager mPager;
    /**展示的界面的图片*/
    private PicPageAdapter adapter;
    /**当前展示的图片位置*/
    private int currentImagePosition = 0;

    /**
     * Placeholder bitmap, decoded by the first page that needs it and then shared by every later
     * page as both the default and the error image.
     */
    private Bitmap defaultBitmap;
    /** 每個img的width*/
    private int defaultWidth;
    /**
     * Paired with defaultWidth: initImage sets both from dimension resources, each instantiateItem
     * overwrites them from the screen width, and onResponse uses them as the minimum view size.
     */
    private int defaultHeight;
    
    /**
     * Images shown by the pager; filled once in onCreate and read by PicPageAdapter, so getCount
     * is zero when the tweet has none.
     */
    private List<Image> listImage = new ArrayList<Image>();
    
    /**
     * X coordinate recorded at ACTION_DOWN in onTouch and compared at ACTION_UP to tell a tap from
     * a swipe.
     */
    private int lengthCurrent = 0;

    /** 
     * @see YYBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base class sees the setting while it initialises.
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_thing_detail_layout);
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        initTitle();
        // Without a tweet there is nothing to show, so the screen finishes at once instead of
        // rendering empty views.
        Tweet tweet = (Tweet) getIntent().getSerializableExtra("tweet");
        if (tweet == null) {
            finish();
        } else {
            ArrayList<Image> images = tweet.getListImage();
            // A null image list is treated like an empty one and leads setData into the text-only
            // branch.
            if (images != null) {
                listImage.addAll(images);
            }
            // Starting page index; initImage sets the title only when this index is below the
            // image count.
            currentImagePosition = getIntent().getIntExtra("imagePosition", 0);
            setData(tweet);
        }
    }

    private void initTitle() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment);
        // The back button logs a "btnBack" analytics event before finishing the screen.
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new OnActionBarClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onEvent(mContext, "btnBack");
                finish();
            }
        });
        actionBarFragment.setBarBackgroundColor(R.color.black);
    }

    /**
     * Fills the publish time, then chooses a layout by image count: with images, the pager plus
     * the HTML text in the scrollable bottom view; without images, the text in the center view,
     * where a tap goes back.
     */
    private void setData(final Tweet tweet) {
        TextView textView = (TextView) findViewById(R.id.new_thing_tiem);
        //发布时间
        textView.setText(DateFormatter.formatTime(tweet.getTime(), 2));
        if (listImage.size() > 0) {
            initImage();
            textView = (TextView) findViewById(R.id.new_thing_bottom_text);
            //下面为底文字
            textView.setText(Html.fromHtml(tweet.getText()));
            textView.setVisibility(View.VISIBLE);
            // Restyles the links parsed by Html.fromHtml; a null result means the conversion
            // failed, and the text already set stays as it is.
            Spannable spannable = getSpannable(textView.getText());
            if (null != spannable) {
                textView.setText(spannable);
            }
            //文本可滚动
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }else {
            // In this branch textView still points at the time view, so this recolors the time
            // text before the variable is reassigned to the center view.
            textView.setTextColor(getResources().getColor(R.color.color_3b3b3b));
            //中间文字
            textView = (TextView) findViewById(R.id.new_thing_center_text);
            textView.setText(Html.fromHtml(tweet.getText()));
            textView.setVisibility(View.VISIBLE);
            Spannable spannable = getSpannable(textView.getText());
            if (null != spannable) {
                textView.setText(spannable);
            }
            //需要响应点击事件
            textView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Copies the text into a SpannableString and adds a NewClickableSpan over the exact start and
     * end of every URLSpan; the URLSpan itself stays. For "see <a>here</a>" the new span covers
     * characters 4 to 8. Any exception is printed and null is returned, so callers must keep their
     * existing text.
     */
    private Spannable getSpannable(CharSequence text){
        SpannableString spannable = null;

        try {
            spannable = new SpannableString(text);
            URLSpan[] spans = spannable.getSpans(0,text.length(),URLSpan.class);
            for(URLSpan urlSpan : spans){
                int start = spannable.getSpanStart(urlSpan);
                int end = spannable.getSpanEnd(urlSpan);
                spannable.setSpan(new NewClickableSpan(),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return spannable;
    }

    /**
     * Runs only when there are images: it reads the default size from resources, then attaches the
     * adapter, start page, page listener and touch handler. The title is 1-based, e.g. index 2 of
     * 5 images gives "3/5".
     */
    private void initImage() {
        defaultWidth = (int) getResources().getDimension(R.dimen.image_preview_big_img_width);
        defaultHeight = (int) getResources().getDimension(R.dimen.image_preview_big_img_height);
        mPager = (GalleryViewPager) findViewById(R.id.pager);
        adapter = new PicPageAdapter();
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(currentImagePosition);
        mPager.setOnPageChangeListener(new PicPageChangeListener());
        if (listImage != null && listImage.size() > currentImagePosition) {
            actionBarFragment.setTitle((currentImagePosition + 1) + "/" + adapter.getCount());
        }
        // The activity's onTouch lets a tap on the pager close the screen while swipes still
        // change pages.
        mPager.setOnTouchListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // After the base teardown this cancels all pending requests and this screen's image loads
        // and clears the shared image cache. It then swaps in an empty layout and drops the pager
        // and adapter, so this activity no longer holds the page views and their bitmaps.
        super.onDestroy();
        RequestManager.getInstance().cancelAll();
        YYApplication.getInstance().getImageLoader().cancelRequests(LOAD_IMG_TAG);
        YYApplication.getInstance().clearImageCache();
        setContentView(R.layout.view_null);
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        adapter = null;
    }

    
    /**
     * 图片请求回调
     * @param view 显示图片的控件
     * @param defaultImage 无图片时显示的图片
     * @param errorImage 请求失败时显示的图片
     * @return
     */
    @SuppressWarnings("deprecation")
    public ImageListener getImageListener(final View view, final Bitmap defaultImage, final Bitmap errorImage) {
        // Returns a listener bound to one view. An error shows errorImage and hides the sibling
        // progress view. A response with a bitmap sets that bitmap, hides the progress view and
        // enforces the minimum size. A response with a null bitmap shows defaultImage instead.
        return new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(errorImage != null){
                    setImage(view, errorImage);
                }
                
                try {
                    // The image view is expected to sit in a FrameLayout that also holds
                    // R.id.image_progress; if the parent is another type or the progress view is
                    // missing, the exception is printed and the image stays as set.
                    FrameLayout frameLayout = (FrameLayout) view.getParent();
                    View progressView = frameLayout.findViewById(R.id.image_progress);
                    progressView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                Bitmap bmp = response.getBitmap();
                if (bmp != null) {
                    // The tag holds the URL that instantiateItem asked for. A bitmap whose request
                    // URL ImageUtil.isSameUrl does not match is dropped, so a late reply cannot
                    // overwrite a newer image. An empty tag accepts any bitmap.
                    String url = (String) view.getTag();  

                    if(!StringUtil.isEmpty(url)) {
                        if(ImageUtil.isSameUrl(url, response.getRequestUrl())) {
                            setImage(view, bmp);
                        }
                    }else {
                        setImage(view, bmp);
                    }
                    try {
                        FrameLayout frameLayout = (FrameLayout) view.getParent();
                        View progressView = frameLayout.findViewById(R.id.image_progress);
                        progressView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keeps the loaded view at least the default size last computed in
                    // instantiateItem.
                    view.setMinimumHeight(defaultHeight);
                    view.setMinimumWidth(defaultWidth);
                } else if(defaultImage != null){
                    setImage(view, defaultImage);
                }

            }

            @SuppressWarnings("deprecation")
            private void setImage(final View view, final Bitmap bitmap) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        };
    }


    /**
     * 设置展示大图的viewpage的adapter
     */
    public class PicPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listImage != null ? listImage.size() : 0;
        }

        /**
         * 获取当前item对应的image
         */
        public Image getItem(int position) {
            // An out-of-range position returns null, and instantiateItem then adds an empty page
            // instead of throwing.
            return listImage != null && position < listImage.size() ? listImage.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page view itself is the key returned by instantiateItem, so a page matches only
            // its own view.
            return view.equals(obj);
        }

        @Override
        public int getItemPosition(Object obj) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is freshly inflated and never reused, so destroyItem only has to remove it
            // from the container.
            View v = View.inflate(mContext, R.layout.image_item, null);
            ImageView iv = (ImageView)v.findViewById(R.id.image_view);
            Image image = getItem(position);
            if (iv != null && image != null) {
                if (defaultBitmap == null) {
                    defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.download_image_bg_0);
                }
                //获取屏幕尺寸,计算默认图片的长宽，减去左右的padding
                int screenWidth = DeviceInfo.getInstance().getScreenWidth();
                float padding = getResources().getDimension(R.dimen.image_preview_left_right_padding) * 2;
                int imageViewWidth = (int) (screenWidth - padding);
                if(DebugLog.isDebug) {
                    DebugLog.log("screenWidth === "+screenWidth+", padding "+padding+imageViewWidth);
                }
                // Width and height come from the usable width in a 9:11 ratio. Integer division
                // first rounds down, e.g. 1000 px gives 111, so the width is 999 and the height
                // 1221. A zero or negative width keeps the previous values.
                if(imageViewWidth > 0) {
                    defaultWidth = imageViewWidth / 9 * 9;
                    defaultHeight = imageViewWidth / 9 * 11;
                }
                if(DebugLog.isDebug) {
                    DebugLog.log("imageViewWidth === " + iv.getWidth()+"defaultWidth ==== "+defaultWidth+", defaultHeight ==== "+defaultHeight);
                }
                String url = image.getImageUrl();
                // The tag is set before loading so onResponse can check that the reply still
                // matches this view.
                iv.setTag(url);
                if (!StringUtil.isEmpty(url)) {
                    if (url.startsWith("http://")) {
                        YYApplication.getInstance()
                        .getImageLoader().loadImage(url, LOAD_IMG_TAG, getImageListener(iv, defaultBitmap, defaultBitmap), defaultWidth, defaultHeight);
                    } else {
                        try {
                            Bitmap bitmap = BitmapUtil.decodeBitmap(url, defaultWidth,
                                        defaultHeight);
                       
                            iv.setImageBitmap(bitmap);
                            try {
                                FrameLayout frameLayout = (FrameLayout) iv.getParent();
                                View progressView = frameLayout.findViewById(R.id.image_progress);
                                progressView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                
            }

            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup view) {

        }

    }
    
    private class PicPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the title in step with swiping, 1-based over the current image count.
            actionBarFragment.setTitle((position + 1) + "/" + adapter.getCount());
        }
        
    }
    /* （非 Javadoc）
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /* （非 Javadoc）
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 轻触（水平移动小于8像素）时关闭页面
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the X axis counts. ACTION_DOWN stores x, and an ACTION_UP less than 8 px away
        // closes the screen: down at 100 and up at 105 gives 5 and goes back, while up at 300
        // counts as a swipe. Other actions are ignored. Returning false leaves the event to the
        // pager, so paging still works.
        int lengthNew = 0;
        lengthNew = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lengthCurrent = lengthNew;
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(lengthNew - lengthCurrent) < 8) {
                    onBackPressed();
                } else {
                    // After a swipe the stored x moves to the release point; the next ACTION_DOWN
                    // replaces it anyway.
                    lengthCurrent = lengthNew;
                }
                break;
        }
        return false;
    }
    
    /**
     * Draws link ranges without underline, on a transparent background and in color_f25e3d. Its
     * onClick is empty, so this span itself does nothing when tapped.
     */
    private class NewClickableSpan extends ClickableSpan{

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);  //去掉下划线
            ds.bgColor = Color.TRANSPARENT;//设置背景颜色
            ds.setColor(mContext.getResources().getColor(R.color.color_f25e3d)); //设置文本颜色
        }
    }
}
