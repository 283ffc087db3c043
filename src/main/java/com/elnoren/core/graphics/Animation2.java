/*
 * A time-driven animation base class. Each call to update takes the current time and a Shape and
 * turns the time elapsed since startTime plus startOffset into a fraction from 0 to 1. It runs
 * that fraction through the interpolator and passes the result to applyTransformation, which
 * subclasses override to change the shape. The startNotified and ended flags make the listener's
 * start and end callbacks fire once per run. reset and setStartTime clear those flags, and finish
 * forces the end callback for a run that has begun.
 */
package com.elnoren.core.graphics;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Animation2 {
	
	boolean started = false;
	
	private boolean active = true;
	
	AnimationListener listener;
	long startOffset;
	Interpolator interpolator;
	/**
	 * A value of -1 means the start time is unset, so update adopts the first frame's time as the
	 * start.
	 */
	long startTime = -1;
	long duration = 600;
	boolean ended = false;
	boolean startNotified = false;
	
	boolean inverted = false;
	
	public Animation2() {
		initInterpolator();
	}
	
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	
	protected void initInterpolator() {
		if (interpolator == null) {
			interpolator = new AccelerateDecelerateInterpolator();
		}
	}
	
	public long getStartOffset() {
		return startOffset;
	}
	
	public void setDuration(long durationMillis) {
		if (durationMillis < 0) {
			throw new IllegalArgumentException("Animation duration cannot be negative");
		}
		this.duration = durationMillis;
	}
	
	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
		ended = false;
		startNotified = false;
		active = true;
	}
	
	public boolean update(long currentTime,Shape shape) {
		
		if (active) {
			if (startTime == -1) {
				startTime = currentTime;
			}
			
			final long startOffset = getStartOffset();
			final long duration = this.duration;
			float normalizedTime;
			if (duration != 0) {
				// For example, with start 1000, offset 200 and duration 600, time 1500 gives (1500
				// - 1200) / 600 = 0.5. Until the offset has passed, the value is negative and is
				// clamped to 0 below.
				normalizedTime = ((float) (currentTime - (startTime + startOffset))) / (float) duration;
			} else {

				// With zero duration there is nothing to interpolate, so the animation jumps to
				// its end value once the start time is reached.
				normalizedTime = currentTime < startTime ? 0.0f : 1.0f;
			}
			
			// The finished test comes before clamping, so any fraction past 1 ends the run.
			final boolean finished = normalizedTime >= 1.0f;
			active = !finished;
			
			normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
			if (inverted) {
				normalizedTime = 1.0f - normalizedTime; 
			}
			if (normalizedTime >= 0.0f && normalizedTime <= 1.0f) {
				final float interpolatedTime = interpolator.getInterpolation(normalizedTime);
								
				// The first applied frame is drawn even at fraction 0 so that the starting state
				// appears. After that, frames whose fraction is 0 are skipped.
				if (!startNotified) {
					if (listener != null) {
						listener.onAnimationStart(this);
					}
					applyTransformation(interpolatedTime, shape);
					startNotified = true;
				}else {					
					if (normalizedTime > 0.0f) {						
						applyTransformation(interpolatedTime,shape);
					}
				}
			}
			
			// The ended flag stops onAnimationEnd from firing a second time if finish is called
			// later.
			if (finished && !ended) {
				ended = true;
				if (listener != null) {
					listener.onAnimationEnd(this);
				}
			}
			
			return active;
		}
						
		return false;
	}
	
	public void start(Shape shape) {
		reset();
		started = true;
	}
	
	public boolean isStarted() {
		return started;
	}	
	
	protected void applyTransformation(float interp, Shape shape) {
		
	}
	
	public void reset() {
		active = true;
		started = false;
		startTime = -1;
		ended = false;
		startNotified = false;
	}
	
	public void finish() {
		// Only a run that has sent its start callback gets an end callback from finish.
		if (startNotified && !ended) {
			ended = true;
			if (listener != null) {
				listener.onAnimationEnd(this);
			}
		}
	}
	
	public void setInverted(boolean isInverted) {
		inverted = isInverted;
	}
	
}
