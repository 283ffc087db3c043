/*
 * A row of small square Buttons standing for pager pages, driven by an OnPageControlListener whose
 * getCurrentItem() value is used as the total page count. updateIndicators adds one button per
 * call while the page passed is below maxIndicatorNum, and past that it only repaints the
 * selection through setSelectedIndicator. When pages outnumber buttons, each button covers
 * pagesPerIndicator pages. A touch that starts on the selected button lets the user drag along the
 * row: pageAt turns the coordinate into a page, each new page goes to setCurrentItem, and release
 * calls scrollToItem. The listener must be set before updateIndicators, setSelectedIndicator or
 * any touch, since getPagesPerIndicator reads it without a null check.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gartetor.util.DisplayUtil;
import com.belvoro.R;

import java.util.Stack;

/**
 * 
 * Implements a viewpager indicator view which allows the user to configure the
 * number of dots to display (by using the SetMaxIndicatorNum).
 */
public class MyPagerIndicators extends LinearLayout {

	/**
	 * Set to 12 pixels in init without dp conversion, unlike the margin.
	 */
	private int indicatorWidth;
	private int indicatorHeight;
	private int indicatorMargin;
	private int selectedColor;
	private int normalColor;

	/**
	 * Upper limit on the buttons updateIndicators adds; page indices at or above it only move the
	 * selection.
	 */
	private int maxIndicatorNum = 8;
	/**
	 * Page last selected; clamped to the page count minus one on each updateIndicators call.
	 */
	private int nowPage = 0;
	/**
	 * Child index of the highlighted button; pageAt measures touch positions from it.
	 */
	private int selectedIndex = 0;
	/**
	 * Page last sent to the listener during a drag, and the page passed to scrollToItem on
	 * release.
	 */
	private int touchedIndex = 0;
	private int marginInDp = 3;
	private boolean touchStarted = false;

	/**
	 * addIndicator takes a Button from here before creating a new one.
	 */
	private Stack<View> indicatorPool;
	private OnPageControlListener pagerIndicatorsListener;

