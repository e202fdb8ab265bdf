/*
 * Plays a Movie by drawing the frame for the elapsed time and invalidating after each draw. While
 * paused, it keeps redrawing the stored frame time pausedAt. Resuming backdates startTime by that
 * amount so playback continues from the same frame.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF（Movie）的控件，可暂停
 */
public class GifView extends View {
	private Movie movie;
	private boolean paused;
	private long startTime;
	private int pausedAt;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		// Backdating by pausedAt starts the new movie at the last paused offset, which is 0 if it
		// was never paused.
		startTime = SystemClock.uptimeMillis() - pausedAt;
		requestLayout();
		invalidate();
	}

	public boolean isPaused() {
		return paused;
	}

	/** 暂停时停在当前帧，继续时从该帧播下去 */
	public void setPaused(boolean paused) {
		if (this.paused != paused) {
			if (paused) {
				pausedAt = frameTime();
			} else {
				startTime = SystemClock.uptimeMillis() - pausedAt;
			}
			this.paused = paused;
			invalidate();
		}
	}

	private int frameTime() {
		int duration = movie == null || movie.duration() <= 0 ? 1000 : movie.duration();
		// Example: 2500 ms elapsed on a 1000 ms movie gives frame 500. The 1000 ms fallback keeps
		// the modulo from dividing by zero when the duration is 0 or there is no movie.
		return (int) ((SystemClock.uptimeMillis() - startTime) % duration);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			movie.setTime(paused ? pausedAt : frameTime());
			movie.draw(canvas, 0, 0);
			if (!paused) {
				// Requesting the next draw right away drives the animation; paused views stop
				// redrawing.
				invalidate();
			}
		}
	}
}
