package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;

public class AutoChangeLinesViewGroup extends ViewGroup {
    /**
     * Static, so every instance shares the values last loaded by loadDimens. The horizontal gap
     * follows each child in a row; the vertical gap sits above each row.
     */
    private static int verticalSpacing=10;// 垂直间距
    private static int horizontalSpacing=10;// 水平间距
    public AutoChangeLinesViewGroup(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens(context);
    }   
    public AutoChangeLinesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens(context);
    }
    public AutoChangeLinesViewGroup(Context context){
        super(context);
        loadDimens(context);
    } 
    private void loadDimens(Context context) {
        horizontalSpacing=(int) context.getResources().getDimension(R.dimen.nearby_releasse_thtem_tag_height);
        verticalSpacing=(int) context.getResources().getDimension(R.dimen.nearby_releasse_thtem_tag_width);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        final int count = getChildCount();
        int row = 0;// which row lay you view relative to parent  
        int lengthX = 0;    // right position of child relative to parent   
        int lengthY = 0; // bottom position of child relative to parent   
        for(int i = 0; i <count ; i++){
            final View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();  
            int height = child.getMeasuredHeight();  
            lengthX +=  width+horizontalSpacing;// width interval
            // Bottom of the current row. It uses this child's height, so rows assume equal
            // heights. Example: row 1, height 40, gap 10 gives 1*50+50=100, so the top is 60.
            lengthY = row*(verticalSpacing+height)+verticalSpacing+height;
            //if it can't drawing on a same line , skip to next line  
            if(lengthX > getWidth()){  
                // The child wraps to a new row starting at x=0, and the row width restarts from
                // this child alone.
                lengthX = width+horizontalSpacing;  
                // A child wider than the parent is clamped, so its right edge becomes
                // getWidth()-horizontalSpacing.
                if((lengthX) > getWidth()){//Maybe the current View is wider than a "line",
                                           //then limit the line length to parent's width  
                    lengthX = getWidth();  
                }                  
                row++;       
                lengthY = row*(verticalSpacing+height)+verticalSpacing+height;   
                child.layout(0,  
                       lengthY-height,  
                       lengthX-horizontalSpacing,  
                       lengthY);  
            }else{  
                // The gap trails each child. Example: first child 100 wide, gap 10 gives lengthX
                // 110, laid out from 0 to 100.
                child.layout(lengthX-width-horizontalSpacing,  
                       lengthY-height,  
                       lengthX-horizontalSpacing,  
                       lengthY);  
            }  
      }      
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);         
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);  
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);  
        // When both sizes are given, they are used as-is; the children still get their natural size.
        if(parentHeight>0&&parentWidth>0){
            measureChildren(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(parentWidth, parentHeight);
            return;
        }
        final int count = getChildCount();  
        int row = 0;// which row lay you view relative to parent  
        int lengthX = 0;    // right position of child relative to parent   
        int lengthY = 0; // bottom position of child relative to parent  
        for(int i = 0; i <count ; i++){  
            final View child = this.getChildAt(i);    
            // Children get their natural size, which is not limited by the parent width. The wrap
            // test below must match onLayout, or rows measure and lay out differently.
            child.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));  
            int width = child.getMeasuredWidth();  
            int height = child.getMeasuredHeight();  
            
            lengthX +=  width+horizontalSpacing;// width interval
            lengthY = row*(verticalSpacing+height)+verticalSpacing+height;
            //if it can't drawing on a same line , skip to next line  
            if(lengthX > parentWidth){  
                lengthX = width+horizontalSpacing;  
                if((lengthX) > parentWidth){//Maybe the current View is wider than a "line",then limit the line length to parent's width  
                    lengthX = parentWidth;  
                }                  
                row++;                
                lengthY = row*(verticalSpacing+height)+verticalSpacing+height;  
            }
      }       
        // Height is the bottom of the last row, or 0 with no children.
        setMeasuredDimension(parentWidth, lengthY);   
    }
}