	public MyPagerIndicators(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	public MyPagerIndicators(Context context) {
		super(context);
		init();
	}

	private void init() {
		indicatorWidth = 12;
		indicatorHeight = 12;
		indicatorMargin = DisplayUtil.dpToPx(getContext(), marginInDp);
		selectedColor = getResources().getColor(R.color.normal_blue);
		normalColor = getResources().getColor(R.color.normal_gray);
		indicatorPool = new Stack<View>();
	}

	/**
	 * Expected to be called once per page in ascending order. Example: with max 8, calls for 0 to
	 * 9 add buttons for pages 0 to 7, and the calls for 8 and 9 only repaint the selection for
	 * nowPage.
	 */
	public void updateIndicators(int currentPage) {
		int nums = pagerIndicatorsListener.getCurrentItem();
		if (nowPage >= nums) {
			nowPage = nums - 1;
		}

		if (currentPage < maxIndicatorNum) {
			addIndicator(currentPage);
		} else {
			setSelectedIndicator(nowPage);
		}
	}

	private void addIndicator(int currentPage) {
		Button indicator;
		if (indicatorPool.empty()) {
			indicator = new Button(getContext());
		} else {
			indicator = (Button) indicatorPool.pop();
		}

		indicator.setVisibility(VISIBLE);
		indicator.setTextColor(getResources().getColor(R.color.white));
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = indicatorMargin;
		params.rightMargin = indicatorMargin;
		indicator.setText("");

		params.width = indicatorWidth;
		params.height = indicatorHeight;

		// While buttons are still being added, button index equals page index, so selectedIndex
		// can take nowPage directly.
		if (currentPage == nowPage) {
			indicator.setBackgroundColor(selectedColor);
			selectedIndex = nowPage;
		} else {
			indicator.setBackgroundColor(normalColor);
		}
		indicator.setClickable(false);
		indicator.setFocusable(false);
		addView(indicator, params);
		// After addView the count is at least one, so this path shows the row.
		if (getChildCount() > 0) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = pageAt(getOrientation() == LinearLayout.HORIZONTAL ? event
				.getX() : event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pagerIndicatorsListener != null && index >= 0
					&& index < pagerIndicatorsListener.getCurrentItem()) {
				if (touchStarted && index != touchedIndex) {
					touchedIndex = index;
					pagerIndicatorsListener.setCurrentItem(index);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchStarted && pagerIndicatorsListener != null) {
				pagerIndicatorsListener.scrollToItem(touchedIndex);
				touchStarted = false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (selectedIndex == indicatorIndexForPage(index)) {
				touchStarted = true;
				touchedIndex = index;
			}
			break;
		}
		return true;
	}

	/**
	 * side is the pitch of one button: its width plus both margins. Example: width 12, margin 6,
	 * side 24, selectedIndex 2, 3 pages per button. For xy 30, 30/24 = 1, so page 3. For xy 55,
	 * between 48 and 60, page 6. For xy 90, (90-48-12)/24 + 2 = 3, so page 9.
	 */
	private int pageAt(float xy) {
		int pagesPerIndicator = getPagesPerIndicator();
		int result = 0;
		if (pagesPerIndicator == 0) {
			result = 0;
		} else {
			int side = indicatorWidth + (indicatorMargin << 1);
			int index;

			if (xy < selectedIndex * side) {
				index = (int) (xy / side);
			} else if (xy > selectedIndex * side + indicatorWidth) {
				index = (int) ((xy - selectedIndex * side - indicatorWidth) / side)
						+ selectedIndex;
			} else {
				index = selectedIndex;
			}
			result = index * pagesPerIndicator;
		}

		return result;
	}

	/**
	 * Returns -1 when there are no pages or no buttons, so setSelectedIndicator does nothing and a
	 * down never starts a drag.
	 */
	private int indicatorIndexForPage(int page) {
		int pagesPerIndicator = getPagesPerIndicator();
		return pagesPerIndicator == 0 ? -1 : page / pagesPerIndicator;
	}

	/**
	 * Example: 20 pages on 8 buttons gives 2 pages per button, so page 15 lights button 7. Page 19
	 * maps to 9 and is clamped to the last button, 7.
	 */
	public void setSelectedIndicator(int page) {
		int nowIndex = indicatorIndexForPage(page);
		if (nowIndex >= 0) {
			nowPage = page;
			selectedIndex = nowIndex;
			if (selectedIndex > getChildCount() - 1) {
				selectedIndex = getChildCount() - 1;
			}
			for (int i = 0; i < getChildCount(); i++) {

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getChildAt(
						i).getLayoutParams();
				params.width = indicatorWidth;
				params.height = indicatorHeight;
				((Button) getChildAt(i)).setText("");

				if (i == selectedIndex) {
					getChildAt(i).setLayoutParams(params);
					getChildAt(i).setBackgroundColor(selectedColor);
				} else {
					getChildAt(i).setLayoutParams(params);
					getChildAt(i).setBackgroundColor(normalColor);
				}
			}
		}
	}

	/**
	 * Integer division with a floor of 1 while any pages exist. Example: 20 pages on 8 buttons
	 * gives 2, and 5 pages on 8 buttons gives 0, which is raised to 1.
	 */
	private int getPagesPerIndicator() {
		int nums = pagerIndicatorsListener.getCurrentItem();
		if (getChildCount() == 0 || nums == 0) {
			return 0;
		}
		int result = nums / getChildCount();
		if (result == 0) {
			result = 1;
		}
		return result;
	}

	public int getMaxIndicatorNum() {
		return maxIndicatorNum;
	}

	public void setMaxIndicatorNum(int numberOfindicators) {
		maxIndicatorNum = numberOfindicators;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public OnPageControlListener getPagerIndicatorsListener() {
		return pagerIndicatorsListener;
	}

	public void setPagerIndicatorsListener(
			OnPageControlListener pagerIndicatorsListener) {
		this.pagerIndicatorsListener = pagerIndicatorsListener;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

}
