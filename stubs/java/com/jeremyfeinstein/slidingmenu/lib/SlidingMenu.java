// Stand-in for the SlidingMenu library (not served by Maven Central): only the members this app calls, under their ProGuard names.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu behind and the content above; the content slides right to show the menu (left mode only).
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private View menu;
	private m openedListener;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private float behindScrollScale;
	private boolean fadeEnabled;
	private float fadeDegree;
	private boolean menuShowing;
	private boolean dragging;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.INVISIBLE);
		addView(menuFrame);
		addView(contentFrame);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menu = view;
		menuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return menu;
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// The mode is only stored and never read, so the menu always opens from the left in this
		// stub, unlike the library, where RIGHT and LEFT_RIGHT put a menu on the right.
		this.mode = mode;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setOnOpenedListener(m listener) {
		openedListener = listener;
	}

	/** addIgnoredView: a swipe that starts on this view does not open the menu. */
	public void a(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	/** showContent */
	public void b() {
		if (menuShowing) {
			menuShowing = false;
			contentFrame.animate().translationX(0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!menuShowing) {
						menuFrame.setVisibility(View.INVISIBLE);
					}
				}
			}).start();
		}
	}

	/** isMenuShowing */
	public boolean c() {
		return menuShowing;
	}

	public void showMenu() {
		if (!menuShowing) {
			menuShowing = true;
			menuFrame.setVisibility(View.VISIBLE);
			if (fadeEnabled) {
				menuFrame.setAlpha(1f - fadeDegree);
				menuFrame.animate().alpha(1f).start();
			}
			contentFrame.animate().translationX(getMenuWidth()).start();
			if (openedListener != null) {
				openedListener.a();
			}
		}
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private boolean isOnIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Only TOUCHMODE_FULLSCREEN lets a swipe open the menu here; the library's margin mode
			// (value 0), which opens from a strip at the edge, acts here like TOUCHMODE_NONE.
			dragging = menuShowing ? downX >= getMenuWidth()
					: touchModeAbove == TOUCHMODE_FULLSCREEN && !isOnIgnoredView(ev);
			return menuShowing && dragging;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			return dragging && !menuShowing && dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		int action = ev.getActionMasked();
		// The content does not follow the finger in this stub: once the swipe passes the touch
		// slop, the menu animates fully open, whereas the library drags the content with the
		// finger.
		if (action == MotionEvent.ACTION_MOVE && !menuShowing && ev.getX() - downX > touchSlop) {
			showMenu();
			dragging = false;
		} else if (action == MotionEvent.ACTION_UP && menuShowing) {
			b();
			dragging = false;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		menuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), b - t);
		contentFrame.layout(0, 0, r - l, b - t);
		if (menuShowing) {
			contentFrame.setTranslationX(getMenuWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0 && contentFrame.getTranslationX() > 0) {
			int left = (int) contentFrame.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

}
