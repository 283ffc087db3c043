/*
 * A RelativeLayout that holds one horizontal LinearLayout of ImageView dots, centred vertically.
 * addDot inserts a dot with a given image and 6 dp side margins at a chosen position.
 * updateSelectedDot gives the matching child the blue circle image and every other ImageView child
 * the white one. scrollToView posts a ScrollToViewTask to this view's message queue, so that work
 * runs on the UI thread after the current pass.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartetor.util.DisplayUtil;
import com.belvoro.R;

public class PagerOnMainIndicator extends RelativeLayout {
	protected static final String TAG = PagerOnMainIndicator.class
			.getSimpleName();
	private Context context;
	private LinearLayout container;

	public LinearLayout getContainer() {
		return container;
	}

	public PagerOnMainIndicator(Context context) {
		// The two-argument constructor with null attributes builds the container.
		this(context, null);
		this.context = context;
	}

	public PagerOnMainIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWillNotDraw(false);
		setGravity(Gravity.CENTER_VERTICAL);
		init(context);
		// Created after super returns and added last, so it is this layout's only child unless
		// callers add more.
		container = new LinearLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(params);
		addView(container);
	}

	private void init(Context context) {

	}

	/**
	 * index follows ViewGroup.addView: -1 appends, and other values must lie between 0 and the
	 * current dot count.
	 */
	public void addDot(int index, int resId) {
		ImageView dot = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same 6 dp on both sides puts 12 dp between neighbouring dots.
		params.leftMargin = DisplayUtil.dpToPx(context, 6f);
		params.rightMargin = DisplayUtil.dpToPx(context, 6f);
		dot.setImageResource(resId);
		params.gravity = Gravity.CENTER;
		container.addView(dot, index, params);
	}

	public void scrollToView(View newSelected) {
		this.post(new ScrollToViewTask(this, newSelected));
	}

	/**
	 * Matches by View equality, so newSelected must be one of the container's own children;
	 * otherwise every dot turns white.
	 */
	final void updateSelectedDot(View newSelected) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child.equals(newSelected)) {
				if (child instanceof ImageView) {
					((ImageView) child)
							.setImageResource(R.drawable.blue_circle_shape);
				}
			} else {
				if (child instanceof ImageView) {
					((ImageView) child)
							.setImageResource(R.drawable.white_circle_shape);
				}
			}
		}
	}
}
