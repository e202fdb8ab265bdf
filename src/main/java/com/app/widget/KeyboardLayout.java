/*
 * Tracks soft keyboard state from this view's bottom edge on each layout, treating the largest
 * bottom seen so far as the keyboard-closed position.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yy.util.DebugLog;

public class KeyboardLayout extends LinearLayout {

	private boolean keyboardOpen;

	private boolean keyboardInitialized;

	private int maxBottomY;

	private StateListener stateListener;

	public StateListener getOnKeyBoardStateChange() {
		return stateListener;
	}

	public void setOnKeyBoardStateChange(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!keyboardInitialized) {
			keyboardInitialized = true;
			this.maxBottomY = b;
			if (stateListener != null) {
				// initialized
				stateListener.onStateChange(-1);
			}
		} else {
			// This value only grows, so a taller layout later becomes the new closed height.
			maxBottomY = maxBottomY < b ? b : maxBottomY;
		}
		
		// Any bottom above the maximum counts as open, for example 1920 followed by 1100. -3 is
		// sent on every such layout, not just the first.
		if (keyboardInitialized && maxBottomY > b) {
			keyboardOpen = true;
			if (stateListener != null) {
				// keyboard shown
				stateListener.onStateChange(-3);
			}
		}
		// Returning to the maximum after being open, for example 1920 again, sends -2 once.
		if (keyboardInitialized && keyboardOpen && maxBottomY == b) {
			keyboardOpen = false;
			if (stateListener != null) {
				// keyboard hidden
				stateListener.onStateChange(-2);
			}
		}
		DebugLog.d("KeyboardLayout"+"  onLayout commentBarY ");
	}

	public interface StateListener {

		public void onStateChange(int state);
			
	}
}
