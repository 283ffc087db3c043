/*
 * Toggles a view by animating its bottom margin toward the opposite state.
 */
package com.gartetor.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view's bottom margin between 0 and -height: shown views hide, hidden ones show.
 */
public class ExpandAnimation extends Animation {

	private final View view;
	private final ViewGroup.MarginLayoutParams layoutParams;
	private final int marginStart;
	private final int marginEnd;

	public ExpandAnimation(View view, int duration, int height) {
		setDuration(duration);
		this.view = view;
		// The view's layout params must be MarginLayoutParams, or the cast fails.
		layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		marginStart = layoutParams.bottomMargin;
		// The direction is fixed at construction: a zero margin heads to -height, and any other
		// margin heads to 0.
		marginEnd = (marginStart == 0 ? -height : 0);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Linear blend with a requestLayout each frame: with height 80 starting from 0, time 0.5
		// gives -40.
		layoutParams.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		view.requestLayout();
	}
}
