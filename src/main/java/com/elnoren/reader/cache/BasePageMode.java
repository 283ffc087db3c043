/*
 * Drives page turning for a book view: gestures from the detector set a turn direction, the
 * Scroller animates the turn, and turnPage shifts the page loader once the animation ends or is
 * cut short. Subclasses supply updateScrollPosition and drawContent. The loader calls back into
 * onLoadFinished, which refetches the page slots and posts a redraw. attachView must run before
 * touch handling or scrolling, since it creates the scroller and gesture detector.
 * setPageController must also run before drawing or gestures, as most paths query the loader.
 */
package com.elnoren.reader.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.elnoren.core.ResourceLookup;
import com.elnoren.reader.view.BookView;

public abstract class BasePageMode implements GestureDetector.OnGestureListener {
	public final String tag;
	protected Context context;
	protected BookView bookView;
	protected Scroller scroller;
	protected BookLoader readerInfo;			//当前打开的图书数据
	public boolean loading;
	protected boolean scrolling;
	protected int pageDirection;
	protected BookPageInfo prevPage;
	protected BookPageInfo nextPage;
	protected BookPageInfo currentPage;
	protected BookPageLoader pageController;
	protected PageModeListener pageListener;
	protected Handler handler;
	/**
	 * Set when a touch down stopped a running turn, so the tap that follows is swallowed instead
	 * of passed to the listener.
	 */
	protected boolean tapConsumed;
	protected long loadStartTime;
	protected boolean canGoPrev;
	protected boolean canGoNext;
	protected int backgroundColor;
	protected int highlightColor;
	protected float baseScale;
	protected float pageSpacing;
	protected int viewWidth;
	protected int viewHeight;
	protected float diagonal;
	protected boolean scaleEnabled;
	/**
	 * Holds -1 after the first-page hint, 1 after the last-page hint and 0 otherwise; onDown
	 * resets it, so each hint shows at most once per gesture.
	 */
	protected int hintState;
	protected NoteListener noteListener;
	private GestureDetector gestureDetector;

	protected BasePageMode() {
		tag = this.getClass().getSimpleName();
		currentPage = null;
		nextPage = null;
		prevPage = null;
		loading = false;
		pageDirection = 0;
		handler = new Handler();
		canGoPrev = false;
		canGoNext = false;
		backgroundColor = Color.GRAY;
		highlightColor = Color.WHITE;
		pageSpacing = 30.0f;
		scaleEnabled = false;
		hintState = 0;
		tapConsumed = false;
	}

	public boolean handleTouch(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (tapConsumed) {
			tapConsumed = false;
			return true;
		} else {
			return pageListener.onSingleTapUp(e);
		}
	}


	/**
	 * A page that cannot be scrolled to raises the loading flag, and a missing current page starts
	 * a reload before drawing.
	 */
	public void draw(Canvas canvas) {
		if (!canScroll()) {
			markLoading();
		}
		if (currentPage == null) {
			reloadPages();
		}
		drawContent(canvas);
	}

	/**
	 * Refetches pages only while loading is flagged or the load was cancelled; otherwise the
	 * result is ignored.
	 */
	public void onLoadFinished(boolean cancelled) {
		Log.d("PageMode", "loadFinish-mPageDirection:" + pageDirection + ",isLoading:" + loading);
		if (loading || cancelled) {
			loadPages(false);
			handler.post(new PostInvalidateTask(this));
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		finishScroll();

		canGoPrev = this.pageController.hasPrevPage();
		canGoNext = this.pageController.hasNextPage();
		hintState = 0;

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A touch during an animation jumps the turn to its end and completes it at once, so the page
	 * shift is never lost.
	 */
	public void finishScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			updateScrollPosition();
			resetScrollState();
			turnPage();
			tapConsumed = true;
		} else {
			tapConsumed = false;
		}
	}

	/**
	 * The outer thirds of the width decide first, then the outer thirds of the height. For a
	 * 900x1200 view, x=100 gives -1 and x=700 gives 1. x=450 with y=1000 gives 1. A tap in the
	 * centre ninth leaves the direction unchanged.
	 */
	protected void updatePageDirection(MotionEvent event) {
		if (event.getX() < viewWidth / 3) {
			pageDirection = -1;
		} else if (event.getX() > viewWidth * 2/3) {
			pageDirection = 1;
		} else if (event.getY() < viewHeight/3) {
			pageDirection = -1;
		} else if (event.getY() > viewHeight * 2/3) {
			pageDirection = 1;
		}
	}

