/*
 * A row of page indicators for an OnTabListener, whose getTabCount() is the page total. The
 * selected indicator is a larger rounded shape labelled with its 1-based page number, and the
 * others are thin plain bars. updateIndicators adds one button per call below maxIndicatorNum and
 * otherwise repaints through setSelectedIndicator. recycleIndicators empties the row into a pool
 * that addIndicator draws from. A touch that starts on the selected indicator drags along the row,
 * reporting pages through onTabSelected and the final page through onTabUnselected. The listener
 * must be set before updating or touching, because getPagesPerIndicator reads it without a null
 * check.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gartetor.R;
import com.gartetor.util.DisplayUtil;

import java.util.Stack;

/**
 * 
 * Implements a viewpager indicator view which allows the user to configure the
 * number of dots to display (by using the SetMaxIndicatorNum).
 */
public class PagerIndicators extends LinearLayout {

	/**
	 * Pixel sizes computed once in init from the dp fields below. The dp setters do not change
	 * them later; only getDrawable rereads selectedIndicatorWidthInDp on each call.
	 */
	private int selectedWidth;
	private int selectedHeight;
	private int normalWidth;
	private int normalHeight;
	private int spacing;
	private int selectedColor;
	private int normalColor;

	private int selectedIndicatorWidthInDp = 20;
	private int selectedIndicatorHeightInDp = 20;
	private int normalIndicatorWidthInDp = 4;
	private int normalIndicatorHeightInDp = 10;
	private int spacingInDp = 3;
	private int maxIndicatorNum = 8;
	private int nowPage = 0;
	private int selectedIndex = 0;
	private int touchedIndex = 0;
	private boolean touchStarted = false;
	/**
	 * Kept for the dp conversion in getDrawable.
	 */
	private Context context;

	private Stack<View> indicatorPool;
	private OnTabListener pagerIndicatorsListener;

	public PagerIndicators(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		init();
	}

	public PagerIndicators(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		selectedWidth = DisplayUtil.dpToPx(getContext(),selectedIndicatorWidthInDp);
		selectedHeight = DisplayUtil.dpToPx(getContext(),selectedIndicatorHeightInDp);
		normalWidth = DisplayUtil.dpToPx(getContext(),normalIndicatorWidthInDp);
		normalHeight = DisplayUtil.dpToPx(getContext(),normalIndicatorHeightInDp);
		spacing = DisplayUtil.dpToPx(getContext(), spacingInDp);
		selectedColor = getResources().getColor(R.color.light_blue);
		normalColor = getResources().getColor(R.color.light_gray);
		indicatorPool = new Stack<View>();
	}

	/**
	 * Same flow as the page cap: with max 8, pages 8 and above only move the selection to nowPage.
	 */
	public void updateIndicators(int currentPage) {
		int nums = pagerIndicatorsListener.getTabCount();
		if (nowPage >= nums) {
			nowPage = nums - 1;
		}

		if (currentPage < maxIndicatorNum) {
			addIndicator(currentPage);
		} else {
			setSelectedIndicator(nowPage);
		}
	}

	/**
	 * Children are pushed first to last, so addIndicator later pops the last one first. Call this
	 * before rebuilding the row from page 0, or updateIndicators appends to the existing buttons.
	 */
	public void recycleIndicators() {
		int nums = getChildCount();
		for (int i = 0; i < nums; i++) {
			View v = getChildAt(i);
			indicatorPool.push(v);
		}

		removeAllViews();
	}

