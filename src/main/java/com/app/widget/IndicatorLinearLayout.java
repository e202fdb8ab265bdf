/*
 * Turns a row of tab views into a ViewPager tab strip with a sliding underline. Each child must be
 * a LinearLayout whose first TextView is the title and whose second is the right-hand badge text.
 * The layout adds indicatorHeight to its measured height and draws a grey strip across that extra
 * band, with a coloured block one tab wide on top. As the pager's listener, it moves the block on
 * every scroll step, recolours tabs when a page is selected and forwards all three events to an
 * optional outer listener.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

public class IndicatorLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener{
    /**
     * Height before the indicator band is added; the band is drawn from here down.
     */
    private int viewHeight;
    private int tabCount;
    private int tabWidth;
    private int indicatorHeight = 4;
    /**
     * Left edge of the coloured block in pixels, set by updateIndicator.
     */
    private int indicatorX;
    /**
     * Static and public, so a change affects the unselected tabs of every instance.
     */
    public static int unselectedColor = Color.parseColor("#bbbbbb");
    
    private int selectedColor;
    private Paint fillPaint;
    private Paint strokePaint;
    private ViewPager viewPager;
    
    
    public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
	/**
	 * Starts at -1 so the first setCurrentState(0) from onFinishInflate is not skipped.
	 */
	private int currentState = -1;
    private ViewPager.OnPageChangeListener pageChangeListener;
    
    public IndicatorLinearLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Setting a background also makes the framework call onDraw, which a ViewGroup otherwise
        // skips.
        setBackgroundColor(Color.WHITE);
        
        TypedArray values =
                context.obtainStyledAttributes(attrs, R.styleable.IndicatorLinearLayout, 0, 0);
        
        //指示器颜色
        selectedColor =
                values.getColor(
                    R.styleable.IndicatorLinearLayout_indicatorColor,
                        getResources().getColor(
                                R.color.indicatorlinear_layout));
        
        values.recycle();
        
        //画笔，填充方式
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(selectedColor);
        fillPaint.setAntiAlias(true);
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(Color.parseColor("#dcdcdc"));
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs are counted once here; every loop that uses tabCount ignores children added later.
        tabCount = getChildCount();
        
        setCurrentState(0);
    }   
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight() + indicatorHeight;
        // Needs at least one child. Example: 1080 px wide with 3 tabs gives a tabWidth of 360.
        tabWidth = width / tabCount;
        setMeasuredDimension(width, height);
    }
    
    public void updateIndicator(int newPosition, float positionOffset) {
        // Page index plus fractional offset, times tab width: page 1 halfway to page 2 with a
        // tabWidth of 360 gives 540.
        this.indicatorX = (int)((newPosition + positionOffset) * tabWidth);
        invalidate();
    }
    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        //底部分隔线
        RectF selectedIndicatorRF = new RectF(indicatorX, viewHeight, indicatorX + tabWidth,viewHeight + indicatorHeight);        
        RectF dividerRI = new RectF(0,selectedIndicatorRF.top,getMeasuredWidth(),selectedIndicatorRF.bottom);
        // The divider is drawn first and the block over it, so the block covers the divider under
        // the current tab.
        canvas.drawRect(dividerRI, strokePaint);
        //底部颜色框
        canvas.drawRect(selectedIndicatorRF, fillPaint);       
        super.onDraw(canvas);
    }
    
    public void setViewPager(ViewPager pager) {
    	// For the same pager nothing is redone, so titles are not copied again and the listener is
    	// not set twice.
    	if (viewPager == pager) {
    		return;
    	}
    	if (viewPager != null) {
    		//clear as old pager
    		viewPager.setOnPageChangeListener(null);
    	}
    	PagerAdapter adapter = pager.getAdapter();
    	if (adapter == null) {
    		throw new IllegalStateException("ViewPager does not have adapter instance.");
    	}
    	viewPager = pager;
    	// Titles are copied only when the adapter is a FragmentPagerAdapter.
    	if (adapter instanceof FragmentPagerAdapter){
	        for(int i = 0; i<tabCount; i++){
	        	
	        	LinearLayout tabItem = (LinearLayout)getChildAt(i);
	        	
	        	TextView tab =   (TextView)tabItem.getChildAt(0);
	        	
	            CharSequence title = ((FragmentPagerAdapter)adapter).getPageTitle(i);
	            tab.setText((String)title);
	        }
    	}
        
        // From now on, page events come here and are passed on through pageChangeListener.
        pager.setOnPageChangeListener(this);
    }
    
    /** 设置 ViewPager 并切到第 position 页 */
    public void setViewPager(ViewPager pager, int position) {
        setViewPager(pager);
        // setCurrentItem may already select the tab through onPageSelected; the next call then
        // returns early because currentState already matches.
        viewPager.setCurrentItem(position);
        setCurrentState(position);
    }

    /** 第 index 个标签右侧的数字角标，背景为 drawable；count 不大于 0 时隐藏 */
    public void setBadge(int index, int count, int drawable) {
        TextView badge = getRightTextView(index);
        badge.setText(String.valueOf(count));
        badge.setBackgroundResource(drawable);
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }
    
    //重置状态
    private void resetTabColors(){
        // Sets every tab back to grey text and the plain background before one is highlighted.
        for(int i = 0; i<tabCount; i++){
            LinearLayout tabItem = (LinearLayout)getChildAt(i);
        	
        	TextView tab =   (TextView)tabItem.getChildAt(0);
        	TextView rightText =   (TextView)tabItem.getChildAt(1);
            tab.setTextColor(unselectedColor);
            rightText.setTextColor(unselectedColor);
            
            tabItem.setBackgroundResource(R.drawable.indicator_tab_bg);
        }
    }
    
    public void setCurrentState(int position) {
        // A repeated position returns early, which also stops setCurrentItem and onPageSelected
        // from calling each other in a loop.
        if (currentState != position) {
            currentState = position;
        } else {
            return;
        }
        resetTabColors();

        
        LinearLayout tabItem = (LinearLayout)getChildAt(position);
    	
        TextView tab =   (TextView)tabItem.getChildAt(0);
        TextView rightText =   (TextView)tabItem.getChildAt(1);
        tab.setTextColor(Color.parseColor("#333333"));
        rightText.setTextColor(getResources().getColor(R.color.indicatorlinear_layout));
        
        tabItem.setBackgroundResource(R.drawable.indicator_tab_bg_press);
        if (viewPager != null) {
        	// Keeps the pager in step when a tab is chosen from code rather than by swiping.
        	viewPager.setCurrentItem(position);
        }
        
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        // 更新主要内容的页面改变事件
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {    
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }    
        // 更新下标
        updateIndicator(position, positionOffset);
    }
    
    @Override
    public void onPageSelected(int position) {    
        //update current state
        setCurrentState(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }
    
	/**
	 * Call after inflation, since it binds one click listener per counted tab. The listener
	 * receives the tab's index, and a null listener makes clicks do nothing; the page itself is
	 * not changed here.
	 */
	public void setOnSwitchListener(final SwitchListener listener){
		for(int i = 0; i<tabCount; i++){
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSwitch(index);
					}
				}
			});
        }
	}
	public interface SwitchListener{
		public void onSwitch(int curIndex);
	}
    
    /**
     * Returns the badge view, which is the second child of tab pos; getLeftTextView returns the
     * title.
     */
    public TextView getRightTextView(int pos){
      return  (TextView)((LinearLayout)getChildAt(pos)).getChildAt(1);
    }
    
    public TextView getLeftTextView(int pos){
        return  (TextView)((LinearLayout)getChildAt(pos)).getChildAt(0);
      }
}
