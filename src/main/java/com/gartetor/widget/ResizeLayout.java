/*
 * Vertical-capable linear layout that reports its own size changes and every completed layout pass
 * to one listener. onSizeChanged forwards the new and old dimensions. onLayout calls
 * onLayoutComplete once children are placed. The other overrides only hand on to the superclass.
 */
package com.gartetor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout for listen the change of size of view
 */
@SuppressLint({ "NewApi", "WrongCall" })
public class ResizeLayout extends LinearLayout {

	// Holds only one listener; setting another replaces it, and null stops all callbacks.
	private OnSizeChangedListener onSizeChangedListener;
	
	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResizeLayout(Context context) {
		super(context);
	}
	
	// The superclass is called first, then the listener gets the new width and height and the
	// previous ones.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}

	public OnSizeChangedListener getOnSizeChangedListener() {
		return onSizeChangedListener;
	}

	public void setOnSizeChangedListener(
			OnSizeChangedListener onSizeChangedListener) {
		this.onSizeChangedListener = onSizeChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Fires after every layout pass, including passes where nothing changed, and only after
	// super.onLayout has positioned the children.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onLayoutComplete();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
