/*
 * Turns elapsed animation time into scroll positions for two kinds of motion: a timed scroll
 * between two points, and a fling that decelerates from a start velocity. startScroll or fling
 * records the start and end points, the duration and the start time, and clears the finished flag.
 * The caller then calls computeScrollOffset on each frame and reads getCurrY. The mode field picks
 * the motion: 0 for a timed scroll, 1 for a fling. In flywheel mode, a fling started during
 * another keeps the old velocity when both axes point the same way.
 */
package com.app.widget.pickerView;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
	private int mode;

	private boolean finished = true;
	private Interpolator interpolator;

	private int startX;
	private int startY;
	private int finalX;
	private int finalY;

	private int minX;
	private int maxX;
	private int minY;
	private int maxY;

	private int currX;
	private int currY;
	private long startTime;
	private int duration;
	private float deltaX;
	private float deltaY;
	private float durationReciprocal;
	private float currVelocity;

	/**
	 * Pixels per inch: display density times Android's 160 dpi baseline.
	 */
	private final float physicalCoeff;

	/**
	 * Fling deceleration in pixels per second squared, set once from the system scroll friction.
	 */
	private float deceleration;

	private static float decelerationRate = (float) (Math.log(0.75) / Math
			.log(0.9));
	private static float inflexion = 800f;

	private boolean useFlywheel;

	private static float startTension = 0.4f;
	private static float endTension = 1.0f - startTension;
	/**
	 * Normalized distance covered at each whole percent of a fling's duration, indexes 0 to 100,
	 * read by computeScrollOffset in fling mode.
	 */
	private static final float[] splinePositions = new float[101];
	// Precomputes the normalized fling distance for each 1% of the fling duration
	static {
		// x_min is not reset per step; it carries over from the previous, smaller t, so each
		// bisection starts from the last answer.
		float x_min = 0.0f;
		for (int i = 0; i <= 100; i++) {
			float t = 1.0f * i / 100;
			float x_max = 1.0f;
			float a;
			float b;
			float coef;
			while (true) {
				// Bisects on a until the curve's time value coef is within 1e-5 of t; b and a then
				// give the distance stored for that percent.
				a = x_min + (x_max - x_min) / 2.0f;
				b = 3.0f * a * (1.0f - a);
				coef = a * a * a + b * ((1.0f - a) * startTension + endTension
						* a);
				if (Math.abs(coef - t) < 1e-05)
					break;
				if (coef > t)
					x_max = a;
				else {
					x_min = a;
				}
			}
			splinePositions[i] = (b + a * a * a);
		}
		// Pinned to exactly 1 so a fling that runs its full time ends at its full distance.
		splinePositions[100] = 1.0f;
		// The later declarations of these two fields have no initializer, so the values set here
		// stay.
		viscousFluidScale = 8.0f;
		viscousFluidNormalize = 1.0f;
		// Normalize is first set to 1 so viscousFluid(1) returns its raw value; the reciprocal
		// then makes viscousFluid(1) equal exactly 1.
		viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
	}

	public FlingScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}

	public FlingScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		this.interpolator = interpolator;
		this.physicalCoeff = (context.getResources().getDisplayMetrics().density * 160.0F);
		this.deceleration = computeDeceleration(ViewConfiguration
				.getScrollFriction());
		this.useFlywheel = flywheel;
	}

	private float computeDeceleration(float friction) {
		// gravity in inches per second squared
		return (386.0878F * this.physicalCoeff * friction);
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final int getCurrY() {
		return this.currY;
	}

	/**
	 * Meaningful after a fling: the start speed falls linearly with elapsed milliseconds. For
	 * example, with deceleration D and 500 ms passed, it returns currVelocity minus D times 0.25.
	 */
	public float getCurrVelocity() {
		return (this.currVelocity - this.deceleration * getTimePassed()
				/ 2000.0f);
	}

	public final int getStartY() {
		return this.startY;
	}

	public final int getFinalY() {
		return this.finalY;
	}

	/**
	 * Returns false only when already finished, so the call that reaches the end still returns
	 * true and the final position gets drawn.
	 */
	public boolean computeScrollOffset() {
		if (this.finished) {
			return false;
		}
		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);

		if (timePassed < this.duration) {
			switch (this.mode) {
			case 0:
				// Fraction of the duration elapsed, eased by the supplied interpolator or, when
				// none was given, by viscousFluid.
				float x = timePassed * this.durationReciprocal;
				float coef;
				if (this.interpolator == null)
					coef = viscousFluid(x);
				else {
					coef = this.interpolator.getInterpolation(x);
				}
				this.currX = (this.startX + Math.round(coef * this.deltaX));
				this.currY = (this.startY + Math.round(coef * this.deltaY));
				break;
			case 1:
				float t = (float) timePassed / this.duration;
				// Interpolates linearly between neighbouring table entries; t is below 1 here, so
				// index is at most 99 and index + 1 stays in range. Example: t = 0.255 gives index
				// 25 and a value halfway between entries 25 and 26.
				int index = (int) (100.0f * t);

				float t_inf = index / 100.0f;
				float t_sup = (index + 1) / 100.0f;
				float d_inf = splinePositions[index];
				float d_sup = splinePositions[(index + 1)];
				float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf;

				this.currX = (this.startX + Math.round(distanceCoef
						* (this.finalX - this.startX)));

				// Clamped to the fling bounds; because fling clamps the end point the same way, a
				// bounded fling can finish before its time runs out.
				this.currX = Math.min(this.currX, this.maxX);

				this.currX = Math.max(this.currX, this.minX);

				this.currY = (this.startY + Math.round(distanceCoef
						* (this.finalY - this.startY)));

				this.currY = Math.min(this.currY, this.maxY);

				this.currY = Math.max(this.currY, this.minY);

				if ((this.currX != this.finalX) || (this.currY != this.finalY))
					break;
				this.finished = true;

				break;
			}
		} else {
			this.currX = this.finalX;
			this.currY = this.finalY;
			this.finished = true;
		}
		return true;
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		this.mode = 0;
		this.finished = false;
		this.duration = duration;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		this.finalX = (startX + dx);
		this.finalY = (startY + dy);
		this.deltaX = dx;
		this.deltaY = dy;
		this.durationReciprocal = (1.0f / this.duration);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		// Projects the running fling's current speed onto its direction and adds it only when the
		// new velocity has the same sign on both axes.
		if ((this.useFlywheel) && (!this.finished)) {
			float oldVel = getCurrVelocity();

			float dx = this.finalX - this.startX;
			float dy = this.finalY - this.startY;
			float hyp = FloatMath.sqrt(dx * dx + dy * dy);
			float ndx = dx / hyp;
			float ndy = dy / hyp;

			float oldVelocityX = ndx * oldVel;
			float oldVelocityY = ndy * oldVel;
			if ((Math.signum(velocityX) == Math.signum(oldVelocityX))
					&& (Math.signum(velocityY) == Math.signum(oldVelocityY))) {
				velocityX = (int) (velocityX + oldVelocityX);
				velocityY = (int) (velocityY + oldVelocityY);
			}
		}

		this.mode = 1;
		this.finished = false;

		// Only the speed sets duration and distance; coeffX and coeffY split the distance between
		// the axes.
		float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY
				* velocityY);

		this.currVelocity = velocity;

		// Duration in ms is 1000 times (startTension * velocity / inflexion) raised to 1 /
		// (decelerationRate - 1); totalDistance uses the same base raised to decelerationRate /
		// (decelerationRate - 1), times inflexion.
		this.duration = ((int) (1000.0D * Math.exp(Math.log(startTension
				* velocity / inflexion)
				/ (decelerationRate - 1.0D))));
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;

		// A zero speed would divide by zero, so the coefficients fall back to 1.
		float coeffX = velocity == 0.0F ? 1.0F : velocityX / velocity;
		float coeffY = velocity == 0.0F ? 1.0F : velocityY / velocity;

		int totalDistance = (int) (inflexion * Math.exp(decelerationRate
				/ (decelerationRate - 1.0D)
				* Math.log(startTension * velocity / inflexion)));

		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;

		this.finalX = (startX + Math.round(totalDistance * coeffX));

		this.finalX = Math.min(this.finalX, this.maxX);

		this.finalX = Math.max(this.finalX, this.minX);

		this.finalY = (startY + Math.round(totalDistance * coeffY));

		this.finalY = Math.min(this.finalY, this.maxY);

		this.finalY = Math.max(this.finalY, this.minY);
	}

	private static float viscousFluidScale;
	private static float viscousFluidNormalize;

	/**
	 * Easing curve on 0..1: after scaling by viscousFluidScale it follows x - (1 - e^-x) below 1
	 * and an exponential approach toward 1 above, then is multiplied by viscousFluidNormalize.
	 */
	static float viscousFluid(float x) {
		x *= viscousFluidScale;

		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			// Equals the first branch's value at x = 1, so the two pieces meet.
			float start = 0.36787945f;
			x = 1.0f - (float) Math.exp(1.0f - x);
			x = start + x * (1.0f - start);
		}
		x *= viscousFluidNormalize;
		return x;
	}

	/**
	 * Milliseconds since the last startScroll or fling, on the same clock computeScrollOffset
	 * uses.
	 */
	public int getTimePassed() {
		return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
	}
}
