/*
 * A circle whose size follows the voice volume, drawn with an optional fading pulse ring. start
 * launches two worker threads, which share the package-private size and pulse fields with this
 * view and its handler. stop only sets closing and installs finishListener. stopped turns true
 * only when that listener runs or the view is detached.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvoro.R;

/**
 * A circle that grows with the voice's volume and sends out pulses while listening.
 */
public class HeartBeatShapeView extends View {

	int currentSize;
	int targetSize;
	float baseSize;
	float pulseSize;
	int pulseAlpha;
	boolean pulseActive = false;
	/**
	 * Volatile, so writes to these flags are visible across threads.
	 */
	volatile boolean stopped = true;
	volatile boolean closing = false;
	final HeartBeatHandler heartBeatHandler;
	OnActionListener finishListener;
	private final Paint paint;

	public HeartBeatShapeView(Context context) {
		this(context, null);
	}

	public HeartBeatShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		heartBeatHandler = new HeartBeatHandler(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.speech_bg_color));
		baseSize = 40 * getResources().getDisplayMetrics().density;
	}

	public void setVolume(int volume) {
		// With density 2, baseSize is 80, so volume 10 targets 120.
		targetSize = (int) (baseSize + volume * 4);
	}

	public void start() {
		// A second start while running is ignored and launches no further threads.
		if (!stopped) {
			return;
		}
		stopped = false;
		closing = false;
		currentSize = targetSize = (int) baseSize;
		pulseSize = baseSize;
		pulseActive = false;
		new HeartBeatIdleThread(this).start();
		new HeartBeatPulseThread(this).start();
	}

	/** Shrinks the circle away, then stops and calls the listener. */
	public void stop(final OnActionListener listener) {
		if (stopped) {
			// When already stopped, the listener runs at once.
			if (listener != null) {
				listener.onAction();
			}
			return;
		}
		finishListener = new OnActionListener() {
			@Override
			public void onAction() {
				// This guard makes the caller's listener run at most once, even if finishListener
				// fires again.
				if (!stopped) {
					stopped = true;
					if (listener != null) {
						listener.onAction();
					}
				}
			}
		};
		closing = true;
	}

	final void updatePulse() {
		if (!pulseActive) {
			pulseActive = true;
			pulseSize = currentSize;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopped = true;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stopped) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (pulseActive && pulseAlpha > 0) {
			paint.setStyle(Paint.Style.STROKE);
			// Alpha is capped at 255 for the paint.
			paint.setAlpha(Math.min(pulseAlpha, 255));
			canvas.drawCircle(cx, cy, pulseSize, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(255);
		// A negative size is drawn as radius 0.
		canvas.drawCircle(cx, cy, Math.max(currentSize, 0), paint);
	}
}
