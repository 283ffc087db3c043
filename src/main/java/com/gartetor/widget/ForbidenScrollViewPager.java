/*
 * A ViewPager with two independent switches. When scrolling is forbidden, it never intercepts, so
 * children receive every gesture. When expenseOnTouch is set, its own onTouchEvent returns false
 * without paging. Otherwise it records the down X and, on moves, declines drags of more than 100
 * pixels that point past the first or last page.
 */
package com.gartetor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// ViewPager whose scrolling can be switched off
public class ForbidenScrollViewPager extends ViewPager{
	private final static String TAG = ForbidenScrollViewPager.class.getSimpleName();
    private boolean mIsForbidenScroll;
    private boolean expenseOnTouch = false;
 
    public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ForbidenScrollViewPager(Context context) {
        this(context, null);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if (!expenseOnTouch) {
    	     return super.onTouchEvent(ev);
    	} else {
    		 // The event is refused without reaching ViewPager, so the pager cannot be dragged.
    		 return false;
    	}
    }
    
    private float down;
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!this.isScrollForbidden()) {
        	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        		// The starting X is kept for the following ACTION_MOVE events and is replaced on
        		// the next ACTION_DOWN.
        		down = ev.getX();
        	} else if (ev.getAction() == MotionEvent.ACTION_MOVE){
	        	int mCurrentCheckedRadioLeft = getCurrentItem();
	        	// This needs an adapter to be set whenever a move arrives.
	        	int count = getAdapter().getCount();
	        	// do not intercept swipes past the first or last page
	        	boolean lastRightScrolled = ev.getX() - down > 100;
	        	boolean lastleftScrolled =  mCurrentCheckedRadioLeft == count - 1;
	        	boolean firstLeftScrolled = down - ev.getX() > 100;
	        	boolean firstRightScrolled = mCurrentCheckedRadioLeft == 0;
	        	// With 5 pages on index 4 and a leftward drag over 100, or on index 0 with a
	        	// rightward drag over 100, the pager returns false instead of intercepting.
	        	if (!(lastleftScrolled && firstLeftScrolled) && !(firstRightScrolled && lastRightScrolled)) {
	            	 return super.onInterceptTouchEvent(ev);
	            } else {
					return false;
				}
        	}
        	return super.onInterceptTouchEvent(ev);
           
            
        }else {
            return false;
        }
    }
 
    public boolean isScrollForbidden() {
        return mIsForbidenScroll;
    }
 
    public void setForbidenScroll(boolean isForbidenScroll) {
        this.mIsForbidenScroll = isForbidenScroll;
    }
    
    public void setExpenseOnTouch(boolean isExpensedOnTouch) {
        this.expenseOnTouch = isExpensedOnTouch;
    }
    
}
