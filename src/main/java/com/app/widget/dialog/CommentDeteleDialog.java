/*
 * Confirms deleting a comment and can show a custom title and message. newInstanceWithText keeps
 * the text in fields that are written to the saved Bundle, so a recreated dialog shows the same
 * text. newInstance leaves both fields null, and the layout's own text stays. On sure, the dialog
 * asks the host activity to delete the comment when that activity is UserTweetDetailsActivity,
 * then calls any listener set through setListener, then closes; cancel or a tap outside only
 * closes.
 */
package com.app.widget.dialog;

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
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.UserTweetDetailsActivity;
import com.yy.util.strings.StringUtil;

public class CommentDeteleDialog extends DialogFragment {

    private CommentDeleteListener listener;

	private String title,message;

    public static CommentDeteleDialog newInstance() {
        CommentDeteleDialog newFragment = new CommentDeteleDialog();
        return newFragment;
    }

    public CommentDeteleDialog() {
	}


    public void setListener(CommentDeleteListener listener) {
        this.listener = listener;
    }

	/**
	 * Title and message are kept in instance fields, and onSaveInstanceState keeps them for a
	 * dialog that the system recreates.
	 */
	public static CommentDeteleDialog newInstanceWithText(String title,String message) {
		return new CommentDeteleDialog(title,message);
	}

	/**
	 * The system recreates fragments through the no-arg constructor, so values set here reach a
	 * recreated dialog only through onSaveInstanceState and onCreate.
	 */
	public CommentDeteleDialog(String title,String message) {
		this.message = message;
		this.title = title;
	}
    @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
         // These keys must match the ones written in onSaveInstanceState.
         if (savedInstanceState != null) {
             title = savedInstanceState.getString("title");
             message = savedInstanceState.getString("message");
         }
     }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }

   @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
         // Inflate the layout to use as dialog or embedded fragment
         View v = inflater.inflate(R.layout.tweet_comment_dialog, container, false);

		TextView textView = (TextView) v.findViewById(R.id.text_view);
		// When the message is empty the text view keeps its text from the layout, and the title
		// below follows the same rule.
		if (!StringUtil.isEmpty(message)) {
			textView.setText(message);
		}
		TextView titleView = (TextView) v.findViewById(R.id.title_view);
		if (!StringUtil.isEmpty(title)) {
			titleView.setText(title);
		}
        Button cancel = (Button)v.findViewById(R.id.cancel_id);
        cancel.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				dismiss();
 			}
         });

        Button sure = (Button)v.findViewById(R.id.sure_id);
        sure.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {

				// Both paths can run for one tap: the host's deleteComment when the host is
				// UserTweetDetailsActivity, and the listener when one was set. The listener is not
				// saved, so a recreated dialog has none.
				if(getActivity() instanceof UserTweetDetailsActivity){
					((UserTweetDetailsActivity)getActivity()).deleteComment();
				}

                if (listener !=null){
                    listener.sure();
                }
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
			// Reached when show runs after the host saved its state; the add is committed with
			// state loss allowed so the dialog still appears.
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		}
	}


    public interface CommentDeleteListener {
        public void sure();
    }
}
