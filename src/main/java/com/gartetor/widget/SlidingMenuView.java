/*
 * A horizontal container that lays its children side by side, scrolls them with a Scroller, and
 * settles on a child index called a screen after each drag, fling, tap or focus move.
 * dispatchTouchEvent records where each gesture starts and drops touches that begin on the left
 * tab. onInterceptTouchEvent takes over the gesture once a horizontal move passes the touch slop.
 * onTouchEvent then scrolls by the finger's deltas and chooses a target screen on release.
 * snapToScreen starts the animation and stores nextScreen, and computeScroll copies it into
 * currentScreen only when the animation finishes, while every draw sets the left tab's alpha from
 * the scroll offset.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.gartetor.util.Logger;
import com.belvoro.R;

/**
 * A horizontal container made of a left tab and a body that snaps between its
 * children when dragged.
 */
public class SlidingMenuView extends ViewGroup {
	private static final String TAG = SlidingMenuView.class.getSimpleName();
	/**
	 * The velocity at which a fling gesture will cause us to snap to the next
	 * screen
	 */
	private static final int SNAP_VELOCITY = 1000;// 滑动的像素

	/**
	 * Assigned to currentScreen in init, so the second child is the current screen before any snap
	 * happens.
	 */
	private int defaultScreen = 1;

	/**
	 * When true, a gesture on any screen other than 0 is intercepted only if the children left its
	 * down event unconsumed.
	 */
	private boolean needIntercept;// 是否需要判断拦截

	/** 是否已经停止scroll，保证翻页效果是在动画结束后发生的 */
	private int nextScreen = -1;

	/**
	 * Drives every snap animation; computeScroll reads its positions on each frame.
	 */
	private Scroller scroller;
	/**
	 * Obtained lazily in onTouchEvent, and recycled and nulled only after a drag ends in
	 * ACTION_UP.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * CurrentScreen indicates the screen currently displayed to the user. The
	 * invariant 0 <= CurrentScreen < getChildCount() must hold true.
	 */
	private int currentScreen;

	/**
	 * Set on down in dispatchTouchEvent; onTouchEvent moves lastMotionX forward on each move so
	 * deltas are incremental, while touchDownX stays put to measure the whole drag on release.
	 */
	private float lastMotionX;
	private float lastMotionY;
	private float touchDownX;
	/**
	 * Holds TOUCH_STATE_REST or TOUCH_STATE_SCROLLING.
	 */
	public int touchState = 0;// 触摸事件

	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;

	/**
	 * The system's scaled slop in pixels: an X move beyond it starts a drag, and eight times it
	 * decides a snap on release.
	 */
	private int touchSlop;

	/**
	 * longPressPending is cleared once movement passes the slop; moved records such movement since
	 * down; childNotHandled records that dispatch left the event unconsumed.
	 */
	private boolean longPressPending;
	private boolean moved;
	private boolean childNotHandled;

	/**
	 * When true, no gesture is intercepted and onTouchEvent consumes events without scrolling.
	 */
	private boolean locked = false;// 用来锁定是否允许左右滑动

	/**
	 * Cached by getEmptyView on first lookup.
	 */
	private ImageView leftTabView = null;

