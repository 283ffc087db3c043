/*
 * Turns flings into swipe callbacks for a GestureDetector. onFling picks at most one direction,
 * calls its deprecated onSwipe hook, then returns the matching handleSwipe result. onSingleTapUp
 * forwards to handleSingleTap. Each handle method returns false unless overridden, so the event is
 * not consumed.
 */
package com.gartetor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener
  implements GestureDetector.OnGestureListener
{
  private Context context;

  public SwipeGestureListener(Context ctx)
  {
    this.context = ctx;
  }

  @Deprecated
  public void onSwipeRight()
  {
  }

  @Deprecated
  public void onSwipeLeft()
  {
  }

  @Deprecated
  public void onSwipeUp() {
  }

  @Deprecated
  public void onSwipeDown() {
  }

  public boolean handleSwipeRight() {
    return false;
  }

  public boolean handleSwipeLeft() {
    return false;
  }

  public boolean handleSwipeUp() {
    return false;
  }

  public boolean handleSwipeDown() {
    return false;
  }
  
  public boolean handleSingleTap() {
	  return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    float sensitvity = 50.0F;
    boolean result = false;
    if ((e1 != null) && (e2 != null))
    {
      // Each direction flag needs travel along its axis to exceed the absolute travel along the
      // other.
      boolean isHorizontalMoving = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
      boolean isHorizontalLeftMoving = e1.getX() - e2.getX() > Math.abs(e2.getY() - e1.getY());
      boolean isVerticalMoving = e2.getY() - e1.getY() > Math.abs(e2.getX() - e1.getX());
      boolean isVerticalUpMoving = e2.getY() - e1.getY() > 0.0F;
      // Branches are tried in order right, left, down, last. Right and left need over 50 px and
      // horizontal speed over 50; down needs over 100 px and vertical speed over 50. For example,
      // x moving from 100 to 180 with velocityX 300 and little y change is a right swipe.
      if ((e2.getX() - e1.getX() > sensitvity) && (Math.abs(velocityX) > 50.0F) && (isHorizontalMoving))
      {
        onSwipeRight();
        result = handleSwipeRight();
      }
      else if ((e1.getX() - e2.getX() > sensitvity) && (Math.abs(velocityX) > 50.0F) && (isHorizontalLeftMoving))
      {
        onSwipeLeft();
        result = handleSwipeLeft();
      }
      else if ((e2.getY() - e1.getY() > sensitvity * 2.0F) && (Math.abs(velocityY) > 50.0F) && (isVerticalMoving))
      {
        onSwipeDown();
        result = handleSwipeDown();
      }
      else if (isVerticalUpMoving)
      {
        onSwipeUp();
        result = handleSwipeUp();
      }

    }

    // False when either event is null or no branch matched.
    return result;
  }

  @Override
  public void onLongPress(MotionEvent e)
  {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e)
  {
    return handleSingleTap();
  }

  @Override
  public boolean onDown(MotionEvent e)
  {
    return false;
  }
}
