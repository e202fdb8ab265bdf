/*
 * Lays out every adapter item at once inside a LinearLayout, with no recycling or scrolling of its
 * own.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutAsListView extends LinearLayout {

    private BaseAdapter adapter;
    
    private OnClickListener itemClickListener;

	public LinearLayoutAsListView(Context context) {
		super(context);
	}
	
	public LinearLayoutAsListView(Context context, AttributeSet attrs){
		super(context, attrs); 
	}
	
	public void setAdpter(BaseAdapter adpter) {
	    this.adapter = adpter;
	    // Views are built only here, so later changes to the adapter's data show up only after
	    // setAdpter is called again.
	    removeAllViews();
	    addItemViews();
    }
	
	private void addItemViews() {
        if (adapter != null) {
            final int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // No convertView or parent is passed, so each item is built fresh.
                View itemView = adapter.getView(i, null, null);
                if (itemClickListener != null) {
                    itemView.setOnClickListener(itemClickListener);
                }
                addView(itemView, i);
            }
        }
    }

}