	public SlidingMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs before the delayed runnable is posted, so the scroller and touch slop already exist
		// when it runs.
		init();
		// 延迟50ms执行
		postDelayed(new SlidingMenuInitRunnable(this), 50L);
		
	}

	private void init() {
		scroller = new Scroller(getContext());
		currentScreen = defaultScreen;
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Clamps and redraws but starts no scroll. With three children, 5 becomes 2; with no children,
	 * min gives -1 and max raises it to 0.
	 */
	public void setCurrentScreen(int currentScreen) {
		this.currentScreen = Math.max(0,
				Math.min(currentScreen, getChildCount() - 1));
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the animation runs, its position is applied; once it ends with a snap pending, the
		// target is committed.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
		} else if (nextScreen != -1) {
			// Clamped again because the child count may have changed during the animation.
			currentScreen = Math.max(0,
					Math.min(nextScreen, getChildCount() - 1));
			// Reset so the commit and the cache release happen only once per snap.
			nextScreen = -1;
			Log.i(TAG, "mCurrentScreen:" + currentScreen + ", mNextScreen:"
					+ nextScreen);
			// Releases the drawing caches that snapToScreen enabled.
			disableChildrenCache();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Asks for another draw, and drawing calls computeScroll, so the animation keeps advancing
		// frame by frame.
		postInvalidate();
	}

	protected void dispatchDraw(Canvas canvas) {
		// Read before the children draw, so the alpha matches the offset they were drawn at.
		int scrollX = getScrollX();
		super.dispatchDraw(canvas);
		getEmptyView().setAlpha(calcLeftTabAlpha(scrollX));
		canvas.translate(scrollX, 0);
	}

	/**
	 * Alpha is scrollX*255 divided by 1.2 times the tab's layout width, truncated; with a 100 px
	 * tab, scrollX 60 gives 15300/120 = 127 and scrollX 0 gives 0.
	 */
	private int calcLeftTabAlpha(int scrollX) {
		if (getEmptyView().getLayoutParams() == null) {
			return 0;
		}
		return (int) (((scrollX * 255) / (getEmptyView().getLayoutParams().width * 1.2)));
	}

	/**
	 * According to the position of current layout scroll to the destination
	 * page. called by onTouchEvent
	 * 
	 * 根据当前的屏幕左上角的坐标移动到相应位置
	 */
	protected void snapToDestination() {
		// Scans children for the first one whose midpoint, measured from the content's left edge,
		// lies right of the scroll offset. With widths 100 and 400, the midpoints are 50 and 300,
		// so scrollX 30 picks screen 0 and scrollX 80 picks screen 1.
		final int cncount = getChildCount();
		int temwidth = 0;
		int totalWidth = 0;
		int preLastScreen = 0;
		// Despite its name, this is the current horizontal scroll offset, not a width.
		final int screenWidth = getScrollX();
		for (int i = 0; i < cncount; i++) {
			int currentWidth = getChildAt(i).getWidth();
			// totalWidth holds the summed widths of the earlier children, so this is the child's
			// midpoint in content coordinates.
			int middleX = currentWidth / 2 + totalWidth;
			if (i != 0) {
				currentWidth = getChildAt(i - 1).getWidth();
			}
			temwidth -= currentWidth;
			// The lower bound temwidth is never positive, so for a non-negative offset only the
			// midpoint test decides the break.
			if (screenWidth > temwidth && screenWidth < middleX) {
				break;
			}
			totalWidth += currentWidth;
			preLastScreen++;
		}
		// If no child matched, preLastScreen equals the child count and snapToScreen clamps it to
		// the last screen.
		snapToScreen(preLastScreen);
	}

	// 计算内容的宽度，内容的实际宽度应该为所有子View宽度的总和
	int contentWidth = 0;

	/**
	 * Measures only the left tab and the sliding_body child; onLayout uses the tab's layout-params
	 * width rather than its measured width.
	 */
	public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
		final View empty = getEmptyView();
		empty.measure(
				empty.getLayoutParams().width + empty.getLeft()
						+ empty.getRight(), heightMeasureSpec);
		View v = findViewById(R.id.sliding_body);
		v.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Looks the tab up on first use and then returns the cached view.
	 */
	final ImageView getEmptyView() {
		if (leftTabView == null) {
			leftTabView = (ImageView) findViewById(R.id.left_sliding_tab);
		}
		return leftTabView;
	}

	/**
	 * Reads the cached field directly, so it needs getEmptyView to have run first; measuring and
	 * drawing both call it.
	 */
	public int getLeftEmptyViewWidth(){
		return leftTabView.getWidth();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureContent(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Places visible children left to right from x 0, and GONE children take no space. A 100 px
	 * tab and a body measured at 480 give the tab 0..100, the body 100..580, and a contentWidth of
	 * 580.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childTop = 0;
		// 临时记录布局的宽度
		int tempWidth = 0;
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int width = 0;
				// The tab takes its layout-params width, which matches what calcLeftTabAlpha
				// divides by.
				if (childView.getId() == R.id.left_sliding_tab) {
					width = childView.getLayoutParams().width;
				} else {
					width = childView.getMeasuredWidth();
				}
				childView.layout(tempWidth, childTop, tempWidth + width,
						childView.getMeasuredHeight());
				tempWidth += width;
			}
		}

		// snapToScreen reads this to cap the scroll so the view never passes the content's right
		// edge.
		contentWidth = tempWidth;
	}

	/**
	 * Focus moving left or right past the edge moves one screen and consumes the move; at the
	 * first or last screen it falls back to the default handling.
	 */
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentScreen() > 0) {
				snapToScreen(getCurrentScreen() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentScreen() < getChildCount() - 1) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked) {
			return false;
		}

		if (needIntercept) {
			// Screen 0 is always eligible, and other screens are eligible only after the children
			// left the down event unconsumed.
			if (getCurrentScreen() != 0 && !childNotHandled) {
				return false;
			}
		}

		/*
		 * This method JUST determines whether we want to intercept the
		 * motion. If we return true, onTouchEvent will be called and we do the
		 * actual scrolling there.
		 */

		final int action = ev.getAction();

		// Keep intercepting the moves while a drag is in progress.
		if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the down position that dispatchTouchEvent stored;
			// nothing here updates them.
			final int xDiff = (int) Math.abs(x - lastMotionX);
			final int yDiff = (int) Math.abs(y - lastMotionY);

			final int touchSlop = this.touchSlop;
			// Only X movement starts a drag; a Y move past the slop cancels the long press and
			// sets moved but leaves touchState at rest, so nothing is intercepted.
			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;

			if (xMoved || yMoved) {
				if (xMoved) {
					// Scroll if the user moved far enough along the X axis
					touchState = TOUCH_STATE_SCROLLING;
					enableChildrenCache();
				}
				// Either way, cancel any pending longpress
				if (longPressPending) {
					longPressPending = false;
					// The long press is cancelled on the child at the current screen index.
					getChildAt(currentScreen).cancelLongPress();
				}
			} else {
				// Below the slop the gesture still counts as a tap.
				moved = false;
				return false;
			}

			moved = true;

			break;

		case MotionEvent.ACTION_DOWN:

			longPressPending = true;
			// A down while an animation is still running starts in SCROLLING, so the gesture is
			// intercepted at once and can catch the moving content.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			moved = false;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			disableChildrenCache();
			touchState = TOUCH_STATE_REST;
			longPressPending = false;
			// A tap with no slop-sized move on screen 0, right of the tab and with the scroller
			// idle, snaps to screen 1 and consumes the event.
			if (!moved //
					&& getCurrentScreen() == 0//
					&& (ev.getX() > getEmptyView().getWidth())//
					&& (scroller.isFinished())) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
			break;
		default:
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Down coordinates are saved here, before children see the event, so that both
		// interception and onTouchEvent measure from them.
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchDownX = x;
			lastMotionX = x;
			lastMotionY = y;
			// Returning false for the down means the rest of this gesture is not delivered to this
			// view.
			if (isInLeftEdge(event)) {
				// Touches starting on the left tab are not dispatched.
				return false;
			}
			// Reset for each new gesture.
			childNotHandled = false;
			break;
		}
		default:
			break;
		}

		if (super.dispatchTouchEvent(event)) {
			return true;
		} else {
			// onInterceptTouchEvent reads this flag when needIntercept is set.
			childNotHandled = true;
			return false;
		}
	}

	/**
	 * True only on screen 0, left of the tab's width, with no animation running.
	 */
	private boolean isInLeftEdge(MotionEvent event) {
		return (getCurrentScreen() == 0)
				&& (event.getX() < getEmptyView().getWidth())
				&& (scroller.isFinished());
	}

	/**
	 * Enables the drawing cache of all children
	 */
	void enableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(true);
		}
	}

	/**
	 * Disables the drawing cache of all children
	 */
	void disableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A locked view still consumes events so they go nowhere else, but it never scrolls.
		if (locked) {
			return true;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Logger.log(TAG, "onTouchEvent ACcTION_DOWN mLastMotionX:"
					+ lastMotionX);
			/*
			 * If being flinged and user touches, stop the fling. isFinished
			 * will be false if being flinged.
			 */
			if (!scroller.isFinished()) {
				Log.e(TAG, "!mScroller.isFinished()");
				scroller.abortAnimation();
			}

			// Remember where the motion event started
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				final int deltaX = (int) (lastMotionX - x);// 移動偏差值
				lastMotionX = x;

				if (deltaX < 0) {
					// Leftward scrolling is capped at the current offset: with scrollX 30 and a
					// delta of -50 it scrolls by -30, stopping at 0.
					final int maxToLeft = getScrollX();
					if (maxToLeft > 0) {
						scrollBy(Math.max(-maxToLeft, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Room left before the last child's right edge meets the view's right edge: a
					// right edge of 580, width 480 and scrollX 60 leave 40, so a delta of 50
					// scrolls by 40.
					final int availableToScroll = getChildAt(getChildCount() - 1)
							.getRight() - getScrollX() - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// The unit of 1000 gives velocity in pixels per second, the same unit as
				// SNAP_VELOCITY.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				// With a slop of 16 px, a drag of more than 128 px snaps even without a fast
				// fling.
				final int touchSlop8 = touchSlop * 8;
				// Fling or drag far enough to the right: snap to the previous screen
				boolean snappedToPrevious = velocityX > SNAP_VELOCITY
						|| event.getX() - touchDownX > touchSlop8;
				// Fling or drag far enough to the left: snap to the next screen
				boolean snappedToNext = velocityX < -SNAP_VELOCITY
						|| event.getX() - touchDownX < -touchSlop8;

				// Previous is tested first, so a rightward fling wins over a leftward net drag;
				// when neither snap applies, snapToDestination picks the nearest screen by
				// midpoint.
				if (snappedToPrevious && currentScreen > 0) {
					Log.i(TAG, "snape to:" + (currentScreen - 1));
					snapToScreen(currentScreen - 1);
				} else if (snappedToNext && currentScreen < getChildCount() - 1) {
					Log.i(TAG, "snape to:" + (currentScreen + 1));
					snapToScreen(currentScreen + 1);
				} else {
					Log.i(TAG, "snapToDestinationo:" + currentScreen);
					snapToDestination();
				}

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			// Reset whether or not a drag took place.
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * According to the position of current layout scroll to the destination
	 * page.
	 */
	public void snapToScreen(int whichScreen) {
		// Caches stay on for the whole animation, and computeScroll turns them off when it ends.
		enableChildrenCache();

		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changingScreens = whichScreen != currentScreen;

		// Only pending here; currentScreen changes in computeScroll once the scroller finishes.
		nextScreen = whichScreen;
		Log.i(TAG, "snapToScreen mNextScreen:" + nextScreen);

		View focusedChild = getFocusedChild();
		// Focus is cleared only when it sits in the screen being left.
		if (focusedChild != null && changingScreens
				&& focusedChild == getChildAt(currentScreen)) {
			focusedChild.clearFocus();
		}

		int newX = 0;
		// The target offset is the sum of the widths of all earlier children; widths of 100 and
		// 480 with target 1 give 100.
		for (int i = 0; i < whichScreen; i++) {
			newX += getChildAt(i).getWidth();
		}

		// Capped at contentWidth minus the view width: with content 580, width 480 and scrollX 0,
		// the cap is 100 and d is 100.
		int d = Math.min(contentWidth - this.getWidth(), newX) - getScrollX();

		// The animation takes 2 ms per pixel, so d = 100 runs for 200 ms and d = 0 finishes at
		// once.
		scroller.startScroll(getScrollX(), 0, d, 0, Math.abs(d) * 2);

		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final int childcount = getChildCount();
		for (int i = 0; i < childcount; i++) {
			View child = getChildAt(i);
			// Clickable children consume the touches they receive, which leaves childNotHandled
			// false for gestures that reach them.
			child.setFocusable(true);
			child.setClickable(true);
		}
	}

	/**
	 * Read by onInterceptTouchEvent on each event.
	 */
	public void setNeedIntercept(boolean bl) {
		this.needIntercept = bl;
	}

}
