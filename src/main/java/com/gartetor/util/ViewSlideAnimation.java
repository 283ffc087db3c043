/*
 * Extends ExpandAnimation with a margin listener and visibility handling. A closed view is shown
 * at construction, and each frame reports the view's bottom margin after the parent class applies
 * the step. An opened view becomes GONE at the final frame.
 */
package com.gartetor.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.gartetor.widget.ExpandAnimation;

/**
 * 展开或收起列表项底部：opened为true时收起并在结束时隐藏，否则显示并展开.
 */
public class ViewSlideAnimation extends ExpandAnimation {

	private static final int DURATION = 300;

	private final View view;
	private final boolean opened;
	private MarginListener listener;

	public ViewSlideAnimation(LinearLayout view, Boolean opened) {
		// Uses the measured height, so the view must be measured before construction; an
		// unmeasured view gives 0.
		super(view, DURATION, view.getMeasuredHeight());
		this.view = view;
		this.opened = opened;
		if (!opened) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(MarginListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (listener != null) {
			// The layout params must be MarginLayoutParams, or this cast throws
			// ClassCastException.
			listener.onMarginChanged(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin);
		}
		if (opened && interpolatedTime >= 1.0f) {
			view.setVisibility(View.GONE);
		}
	}
}
