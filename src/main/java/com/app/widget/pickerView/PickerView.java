/*
 * Draws a vertical column of integer values from minValue to maxValue, with the value in the
 * centre row counted as selected. Dragging moves scrollOffset directly through moveTo, which
 * clamps it and recomputes value. A fast release hands the offset to FlingScroller, and the
 * scrollStep runnable replays each frame until it settles on a row. A slow release or
 * changeValueByOne goes through scrollToRow, which animates to an exact row. Set the bounds before
 * calling setValue, because each bound setter re-clamps the stored value.
 */
package com.app.widget.pickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 数字选择器：竖排的一列值（有 displayedValues 时显示它们），正中一行是当前值。拖动、快速滑动（惯性由
 * FlingScroller 计算）或 changeValueByOne 换值，停下时对齐到最近的一行；当前值一变就告诉监听者
 */
public class PickerView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final FlingScroller scroller;
	/**
	 * Pixel height of one row; scrollOffset and every fling limit are measured in multiples of it.
	 */
	private final int rowHeight;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float lastY;
	private int minValue;
	private int maxValue;
	private int value;
	private String[] displayedValues;
	/** 滚过的距离：值 v 在正中时为 (v - minValue) * rowHeight */
	private int scrollOffset;
	private OnValueChangeListener listener;

	/** 滚动的每一帧：走到滚动器的位置，滑停时对齐到最近的一行 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// When the scroller reports no further step, nothing moves and no new frame is posted.
			if (!scroller.computeScrollOffset()) {
				return;
			}
			moveTo(scroller.getCurrY());
			if (scroller.isFinished()) {
				// The fling may stop between rows; moveTo has already rounded value to the nearest
				// row, so this snaps to it. When the offset is already aligned, dy is 0 and the
				// frame loop ends.
				scrollToRow(value);
			} else {
				postOnAnimation(this);
			}
		}
	};

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Forty density-independent pixels, so density 2 gives 80 px rows.
		rowHeight = (int) (40 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		scroller = new FlingScroller(context, null);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setMinValue(int minValue) {
		// Example: with max still 0, setMinValue(1) clamps value to 1, and a later setMaxValue(10)
		// keeps it at 1. Setting the value before both bounds therefore loses it.
		this.minValue = minValue;
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setValue(value);
	}

	/** 各值显示的文字，第 i 个对应 minValue + i */
	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		invalidate();
	}

	/** 是否可直接输入值：这个选择器没有输入框，只能滚动选择 */
	public void setEditTextInput(boolean editTextInput) {
	}

	/** 直接换成该值（限在最小、最大值之间），不通知监听者 */
	public void setValue(int value) {
		// Clamps without notifying; for example, min 0, max 5 and value 9 store 5 with offset 5 *
		// rowHeight.
		this.value = Math.max(minValue, Math.min(maxValue, value));
		scrollOffset = (this.value - minValue) * rowHeight;
		invalidate();
	}

	/** 滚到下一个（increment）或上一个值 */
	public void changeValueByOne(boolean increment) {
		// Stops a running fling first, so scrollToRow measures from the offset where the content
		// actually sits.
		scroller.setFinished(true);
		// Past either end, scrollToRow clamps the target back to the current value and nothing
		// moves.
		scrollToRow(increment ? value + 1 : value - 1);
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			// The tracker is obtained on the first event of a gesture and recycled on ACTION_UP.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.setFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up makes getY smaller, so the offset grows and larger values come
			// to the centre.
			moveTo(scrollOffset + (int) (lastY - event.getY()));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Pixels per second, capped at the system maximum fling speed.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				// The velocity is negated because a downward finger (positive Y velocity) must
				// reduce the offset. The fling is bounded to the same 0..(max-min)*rowHeight range
				// that moveTo enforces.
				scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, (maxValue - minValue) * rowHeight);
				postOnAnimation(scrollStep);
			} else {
				scrollToRow(value);
			}
			break;
		}
		// Returning true keeps the move and up events of this gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Baseline that centres a line of text vertically in the view.
		float middle = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
		for (int v = minValue; v <= maxValue; v++) {
			// Example: rowHeight 80, minValue 0 and scrollOffset 80 put value 1 exactly on the
			// middle line.
			float y = middle + (v - minValue) * rowHeight - scrollOffset;
			// Draws only rows within one row height of the visible area.
			if (y > -rowHeight && y < getHeight() + rowHeight) {
				// When displayedValues is set, it needs at least maxValue - minValue + 1 entries.
				canvas.drawText(displayedValues == null ? String.valueOf(v) : displayedValues[v - minValue], getWidth() / 2f, y, paint);
			}
		}
	}

	/** 平滑滚到该值所在的行（限在范围内） */
	private void scrollToRow(int row) {
		row = Math.max(minValue, Math.min(maxValue, row));
		int dy = (row - minValue) * rowHeight - scrollOffset;
		if (dy != 0) {
			// Animates the remaining distance to the target row over 200 ms.
			scroller.startScroll(0, scrollOffset, 0, dy, 200);
			postOnAnimation(scrollStep);
		}
	}

	/** 滚到该位置（限在范围内），正中的值变了就通知监听者 */
	private void moveTo(int offset) {
		scrollOffset = Math.max(0, Math.min((maxValue - minValue) * rowHeight, offset));
		int old = value;
		// Example: offset 130 and rowHeight 80 give 1.625, which rounds to 2, so value becomes
		// minValue + 2.
		value = minValue + Math.round((float) scrollOffset / rowHeight);
		// During a drag, the listener fires each time a new row crosses the centre, not once per
		// gesture.
		if (value != old && listener != null) {
			listener.onValueChange(this, old, value);
		}
		invalidate();
	}

	public interface OnValueChangeListener {
		void onValueChange(PickerView picker, int oldVal, int newVal);
	}
}
