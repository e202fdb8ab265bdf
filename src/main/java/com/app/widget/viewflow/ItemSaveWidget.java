/*
 * Builds a vertical strip of three inflated save rows, all hidden at first, and shows exactly one
 * at a time with its save button enabled or disabled. Each SaveItemHolder stores itself as its row
 * view's tag, which is how setItemClickListener and showItem get the holder back from
 * getChildAt(index). Indexes must be 0 to 2: any other index makes getChildAt return null and the
 * getTag call fails.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.yy.util.DebugLog;

public class ItemSaveWidget extends LinearLayout{
	private Context context;

	public ItemSaveWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public ItemSaveWidget(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#F5F5F5"));
		
		// All three rows are created once here; showItem only toggles visibility and never
		// inflates new rows.
		for(int i = 0; i < 3; i++){
			View rootView = new SaveItemHolder(context).getRootView();
			rootView.setVisibility(View.GONE);
			addView(rootView, i);
		}
	}
	
	public void setItemClickListener(int index, View.OnClickListener listener){
		// The tag set in the SaveItemHolder constructor is what links a child view back to its
		// holder.
		SaveItemHolder holder = (SaveItemHolder)getChildAt(index).getTag();;
		holder.setClickListener(listener);	
	}
	
	public void showItem(boolean enalbed, int index){
		if(DebugLog.isDebug) DebugLog.d("test", "index=" + index);
		
		// Hiding every row first leaves exactly one visible after the call, e.g. showItem(true, 1)
		// leaves rows 0 and 2 gone.
		for(int i = 0; i < 3; i++){
			SaveItemHolder holder = (SaveItemHolder)getChildAt(i).getTag();
			holder.getRootView().setVisibility(View.GONE);
		}
		SaveItemHolder holder = (SaveItemHolder)getChildAt(index).getTag();
		holder.getRootView().setVisibility(View.VISIBLE);
		holder.setSaveEnabled(enalbed);
		
	}

	public class SaveItemHolder {
		View rootView;
		View saveButton;
		
		public SaveItemHolder(Context context){
			rootView = View.inflate(context, R.layout.save_item_layout, null);
			saveButton = rootView.findViewById(R.id.save);
			
			// Storing the holder as the tag lets the outer widget reach it from getChildAt without
			// keeping its own list.
			rootView.setTag(this);
		}
		
		
		/**
		 * Each state also swaps the background drawable, so the button's look follows the enabled
		 * flag.
		 */
		private void setSaveEnabled(boolean enabled){
			if (enabled) {
				saveButton.setEnabled(true);
				saveButton.setBackgroundResource(R.drawable.login_shape);
			} else {
				saveButton.setEnabled(false);
				saveButton.setBackgroundResource(R.drawable.btn_save_enable_shape);
			}
		}
		
		private void setClickListener(View.OnClickListener clickListener){
			saveButton.setOnClickListener(clickListener);
		}
		
		public View getRootView() {
			return rootView;
		}
	}


}
