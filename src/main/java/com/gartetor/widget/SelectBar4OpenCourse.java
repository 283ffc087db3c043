/*
 * Draws a tab bar of text views with a rounded filled block behind the selected tab that slides
 * toward it over several frames. After inflation every tab gets an equal share of the screen
 * width, its index as tag and a click listener. selectItem and moveTo set curItem, place
 * targetRect on that child and recolor the text; onDraw moves curRect toward targetRect and
 * redraws until they meet. Only selectItem sets selectPending, so only it leads to
 * selectedViewOnClickListener being called, once, when the block arrives.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.util.DisplayUtil;
import com.gartetor.util.Logger;
import com.belvoro.R;

public class SelectBar4OpenCourse extends LinearLayout{
	
	protected static final String TAG = SelectBar4OpenCourse.class.getSimpleName();
	private int curItem = 0;
	private Paint paint;
	public int scrollOffset;
	RectF curRect;		
	RectF targetRect;
	private boolean selectPending = false;
	
	public SelectBar4OpenCourse(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);

		paint = new Paint();
		paint.setAntiAlias(true);

		scrollOffset = computeVerticalScrollOffset();
	}
	
	public SelectBar4OpenCourse(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupTabs();
	}
	
	/**
	 * Setup click event on every text views in LinearLayout
	 */
	private void setupTabs() {
		final int cnt = getChildCount();
	
		// An empty layout is rejected, since every later step indexes children.
		if (cnt == 0) {
			throw new RuntimeException("at least put one text view in the xml for SelectBar4Erya");
		}
		
		for (int i = 0; i < cnt; i++) {
			final TextView tab = (TextView) getChildAt(i);			
			
			/**
			 * adapt to the screen width
			 */
			int width = DisplayUtil.getScreenWidth(getContext()) / cnt;
			// Remainders are dropped: on a 1080 px screen with 7 tabs each is 154 px wide, leaving
			// 2 px.
			tab.getLayoutParams().width = width;			
			
			final OnClickListener cl = new TabClickListener(this);
			
			/**
			 * Use the tag function in the tab.
			 */
			tab.setTag(i);
			tab.setOnClickListener(cl);
			
			// setTextColor recolors every child, so this gives the starting tab white text and the
			// others blue.
			if (i == curItem) {
				setTextColor(tab);
			}
			
		}
		
	}
	
	public void selectItem(int which) {
		curItem = which;
		View selected = getChildAt(which);
		computeRect(selected, targetRect);
		setTextColor(selected);
		// onDraw checks this flag once the block reaches targetRect and clears it after notifying.
		selectPending = true;
		invalidate();
	}

	/** Moves the selection block to an item without telling the listener. */
	public void moveTo(int which) {
		curItem = which;
		View selected = getChildAt(which);
		computeRect(selected, targetRect);
		setTextColor(selected);
		invalidate();
	}

	/**
	 * Using a RectF presenting location of children. it can be reused .
	 */
	final void computeRect(View child, RectF rect) {
		// The rect is null until the first onDraw creates it, so a selection made earlier only
		// changes curItem and text colors.
		if (rect != null) {
			rect.left = leftOf(child);
			rect.right = rightOf(child);
			rect.top = topOf(child);
			rect.bottom = bottomOf(child);
		}
	}
	
	/**
	 * Use common color for the text that are not selection
	 */
	private void setTextColor(View selectedView) {

		for (int i = 0; i < this.getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				if (child.equals(selectedView)) {
					((TextView)child).setTextColor(Color.WHITE);
				} else {
					((TextView)child).setTextColor(this.getResources().getColor(R.color.normal_blue));
				}
			}
		}
	}
	
	/**
	 * Set the current selected item at the SelectBar
	 * @param item
	 */
	public void setCurItem(int item) {
		this.curItem = item;
		// curItem changes at once, while the work in CurItemRunnable is posted to this view's
		// message queue.
		post(new CurItemRunnable(this, curItem));
	}
	
	OnSelectedViewClickListener selectedViewOnClickListener;
	
	public void setSelectedViewOnClickListener(
			OnSelectedViewClickListener selectedViewOnClickListener) {
		this.selectedViewOnClickListener = selectedViewOnClickListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				
		final int w = getWidth();
		// The block moves a tenth of the width per frame: with width 1000 and curRect.left 0
		// heading to 350, left goes 0, 100, 200, 300, then the gap of 50 is under a unit and it
		// snaps to 350.
		final int unit = w / 10;
		paint.setColor(getContext().getResources().getColor(R.color.normal_blue));
		paint.setStyle(Paint.Style.FILL);
		final View selected = (TextView) getChildAt(curItem);
		initRects(selected);
						
		// Snapping when closer than one unit keeps whole-unit steps from overshooting and bouncing
		// around the target.
		if (Math.abs(curRect.left - targetRect.left) < unit) {
			curRect.left = targetRect.left;
			curRect.right = targetRect.right;
		}
		
		if (curRect.left > targetRect.left) {	
			curRect.left -= unit;
			curRect.right -= unit;
			// Each step asks for another frame, so the animation runs until curRect.left equals
			// targetRect.left.
			invalidate();
		}

		if (curRect.left < targetRect.left) {
			curRect.left += unit;
			curRect.right += unit;
			invalidate();
		}

		// The listener receives the child at curItem, the tab that was chosen.
		if (curRect.left == targetRect.left && selectPending) {
			if (selectedViewOnClickListener != null) {
				selectedViewOnClickListener.onSelectedViewClick(selected);
			} else {
				Logger.warn(TAG, "selectedViewOnClick is null, is it should be null?");
			}
			selectPending = false;
		}
		
		// draw with round corner
		final int rx = DisplayUtil.dpToPx(getContext(), 2.0F);
		final int ry = DisplayUtil.dpToPx(getContext(), 2.0F);
				
		canvas.drawRoundRect(curRect, rx, ry, paint);		
	}
	
	/**
	 * init to a more suitable location for the background to avoid ugly view
	 * @param selected
	 */
	private void initRects(final View selected) {
		// Both rects are created on the selected tab at first draw, so the block appears there
		// without sliding.
		if (curRect == null) {
			curRect = new RectF(leftOf(selected), topOf(selected),
					rightOf(selected), bottomOf(selected));
		}
		
		if (targetRect == null) {
			targetRect = new RectF(leftOf(selected), topOf(selected),
					rightOf(selected), bottomOf(selected));
		}

	}

	private int bottomOf(View child) {
		return child.getBottom();
	}

	private int topOf(View child) {
		return child.getTop();
	}

	private int rightOf(View child) {
		return child.getRight();
	}

	private int leftOf(View child) {
		return child.getLeft();
	}
	
	
}