	public boolean canScroll() {
		if (currentPage == null) {
			return false;
		}
		if (pageDirection == 1 && prevPage == null) {
			return false;
		}
		if (pageDirection == -1 && nextPage == null) {
			return false;
		}
		if (pageDirection == 0) {
			canGoPrev = this.pageController.hasPrevPage();
			canGoNext = this.pageController.hasNextPage();
		}
		return true;
	}

	/**
	 * Called every frame; the first call after the scroller stops finishes the turn once, because
	 * resetScrollState clears scrolling.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrolling = true;
			updateScrollPosition();
			bookView.postInvalidate();
		} else if (scrolling) {
			resetScrollState();
			turnPage();
		}
	}

	public abstract void updateScrollPosition();


	/**
	 * The direction is cleared even when it was 0, so a later turn needs a fresh direction.
	 */
	protected void turnPage() {
		if (pageDirection == 1 || pageDirection == -1) {
			this.pageController.shiftPage(pageDirection);

			canGoPrev = this.pageController.hasPrevPage();
			canGoNext = this.pageController.hasNextPage();

			pageListener.onPageChanged(this.pageController.getCurrentPageInfo());
		}

		this.pageDirection = 0;
	}

	protected void resetScrollState() {
		scrolling = false;
		System.gc();
	}

	public void reloadPages() {
		loadPages(true);
	}

	public void loadPages(boolean isFlip) {
		loadStartTime = System.currentTimeMillis();
		currentPage = this.pageController.getCurrentPage();
		nextPage = this.pageController.getPrevPage();
		prevPage = this.pageController.getNextPage();

		if (currentPage != null) {
			handler.post(new LoadSuccessTask(this));
		} else {
			this.pageController.startLoader(true);
		}
	}

	/**
	 * With isFlip the bitmap is decoded on a new thread; otherwise it is decoded on the caller's
	 * thread. Either way the page is stamped with the load start time.
	 */
	protected BookPageInfo ensurePage(BookPageInfo page, boolean isFlip) {
		if (page != null) {
			page.lastAccessTime = loadStartTime;
			if (page.bitmap == null) {
				if (isFlip) {
					new Thread(new PageLoadTask(this, page)).start();
				} else {
					page.loadBitmap();
				}
			}
		}
		return page;
	}

	protected abstract void drawContent(Canvas canvas);

	public void setPageController(BookPageLoader pageController) {
		this.pageController = pageController;
		this.pageController.setPageListener(this);
	}

	/**
	 * The view's context must implement PageModeListener, or the cast throws ClassCastException.
	 */
	public void attachView(BookView view) {
		bookView = view;
		context = view.getContext();
		pageListener = (PageModeListener) context;
		readerInfo = pageListener.getBookReaderInfo();

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public void setPageSpacing(float pageSpacing) {
		this.pageSpacing = pageSpacing;
	}

	public void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		// Length of the view's diagonal; for example, 300x400 gives 500.
		diagonal = (float)Math.hypot(viewWidth, viewHeight);
	}

	public void resetPosition() {
		//Don't do anything here
	}

	public void resetZoom() {
		//Don't do anything here
	}

	public void setNoteListener(NoteListener listener) {
		noteListener = listener;
	}

	/**
	 * Notifies the listener only when the flag changes from false to true, unlike finishLoading,
	 * which notifies on every call.
	 */
	public void markLoading() {
		if (!this.loading) {
			this.loading = true;
			pageListener.onLoadStatusChanged();
		}
	}

	public void finishLoading() {
		this.loading = false;
		pageListener.onLoadStatusChanged();
	}

	protected void showFirstPageHint() {
		if (hintState == -1) {
			return;
		} else {
			pageListener.showHintMessage(context.getString(ResourceLookup.getStringId(context, "already_first_page")));
			hintState = -1;
		}
	}

	protected void showLastPageHint() {
		if (hintState == 1) {
			return;
		} else {
			pageListener.showHintMessage(context.getString(ResourceLookup.getStringId(context, "already_last_page")));
			hintState = 1;
		}
	}

	public void setBaseScale(float baseScale) {
		this.baseScale = baseScale;
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}
}
