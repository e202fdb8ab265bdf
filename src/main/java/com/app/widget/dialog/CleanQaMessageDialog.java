/*
 * Asks the user to confirm an action with cancel and sure buttons. Sure calls the host's
 * onComplete and closes the dialog, while cancel or a tap outside the content only closes it. The
 * listener is the hosting context itself, taken in onAttach, so the dialog needs no arguments or
 * saved fields.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

public class CleanQaMessageDialog extends DialogFragment {
	private CleanQaMessageListener listener; 
	private TextView cancelView,sureView;
	
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 监听者是宿主
        listener = (CleanQaMessageListener) context;
    }

    @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
     }

   @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
         // Inflate the layout to use as dialog or embedded fragment
         View v = inflater.inflate(R.layout.dialog_clean_qa, container, false);
         
         cancelView = (TextView)v.findViewById(R.id.cancel);
         sureView = (TextView)v.findViewById(R.id.sure);
         
         cancelView.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				dismiss();
 			}
         });
         
         sureView.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				// listener is set in onAttach, which runs before the view exists, so it is in
 				// place by the time this button can be tapped.
 				listener.onComplete();
 				dismiss();
 			}
         });
         
         // A touch on the root view outside its first child counts as a tap outside the dialog and
         // closes it; returning false leaves the touch unconsumed.
         v.setOnTouchListener(new View.OnTouchListener() {

 			@Override
 			public boolean onTouch(View v, MotionEvent ev) {
 				if (v instanceof ViewGroup) {
 					// 获取对话框上的View.
 					View view = ((ViewGroup) v).getChildAt(0);
 					if (view != null) {
 						// 获取手指触屏位置.
 						float x = ev.getX();
 						float y = ev.getY();

 						// 获取对话框矩形区域，然后判断手指位置是不是处于这个区域.
 						final Rect frame = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
 						boolean isOutSide = !frame.contains((int) x, (int) y);
 						if (isOutSide) {
 							dismiss();
 						}
 						// 释放资源.
 						frame.setEmpty();
 					}
 				}
 				return false;
 			}

 		});
         
         
         return v;
     }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets the dialog close after the host has saved its state; plain
            // dismiss runs only if this call throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            // Reached when show runs after the host saved its state; the fragment is then added in
            // a transaction committed with state loss allowed.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public interface CleanQaMessageListener {
        public void onComplete();
    }
}
