/*
 * A ViewFlipper that turns horizontal swipes into page changes with slide animations. Both
 * onInterceptTouchEvent and onTouchEvent record the gesture start in downX/downY, and they switch
 * scrollState to touch-scroll once a move covers more than minSwipeDistance pixels horizontally
 * and more horizontally than vertically. On up or cancel in that state, onTouchEvent moves one
 * page through setCurrentItem. setCurrentItem chooses the animation pair from the direction and
 * shows the child through the overridden setDisplayedChild, which keeps currentItem in step. It
 * then reports the index to the page-change listener. An optional gesture handler gets message
 * codes on down, on up/cancel and on mostly vertical moves.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ViewFlipper;

import com.gartetor.util.Logger;
import com.belvoro.R;

public class GestureViewFlipper extends ViewFlipper {
	private static final String TAG = GestureViewFlipper.class.getSimpleName();
	private Animation inRightAnimation;
	private Animation outLeftAnimation;
	private Animation inLeftAnimation;
	private Animation outRightAnimation;
	/**
	 * Swipe threshold in raw screen pixels; horizontal travel must exceed it and also exceed the
	 * vertical travel.
	 */
	private int minSwipeDistance = 50;
	/**
	 * Uses AbsListView's constants: idle means no horizontal swipe has been recognised,
	 * touch-scroll means one has; only setCurrentItem with an out-of-range index sets it back to
	 * idle here.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, written by both touch paths so distances are
	 * measured from the gesture start whichever path saw it.
	 */
	private float downX;
	private float downY;
	/**
	 * Index of the shown child, written only by the setDisplayedChild override.
	 */
	private int currentItem;
	private OnIntValueListener pageChangeListener;
	private GestureHandler gestureHandler;

	public GestureViewFlipper(Context context) {
		super(context);
		initAnimations(context);
	}

	public GestureViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations(context);
	}

	/**
	 * The listener is attached only to the two in-animations, so it fires once per animated
	 * switch, not twice.
	 */
	private void initAnimations(Context context) {
		inRightAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_alpha_in_right);
		outLeftAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_alpha_out_left);

		inLeftAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_alpha_in_left);
		outRightAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_alpha_out_right);

		// Overrides whatever duration the animation resources declare, so incoming and outgoing
		// views move together for 500 ms.
		inRightAnimation.setDuration(500);
		inLeftAnimation.setDuration(500);
		outRightAnimation.setDuration(500);
		outLeftAnimation.setDuration(500);

		inRightAnimation.setAnimationListener(new FlipAnimationListener(this));
		inLeftAnimation.setAnimationListener(new FlipAnimationListener(this));
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
	}

	/**
	 * Example: with currentItem 2 and smoothScroll true, index 3 slides in from the right and out
	 * to the left, and index 1 does the reverse. The same index, or smoothScroll false, switches
	 * with no animation.
	 */
	public void setCurrentItem(int index, boolean smoothScroll) {
		Logger.d(TAG, "setCurrentItem " + index);
		// A swipe past the first or last page arrives here as -1 or childCount; it only resets
		// scrollState to idle, and the listener is not called.
		if (index < 0 || index >= getChildCount() || getChildCount() == 0) {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			return;
		}
		if (currentItem != index && smoothScroll) {
			if (index > currentItem) {
				setInAnimation(inRightAnimation);
				setOutAnimation(outLeftAnimation);
			} else if (index < currentItem) {
				setInAnimation(inLeftAnimation);
				setOutAnimation(outRightAnimation);
			}
		} else {
			// Null animations make the switch immediate and clear any pair left from an earlier
			// animated switch.
			setInAnimation(null);
			setOutAnimation(null);
		}
		setDisplayedChild(index);
		// Called after the view has changed, including when index equals currentItem.
		if (pageChangeListener != null) {
			pageChangeListener.onValue(index);
		}
	}

	/**
	 * Keeps currentItem correct even when callers use the plain ViewFlipper API instead of
	 * setCurrentItem.
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		currentItem = whichChild;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (gestureHandler != null) {
				gestureHandler.sendEmptyMessage(1);
			}
			downX = x;
			downY = y;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (gestureHandler != null) {
				gestureHandler.sendEmptyMessage(2);
			}
			// Example: down at x 300 and up at x 200 gives xDiff 100, which is over 50. If yDiff
			// is under 100 and a move already set touch-scroll, the next page is shown.
			int xDiff = (int) (Math.abs(x - downX));
			int yDiff = (int) (Math.abs(y - downY));

			if (xDiff > minSwipeDistance && xDiff > yDiff
					&& scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				// Dragging rightwards shows the previous page, and leftwards the next one.
				if (x > downX) {
					setCurrentItem(currentItem - 1, true);
					break;
				}
				setCurrentItem(currentItem + 1, true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Message 3 is sent on every move event that stays mostly vertical past the threshold,
			// so it can arrive many times per gesture.
			int x_diff = (int) Math.abs(downX - x);
			int y_diff = (int) Math.abs(downY - y);
			if (y_diff > x_diff && y_diff > minSwipeDistance
					&& gestureHandler != null) {
				gestureHandler.sendEmptyMessage(3);
			}
			if (x_diff > minSwipeDistance && x_diff > y_diff) {
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			break;
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = true;
		int action = event.getAction();

		if (action != MotionEvent.ACTION_MOVE
				|| scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			float x = event.getRawX();
			float y = event.getRawY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				break;

			case MotionEvent.ACTION_MOVE:
				int xDiff = (int) (Math.abs(downX - x));
				int yDiff = (int) (Math.abs(downY - y));

				if (xDiff <= minSwipeDistance || xDiff <= yDiff) {
					if (yDiff > xDiff && yDiff > minSwipeDistance) {
						;
					}
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
			}

			// A down event alone never intercepts while idle.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				result = false;
			}

		}

		return result;
	}

	final void setScrollState(final int newScrollState) {
		if (scrollState != newScrollState) {
			scrollState = newScrollState;
		}
	}

	public OnIntValueListener getPageChangeListener() {
		return pageChangeListener;
	}

	public void setPageChangeListener(OnIntValueListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public GestureHandler getGestureHandler() {
		return gestureHandler;
	}

	public void setGestureHandler(GestureHandler gestureHandler) {
		this.gestureHandler = gestureHandler;
	}
}
