/*
 * Classifies each fling into a right, left or down swipe or a downward move, and asks the matching
 * consume method, which subclasses override, whether the GestureDetector should treat it as
 * handled; the deprecated on-method runs first.
 */
package com.elnoren.video.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {
	private Context context;
	
	public SwipeGestureListener(Context ctx) {
		super();
		context = ctx;
	}
		
	@Deprecated
	public void onSwipeRight() {}
	
	@Deprecated
	public void onSwipeDown() {}
	
	@Deprecated
	public void onSwipeLeft() {}
	
	@Deprecated
	public void onMoveDown() {}
	
	public boolean consumeSwipeRight() {
		return false;
	}
	
	public boolean consumeSwipeDown() {
		return false;
	}
	
	public boolean consumeSwipeLeft() {
		return false;
	}
	
	public boolean consumeMoveDown() {
		return false;
	}
	
	public boolean consumeSingleTap() {
		return false;
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		boolean consume = false;
		// A null event yields an unconsumed fling.
		if(event1 == null || event2 == null)
			return consume;
		// Each direction needs more movement on its own axis than on the other, so diagonal flings
		// fall through.
		boolean isHorizon = (event2.getX() - event1.getX() >  Math.abs(event2.getY() - event1.getY())) ;
		boolean isRight = (event1.getX() - event2.getX() >  Math.abs(event2.getY() - event1.getY())) ;
		boolean isVertical = (event2.getY() - event1.getY() >  Math.abs(event2.getX() - event1.getX())) ;
		boolean isDrop = (event2.getY() - event1.getY() > 0 ) ;
		// Example: (0,0) to (80,30) at velocityX 200 gives dx 80, above both 50 and 30, so it
		// counts as a right swipe.
		if(event2.getX() - event1.getX() > 50 && Math.abs(velocityX) > 50 && isHorizon){
			//scroll right
			onSwipeRight();

			//检查是否可消费该事件
			consume = consumeSwipeRight();
		} else if(event1.getX() - event2.getX() > 50 && Math.abs(velocityX) > 50 && isRight){
			//scroll left
			onSwipeLeft();
			
			//检查是否可消费该事件
			consume = consumeSwipeLeft();
		} else if(event2.getY() - event1.getY() > 100 && Math.abs(velocityY) > 50 && isVertical){
			//scroll down
			onSwipeDown();
			
			//检查是否可消费该事件
			consume = consumeSwipeDown();
		} else if(isDrop){
			//scroll down
			onMoveDown();
			
			//检查是否可消费该事件
			consume = consumeMoveDown();
		}
		// False when no branch ran, which needs dy of zero or less, or when the chosen consume
		// method declined.
		return consume;
	}
	
	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// Taps are consumed only if a subclass overrides consumeSingleTap to say so.
		return consumeSingleTap();
	}
}