	private void addIndicator(int currentPage) {
		Button indicator;
		if (indicatorPool.empty()) {
			indicator = new Button(getContext());
		} else {
			indicator = (Button) indicatorPool.pop();
		}

		indicator.setTextSize(12);
		indicator.setVisibility(VISIBLE);
		indicator.setTextColor(getResources().getColor(android.R.color.white));
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = spacing;
		params.rightMargin = spacing;

		// The selected button shows its page number counted from 1, so page 0 shows "1". Only this
		// case sets selectedIndex, which is valid because button index equals page index while
		// adding.
		if (currentPage == nowPage) {
			params.width = selectedWidth;
			params.height = selectedHeight;
			indicator.setText(String.valueOf(currentPage + 1));
			indicator.setBackgroundDrawable(getDrawable());
			selectedIndex = nowPage;
		} else {
			params.width = normalWidth;
			params.height = normalHeight;
			indicator.setText("");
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

	/**
	 * Builds a new rounded-rectangle drawable on each call, so every selected button gets its own
	 * instance painted in the current selectedColor.
	 */
	private Drawable getDrawable() {
		// Half the selected width, halved in integer dp before conversion: 20 dp gives 10 dp, and
		// an odd 21 also gives 10.
		float r = DisplayUtil.dpToPx(context,selectedIndicatorWidthInDp / 2);
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable shape = new ShapeDrawable(rr);
		shape.getPaint().setAntiAlias(true);
		shape.getPaint().setColor(selectedColor);
		// Bounds use the dp number as a pixel size: with the default 20 they are 10,10 to 30,30.
		shape.setBounds(10, 10, selectedIndicatorWidthInDp + 10,
				selectedIndicatorWidthInDp + 10);
		return shape;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = pageAt(getOrientation() == LinearLayout.HORIZONTAL ? event
				.getX() : event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pagerIndicatorsListener != null && index >= 0
					&& index < pagerIndicatorsListener.getTabCount()) {
				if (touchStarted && index != touchedIndex) {
					touchedIndex = index;
					pagerIndicatorsListener.onTabSelected(index);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchStarted && pagerIndicatorsListener != null) {
				pagerIndicatorsListener.onTabUnselected(touchedIndex);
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
	 * Buttons before the selected one are normal width, and the selected one is wider, so
	 * positions past it subtract selectedWidth. Example: side 20, selectedWidth 40, selectedIndex
	 * 2. xy 30 gives button 1, xy 60 gives button 2, and xy 110 gives (110-40-40)/20 + 2 = 3,
	 * which is then multiplied by the pages per button.
	 */
	private int pageAt(float xy) {
		int pagesPerIndicator = getPagesPerIndicator();
		int result = 0;
		if (pagesPerIndicator == 0) {
			result = 0;
		} else {
			int side = normalWidth + (spacing << 1);
			int index;

			if (xy < selectedIndex * side) {
				index = (int) (xy / side);
			} else if (xy > selectedIndex * side + selectedWidth) {
				index = (int) ((xy - selectedIndex * side - selectedWidth) / side)
						+ selectedIndex;
			} else {
				index = selectedIndex;
			}
			result = index * pagesPerIndicator;
		}

		return result;
	}

	/**
	 * Returns -1 when there are no tabs or no buttons, which blocks both selection and drags.
	 */
	private int indicatorIndexForPage(int page) {
		int pagesPerIndicator = getPagesPerIndicator();
		return pagesPerIndicator == 0 ? -1 : page / pagesPerIndicator;
	}

	/**
	 * Resizes every button: the selected one gets the large size, a fresh rounded drawable and the
	 * page number plus one as text (the page, not the button index); the rest get the bar size and
	 * the normal colour. Example: 20 tabs on 8 buttons, page 19 maps to 9 and is clamped to button
	 * 7, labelled "20".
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
				if (i == selectedIndex) {
					params.width = selectedWidth;
					params.height = selectedHeight;
					getChildAt(i).setLayoutParams(params);
					getChildAt(i).setBackgroundDrawable(getDrawable());
					((Button) getChildAt(i)).setText(String.valueOf(page + 1));
				} else {
					params.width = normalWidth;
					params.height = normalHeight;
					getChildAt(i).setLayoutParams(params);
					((Button) getChildAt(i)).setText("");
					getChildAt(i).setBackgroundColor(normalColor);
				}
			}
		}
	}

	/**
	 * Integer division with a floor of 1 while tabs exist; returns 0 with no tabs or no buttons.
	 */
	private int getPagesPerIndicator() {
		int nums = pagerIndicatorsListener.getTabCount();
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

	public int getSelectedIndicatorWidthInDp() {
		return selectedIndicatorWidthInDp;
	}

	public void setSelectedIndicatorWidthInDp(int selectedIndicatorWidthInDp) {
		this.selectedIndicatorWidthInDp = selectedIndicatorWidthInDp;
	}

	public int getSelectedIndicatorHeightInDp() {
		return selectedIndicatorHeightInDp;
	}

	public void setSelectedIndicatorHeightInDp(int selectedIndicatorHeightInDp) {
		this.selectedIndicatorHeightInDp = selectedIndicatorHeightInDp;
	}

	public int getNormalIndicatorWidthInDp() {
		return normalIndicatorWidthInDp;
	}

	public void setNormalIndicatorWidthInDp(int normalIndicatorWidthInDp) {
		this.normalIndicatorWidthInDp = normalIndicatorWidthInDp;
	}

	public int getNormalIndicatorHeightInDp() {
		return normalIndicatorHeightInDp;
	}

	public void setNormalIndicatorHeightInDp(int normalIndicatorHeightInDp) {
		this.normalIndicatorHeightInDp = normalIndicatorHeightInDp;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public OnTabListener getPagerIndicatorsListener() {
		return pagerIndicatorsListener;
	}

	public void setPagerIndicatorsListener(
			OnTabListener pagerIndicatorsListener) {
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
