/*
 * A horizontally paged grid that places adapter items into rowCount × columnCount cells per page
 * inside one RelativeLayout as wide as all pages together, positioning each cell by left/top
 * margins derived from pageRect. dispatchTouchEvent tracks taps and long presses,
 * onInterceptTouchEvent decides when a horizontal move becomes paging, and onTouchEvent either
 * pages or drives a drag. Paging prepares the neighbour page, recycles the far one and animates
 * through a Scroller that computeScroll applies each frame. A drag floats a shadow view in the
 * WindowManager, slides the other cells through DragItem slots, then asks the adapter to move the
 * item and rebuilds. Pages can be built only after the first layout; before that, populatePages
 * just sets pendingRefresh.
 */
package com.gartetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.gartetor.R;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.Logger;

import java.util.ArrayList;

public class ScrollPager extends HorizontalScrollView {
	
	private Context context;
	/**
	 * Starting values only: init replaces rowCount and columnCount from attributes, and onLayout
	 * recomputes childWidth and childHeight from the measured size.
	 */
	private int rowCount = 3;
	private int columnCount = 2;
	private int childWidth = 240;
	private int childHeight = 284;
	/**
	 * Must equal rowCount * columnCount; init and both setters recompute it, and all page and
	 * index arithmetic divides by it.
	 */
	private int childrenPerPage = rowCount * columnCount;
	private int highlightColor = Color.argb(0x40, 0xff, 0xff, 0xff);
	PageAdapter adapter;
	private RelativeLayout contentLayout;
	/**
	 * updateContentLayout appends this view as the last child of contentLayout, and populatePages
	 * and fillPage remove the last child before working, so cell views keep indices that equal
	 * adapter positions.
	 */
	View backgroundView;
	private int startScreen = 0;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private SettleScrollTask settleScrollTask;

	/**
	 * Ceiling of item count over childrenPerPage: 13 items at 8 per page give 2 pages, and 0 items
	 * give 0.
	 */
	int totalPage;
	/**
	 * 0 while idle, 1 once a horizontal move passed touchSlop or a down arrived during an
	 * unfinished scroll.
	 */
	private int scrollState = 0;
    /**
     * Replaced in init by the platform's scaled touch slop.
     */
    private int touchSlop = 10;
    private float touchX;
    private float touchY;
    private float interceptDownX;
    private float interceptDownY;
    private float downX;
    private float downY;
    private OnItemClickListener onItemClickListener;
    private OnPageChangedListener onPageChangedListener;
    private com.gartetor.widget.OnDragListener onDragListener;
    private OnAddPageListener onAddPageListener;
    
    private int verticalSpace = 12;
    private int horizontalSpace = 12;
    private int pageOffset = 14;
    private int pagePaddingTop;
    private int titlebarHeight = 0;

	private Vibrator vibrator;
    DragStartTask dragStartTask;
    private int dragOriginPosition;
	private int dragTargetPosition;
    private View draggedView;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams dragLayoutParams = null;
    private View dragShadowView;
    private boolean isDragging = false;
    private ArrayList<DragItem> dragItems = new ArrayList<DragItem>();
    private EdgeScrollTask edgeScrollTask;
    private int dragChangePageOffsetPx = 30;
    /**
     * Milliseconds the shadow must stay at an edge before an EdgeScrollTask runs.
     */
    private int edgeScrollDelay = 500;
    /**
     * Added, together with dragOffsetY, to the shadow window's starting position in startDrag.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    
    private LongPressTask longPressTask;
    int longScrollDuration = 500;
    int scrollDuration = 300;
    /**
     * Milliseconds after ACTION_DOWN before longPressTask runs; a move beyond touchSlop removes it
     * first.
     */
    int longPressDelay = 200;
    boolean longPressTriggered = false;
    private boolean moved = false;
    private boolean performedClick = false;
    
    
    /**
     * Set to 1 on ACTION_DOWN and 3 on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent.
     */
    int touchState = 0;
    

	/**
	 * Shared scratch rectangle: each setPageRect call overwrites it, so getPageIndexAt,
	 * getChildPosition, fillPage and populatePages all leave it describing the last page they
	 * computed, and getChildIndexAt reads it right after getPageIndexAt.
	 */
	private Rect pageRect;
	int curScreen;
	private DataObserver dataObserver;

	/**
	 * Set when the pages need rebuilding; computeScroll calls fillPage(curScreen) once the
	 * scroller is idle, and the build methods clear it.
	 */
	boolean pendingRefresh = false;
	boolean scrolling = false;
	private boolean laidOut = false;
	
	ScrollDirection scrollDirection = ScrollDirection.SCROLL_DIRECTION_IDEL;

	public ScrollPager(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public ScrollPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public ScrollPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context, attrs);
	}

	protected void init(final Context context, final AttributeSet attrs) {
		
		// The attribute defaults of 4 rows and 2 columns win over the field initialisers, so a
		// pager without these attributes gets 8 cells per page.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollPager);
		
		rowCount = a.getInt(R.styleable.ScrollPager_row, 4);
		columnCount = a.getInt(R.styleable.ScrollPager_column, 2);
		a.recycle();
		
		childrenPerPage = rowCount * columnCount;
		
		contentLayout = new RelativeLayout(context, attrs);
		contentLayout.setId(-1);
		contentLayout.setClickable(true);
		
		// Fills the scroll view for now; updateContentLayout later widens it to totalPage page
		// widths.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(contentLayout,layoutParams2);
		
		backgroundView = new View(context, attrs);
		backgroundView.setBackgroundColor(0x00000000);
		backgroundView.setClickable(false);
		
		// Drives page snapping; computeScroll reads its offsets each frame.
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		curScreen = startScreen;
		
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		dragStartTask = new DragStartTask(this);
		longPressTask = new LongPressTask(this);
		pageRect = new Rect();
		dataObserver = new DataObserver(this);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);   
	}

	public void setDragEnabled(boolean enabled) {
	}

	/**
	 * Builds or rebinds the views of every page, reusing the existing child at each index as the
	 * convertView, then trims surplus children and re-appends the background view.
	 */
	public void populatePages() {
		if (!laidOut) {
			pendingRefresh = true;
			return;
		}
		if (contentLayout.getChildCount() > 0) {
			// Takes off the background view, which updateContentLayout added last, so child
			// indices line up with adapter positions again.
			contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
		}

		if (onAddPageListener != null) {
			onAddPageListener.onIndicatorStart();
		}

		int childCount = adapter.getCount();

		int count = childCount;
		if (count % childrenPerPage == 0) {
			totalPage = count / childrenPerPage;
		} else {
			totalPage = count / childrenPerPage + 1;
		}

		// Clamps the current page when the list shrank; with zero pages curScreen stays as it was.
		if (curScreen >= totalPage && totalPage > 0) {
			curScreen = totalPage - 1;
		}

		int childIndex = 0;
		
		// Leaves pageRect set to page 0 even when there are no pages, since updateContentLayout
		// takes the content height from it.
		setPageRect(0);
		for (int page = 0; page < totalPage; page++) {
			if(childIndex >= childCount) break;
			
			setPageRect(page);
			
			for (int row = 0; row < rowCount; row++) {
				if(childIndex >= childCount) break;
				
				for (int col = 0; col < columnCount; col++) {
					if(childIndex >= childCount) break;
					
					View convertView = contentLayout.getChildAt(childIndex);
					if (convertView == null) {
						convertView = adapter.getView(childIndex, convertView,page == curScreen);
						
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childWidth, childHeight);
						// Cell margin: page left plus col cell strides across, row strides down.
						// With pageOffset 14, childWidth 240 and spacing 12, page 1 starts at 14 +
						// (492 + 28) = 534, so its column 1 sits at 534 + 252 = 786.
						layoutParams.setMargins(pageRect.left + col
								* (childWidth + horizontalSpace), row
								* (childHeight + verticalSpace) + pagePaddingTop,
								0, 0);
						convertView.setLayoutParams(layoutParams);

						contentLayout.addView(convertView, layoutParams);
					} else {
						convertView = adapter.getView(childIndex, convertView, page == curScreen);

						// While dragging, reused views keep their current params so the running
						// shift animations are not snapped into place.
						if (!isDragging) {
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childWidth, childHeight);
							layoutParams.setMargins(pageRect.left + col
									* (childWidth + horizontalSpace), row
									* (childHeight + verticalSpace) + pagePaddingTop, 0, 0);
							convertView.setLayoutParams(layoutParams);
							// Drops any fill-after translation left from drag shifts, so the view
							// shows at its new margins.
							convertView.clearAnimation();
						}
					}
					childIndex++;
				}
			}

			if (onAddPageListener != null) {
				onAddPageListener.onIndicatorSelected(page);
			}
		}

		// Removes views left over from a longer list, so only one view remains per item.
		if (childIndex < contentLayout.getChildCount()) {
			contentLayout.removeViews(childIndex, contentLayout.getChildCount()
					- childIndex);
		}

		updateContentLayout();
		pendingRefresh = false;
	}

	public void updateContentLayout() {
		FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout
				.getLayoutParams();
		if (contentLayoutParams != null) {
			// One page width per page; heights match on every page, so whichever page pageRect
			// last held gives the same height.
			contentLayoutParams.width = totalPage * getPageWidth();
			contentLayoutParams.height = pageRect.height();
			contentLayout.setLayoutParams(contentLayoutParams);
		}

		RelativeLayout.LayoutParams bgLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (contentLayoutParams != null) {
			bgLayout.width = contentLayoutParams.width;
			bgLayout.height = contentLayoutParams.height;
		}
		bgLayout.leftMargin = 0;
		bgLayout.topMargin = 0;
		// Appended last, which is why the build methods remove the final child before they reuse
		// views by index.
		contentLayout.addView(backgroundView, bgLayout);
	}

	/**
	 * Builds or rebinds only the given page, always passing true as the adapter's third argument.
	 * It returns false only for a negative page. A page past the last one also returns true, but
	 * adds no views because its first index is already at or beyond the item count.
	 */
	protected boolean fillPage(int page) {
		boolean result = false;
		if (page >= 0) {
			if (contentLayout.getChildCount() > 0) {
				contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
			}

			int childIndex = getFirstChildOfPage(page);
			int childCount = adapter.getCount();

			setPageRect(page);
			for (int row = 0; row < rowCount; row++) {
				if (childIndex >= childCount) {
					break;
				}

				for (int col = 0; col < columnCount; col++) {
					if (childIndex >= childCount) {
						break;
					}
					
					View convertview = contentLayout.getChildAt(childIndex);
					if (convertview == null) {
						convertview = adapter.getView(childIndex, convertview, true);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(childWidth,
								childHeight);
						lp.setMargins(pageRect.left + col
								* (childWidth + horizontalSpace), row
								* (childHeight + verticalSpace)
								+ pagePaddingTop, 0, 0);
						convertview.setLayoutParams(lp);

						contentLayout.addView(convertview, lp);
					}else{
						convertview = adapter.getView(childIndex,convertview,true);
						
						if(!isDragging){
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(childWidth,
									childHeight);
							lp.setMargins(pageRect.left + col
									* (childWidth + horizontalSpace), row
									* (childHeight + verticalSpace)
									+ pagePaddingTop, 0, 0);
							convertview.setLayoutParams(lp);
						}
					}
					childIndex++;
				}
			}

			updateContentLayout();
			result = true;
			pendingRefresh = false;
		}
		return result;
	}

	/**
	 * Hands each existing view of the page to adapter.recycleView; the views stay in the layout.
	 * It does nothing while a drag is active.
	 */
	protected void recyclePage(int page) {
		if (page < 0) {
			return;
		}
		
		if(isDragging){
			return;
		}
		
		int childIndex = getFirstChildOfPage(page);
		int childCount = adapter.getCount();
		
		
		for(int row = 0; row < rowCount; row++){
			if(childIndex >= childCount){
				break;
			}
			
			for(int col = 0; col < columnCount; col++){
				if(childIndex >= childCount){
					break;
				}
				
				
				View convertview = contentLayout.getChildAt(childIndex);
				if(convertview != null){
					adapter.recycleView(childIndex, convertview);
				}
					
				childIndex ++;
			}
		}
	}

	public int getFirstChildOfPage(int page) {
		return childrenPerPage * page;
	}

	public void snapToNearestPage() {
		int pageWidth = getPageWidth();
		// Rounds to the nearest page: with a 520 px page and scrollX 300, (300 + 260) / 520 gives
		// page 1.
		int fPage = (getScrollX() + pageWidth / 2) / pageWidth;
		scrollToPage(fPage);
	}
	
	public void scrollToPage(int fPage) {
		// Clamps into [0, totalPage - 1]; with zero pages, min gives -1 and max lifts it to 0.
		int fGoPage = Math.max(0, Math.min(fPage, totalPage - 1));

		if (getScrollX() != (getPageWidth() * fGoPage)) {
			final int fDeltaX = getPageWidth() * fGoPage - getScrollX();
			// Animates over 300 ms; nothing happens, listener call included, when the content is
			// already at the target offset.
			scroller.startScroll(getScrollX(), 0, fDeltaX, 0, 300);

			if (curScreen != fGoPage) {
				// Runs after the same 300 ms as the scroll and is given the page being left.
				settleScrollTask = new SettleScrollTask(this, curScreen);
				postDelayed(settleScrollTask, Math.abs(300));
			}


			// curScreen and the listener update as soon as the animation starts, not when it ends.
			curScreen = fGoPage;
			invalidate();

			if (onPageChangedListener != null) {
				onPageChangedListener.onPageSelected(this.curScreen);
			}
		}
	}
	
	public void setToScreen(int page) {
		int fGoPage = Math.max(0, Math.min(page, totalPage - 1));

		if (getScrollX() != (getPageWidth() * fGoPage)) {
			final int fDeltaX = getPageWidth() * fGoPage - getScrollX();
			// A zero duration makes the next computeScroll jump straight to the target.
			scroller.startScroll(getScrollX(), 0, fDeltaX, 0, 0);

			if (curScreen != fGoPage) {
				// Unlike scrollToPage, the target page is filled and the old one recycled at once.
				fillPage(fGoPage);
				recyclePage(curScreen);
			}

			curScreen = fGoPage;
			invalidate();

			if (onPageChangedListener != null) {
				onPageChangedListener.onPageSelected(this.curScreen);
			}
		}
	}

	
	public int getPageWidth() {
		// Page content width plus pageOffset on each side: with 2 columns of 240 and spacing 12,
		// 492 + 28 = 520.
		return pageRect.width() + (pageOffset << 1);
	}

	public int getCurScreen() {
		return curScreen;
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing; postInvalidate keeps frames coming until the
		// scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			scrolling = true;
		} else {
			scrolling = false;
			// Applies a rebuild deferred while scrolling or set by removeChildWithShift and
			// endDrag.
			if(pendingRefresh){
				fillPage(curScreen);
			}
		}
	}

	protected void setPageRect(int pageIndex) {
		// Computes page 0, then shifts right by whole page widths, so the pageOffset gaps sit
		// between the pages.
		pageRect.left = pageOffset;
		pageRect.top = pagePaddingTop;
		pageRect.right = pageRect.left + columnCount
				* (childWidth + horizontalSpace) - horizontalSpace;
		pageRect.bottom = pageRect.top + rowCount
				* (childHeight + verticalSpace) - verticalSpace;

		int width = pageRect.width();
		int offset = width + (pageOffset << 1);
		pageRect.left += offset * pageIndex;
		pageRect.right = pageRect.left + width;
	}

	/**
	 * Returns -1 for points in the gaps between pages, above or below the grid, or when there are
	 * no pages; as a side effect pageRect holds the matching page, or the last page tried.
	 */
	protected int getPageIndexAt(int x, int y) {
		int pageIndex = -1;

		for (int i = 0; i < totalPage; i++) {
			setPageRect(i);
			if (pageRect.contains(x, y)) {
				pageIndex = i;
				break;
			}
		}

		return pageIndex;
	}

	protected int getChildIndexAt(int x, int y) {
		int childIndex = -1;
	
		int pageIndex = getPageIndexAt(x, y);

		if (pageIndex != -1) {
			// Integer division puts a point in the spacing right of or below a cell into that
			// cell; x 300 from the page's left edge at a 252 stride gives column 1.
			int childX = (x - pageRect.left) / (childWidth + horizontalSpace);
			int childY = (y - pagePaddingTop) / (childHeight + verticalSpace);
			// The item offset comes from curScreen, not from the page found, so the result indexes
			// a cell of the current page.
			int offsetFront = curScreen * childrenPerPage;
			int offsetCurPage = (childY * columnCount + childX);
			int child = offsetFront + offsetCurPage;

			if (child < adapter.getCount()) {
				childIndex = child;
			}
		}

		return childIndex;
	}

	/**
	 * Absolute margins of an item across all pages. With 8 per page and 2 columns, index 11 is
	 * page 1, column 11 % 2 = 1, row (11 % 8) / 2 = 1.
	 */
	protected Point getChildPosition(int childIndex) {
		Point point = new Point();

		int pageIndex = childIndex / childrenPerPage;
		// Taking the whole index mod columnCount matches the in-page column, because
		// childrenPerPage is a multiple of columnCount.
		int cx = childIndex % columnCount;
		int cy = ((childIndex % childrenPerPage) / columnCount);

		setPageRect(pageIndex);
		point.x = pageRect.left + cx * (childWidth + horizontalSpace);
		point.y = cy * (childHeight + verticalSpace) + pagePaddingTop;

		return point;
	}

	/**
	 * Same cell maths as getChildPosition but relative to the page and without pageOffset;
	 * startDrag adds that offset itself.
	 */
	protected Point getChildCellPosition(int childIndex) {
		Point point = new Point();

		int cx = childIndex % columnCount;
		int cy = ((childIndex % (rowCount * columnCount)) / columnCount);

		point.x = cx * (childWidth + horizontalSpace);
		point.y = cy * (childHeight + verticalSpace) + pagePaddingTop;

		return point;
	}
	
	public int getPageOfChild(int childIndex) {
		return childIndex / childrenPerPage;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		
		touchX = ev.getX();
		touchY = ev.getY();
		
		// Such events return false here and never reach the children or the scroll logic.
		if (isOutsideDrag(ev)) {
			return consumed;
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			longPressTriggered = false;
			moved = false;
			downX = touchX;
			downY = touchY;
			// Restarts the long-press timer for the new gesture.
			removeCallbacks(longPressTask);
			postDelayed(longPressTask, longPressDelay);	
			touchState = 1;
			performedClick = false;
			break;
		case MotionEvent.ACTION_UP:
			touchState = 3;
			removeCallbacks(dragStartTask);
			// A click fires only if this gesture has not already clicked, long-pressed or moved
			// beyond touchSlop.
			if(!performedClick && !longPressTriggered && !moved){
				performClick();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			// Compared with the ACTION_DOWN point, so slow drift also counts once the total passes
			// the slop.
			int xDiff = (int) Math.abs(downX - touchX);
			int yDiff = (int) Math.abs(downY - touchY);
			if (xDiff > touchSlop || yDiff > touchSlop) {
				removeCallbacks(dragStartTask);
				removeCallbacks(longPressTask);
				moved = true;
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 3;
			removeCallbacks(dragStartTask);
			break;
		default:
			break;
		}

		consumed = super.dispatchTouchEvent(ev);
		return consumed;
	}
	
	// Raw x far beyond the view-local x means the touch lies outside this pager
	private boolean isOutsideDrag(MotionEvent ev){
		return ev.getRawX() > (ev.getX() + 100);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		final int action = ev.getAction();
		
		// Once paging or dragging has begun, every move is taken from the children without further
		// checks.
		if ((action == MotionEvent.ACTION_MOVE) && ((scrollState != 0) || isDragging)) {
			intercepted = true;
		} else {
			
			touchX = ev.getX();
			touchY = ev.getY();
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				interceptDownX = touchX;
				interceptDownY = touchY;
                downX = touchX;
                downY = touchY;
				// A down during an unfinished scroll counts as paging at once, so the child under
				// the finger does not receive the tap.
				scrollState = (scroller.isFinished() ? 0 : 1);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				scrollState = 0;
				if (isDragging) {
					endDrag();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				final int xDiff = (int) Math.abs(interceptDownX - touchX);
				// Only horizontal distance starts paging; vertical moves stay with the children.
				if (xDiff > touchSlop) {
					scrollState = 1;
				}
				break;
			default:
				break;
			}
			
			intercepted = scrollState != 0;
		}

		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Obtained lazily and recycled on ACTION_UP in the paging branch.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);
		
		final int action = ev.getAction();
		
		touchX = ev.getX();
		touchY = ev.getY();
		
		// super.onTouchEvent is never called, so the finger never scrolls the content directly: a
		// move only picks a direction and prepares the neighbour page, and ACTION_UP animates to
		// it.
		if(isDragging){
			switch(action){
			case MotionEvent.ACTION_DOWN:
				interceptDownX = touchX;
				interceptDownY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				// The shadow follows only after dispatchTouchEvent saw movement beyond touchSlop;
				// the drop target is updated on every move.
				if(moved){
					onDragMove(touchX, touchY);
				}
				updateDragTarget(touchX, touchY);
			
				interceptDownX = touchX;
				interceptDownY = touchY;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isDragging) {
					endDrag();
				}
				break;
			}
			
		} else if (scrollState == 1){
			switch(action){
			case MotionEvent.ACTION_DOWN:
				scrollDirection = ScrollDirection.SCROLL_DIRECTION_IDEL;
				interceptDownX = touchX;
				interceptDownY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignored while a page scroll or its settle task is still running.
                if (scroller.isFinished() && (settleScrollTask == null || settleScrollTask.isFinished())) {
                	final int xDiff = (int) (interceptDownX - touchX);
					interceptDownX = touchX;
					interceptDownY = touchY;
					Log.d("ScrollPager", "mScrollDirection " + scrollDirection);
					// A positive xDiff means the finger moved left, toward the next page. Checking
					// the current direction makes the fill and recycle happen once per direction
					// change rather than on every move.
					if (xDiff > 0
							&& scrollDirection != ScrollDirection.SCROLL_DIRECTION_LEFT) {
						if (fillPage(curScreen + 1)) {
							Log.d("ScrollPager", "SCROLL_DIRECTION_LEFT " + (curScreen + 1));
							scrollDirection = ScrollDirection.SCROLL_DIRECTION_LEFT;
							recyclePage(curScreen - 1);
						} else {
							// Returning false here happens only when fillPage gets a negative
							// page, that is, on the first page when moving right.
							return false;
						}
					} else if (xDiff < 0
							&& scrollDirection != ScrollDirection.SCROLL_DIRECTION_RIGHT) {
						if (fillPage(curScreen - 1)) {
							Log.d("ScrollPager", "SCROLL_DIRECTION_RIGHT " + (curScreen - 1));
							scrollDirection = ScrollDirection.SCROLL_DIRECTION_RIGHT;
                    		recyclePage(curScreen + 1);
                    	} else {
                    		return false;
                    	}
                    }
                }
            	break;
            case MotionEvent.ACTION_UP:
            	velocityTracker.computeCurrentVelocity(1000);
                // If the scroller is still running, no new snap starts, but the gesture state
                // below is reset anyway.
                if (scroller.isFinished()) {
                	// A direction only turns the page when a page exists that way; otherwise, for
                	// example when moving right on the first page, the pager snaps back to the
                	// nearest page.
                	if (scrollDirection == ScrollDirection.SCROLL_DIRECTION_RIGHT
                			&& curScreen > 0) {
                    	Logger.log("snap left page=%d", new Object[]{curScreen - 1});
                		scrollToPage(curScreen - 1);
                    } else if (scrollDirection == ScrollDirection.SCROLL_DIRECTION_LEFT
                    		&& curScreen < totalPage - 1) {
                    	Logger.log("snap right page=%d", new Object[]{curScreen + 1});
                    	scrollToPage(curScreen + 1);
                    } else {
                    	snapToNearestPage();
                    	Logger.log("snap dest");
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                scrollState = 0;
                scrollDirection = ScrollDirection.SCROLL_DIRECTION_IDEL;
                break;
            case MotionEvent.ACTION_CANCEL:
            	scrollState = 0;
            	break;
			}
		}
		
		// Every event is consumed, so later events of the gesture keep arriving here.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int measuredWidth = getMeasuredWidth();
		// Cells split the measured size evenly: height 1200 with 4 rows and spacing 12 gives (1200
		// - 36) / 4 = 291; width 720 with pageOffset 14 and 2 columns gives (720 - 28 - 12) / 2 =
		// 340, so one page width is 720 again.
		childHeight = (getMeasuredHeight() - (rowCount - 1) * verticalSpace) / rowCount;
		childWidth = (measuredWidth - (pageOffset << 1) - (columnCount - 1) * horizontalSpace) / columnCount;
		
		super.onLayout(changed, l, t, r, b);
		// Only the first layout runs the deferred build; later layouts change the cell size
		// fields, but placed views keep their params until the next rebuild.
		if (!laidOut) {
			laidOut = true;
			if (adapter != null) {
				populatePages();
			}
		}
	}
	

	public void startDrag(View childView) {

		// The item index is found from the centre of the pressed view.
		dragOriginPosition = getChildIndexAt(childView.getLeft()
				+ childView.getWidth() / 2, childView.getTop()
				+ childView.getHeight() / 2);
		dragTargetPosition = dragOriginPosition;

		draggedView = childView; 

		titlebarHeight = getTitlebarHeight();
		if (onDragListener != null) {
			onDragListener.onEnterEditMode();
		}

		// The shadow is a fresh adapter view, created without a convertView, for the same item.
		dragShadowView = adapter.getView(dragTargetPosition, null, true);

		dragLayoutParams = new WindowManager.LayoutParams();

		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		Point point = getChildCellPosition(dragTargetPosition);
		dragLayoutParams.x = point.x +  dragOffsetX + pageOffset;
		// The window is positioned in window coordinates, so the pager's distance below the status
		// bar is added.
		dragLayoutParams.y = point.y + dragOffsetY + pagePaddingTop + titlebarHeight ;
		dragLayoutParams.alpha = 0.8f;

		dragLayoutParams.format = PixelFormat.RGBA_8888;
		dragLayoutParams.height = draggedView.getHeight();
		dragLayoutParams.width = draggedView.getWidth();
		// FLAG_NOT_TOUCHABLE lets touches pass through the shadow, so the pager keeps receiving
		// the move events that drive it.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		windowManager.addView(dragShadowView, dragLayoutParams);

		vibrator.vibrate(50);
		

		// Resets the existing slots, then pads the list up to the adapter count with unbound items
		// so animateSwap can index each position.
		int index = 0;
		for (index = 0; index < dragItems.size(); index++) {
			dragItems.get(index).reset();
		}
		if (dragItems.size() <= getAdapter().getCount()) {
			for (int i = index; i < getAdapter().getCount(); i++) {
				dragItems.add(new DragItem(this, null, -1, -1));
			}
		}
		
		// Set last, so a failure while adding the window leaves the pager out of drag mode.
		isDragging = true;
		
	}

	public void endDrag() {
		
		if (onDragListener != null) {
			onDragListener.updateTouchMode();
		}
		
		// Cleared before populatePages runs, so the rebuild assigns fresh layout params and clears
		// the shift animations instead of skipping them.
		isDragging = false;

		// The dragged view is placed at its drop slot's absolute margins and shown again.
		Point finalTranslate = getChildPosition(dragTargetPosition);
		if (draggedView != null) {
			RelativeLayout.LayoutParams intLp = (RelativeLayout.LayoutParams) draggedView.getLayoutParams();
			intLp.leftMargin = finalTranslate.x;
			intLp.topMargin = finalTranslate.y;
			draggedView.setVisibility(View.VISIBLE);
			draggedView.setLayoutParams(intLp);
		}

		if (windowManager != null && dragShadowView != null) {
            windowManager.removeView(dragShadowView);
            windowManager = null;
            dragLayoutParams = null;
            dragShadowView = null;
        }
		pendingRefresh = true;
		// The adapter reorders its data, then every page is rebuilt from it.
		adapter.moveItem(dragOriginPosition, dragTargetPosition);
		populatePages();

	}
	
	private int dipToPx(int dip){
		return DisplayUtil.dpToPx(getContext(), dip);
	}

	
	public void onDragMove(float x, float y) {

		if (draggedView != null && draggedView.getVisibility() == View.VISIBLE) {
			draggedView.setVisibility(View.INVISIBLE);
		}
		// Centres the shadow horizontally on the finger.
		dragLayoutParams.x = (int) (x - childWidth / 2 + pageOffset);
		// Moves vertically only while the shadow, with a 10 dp allowance, stays inside the pager's
		// height.
		if(childHeight / 2 + y - dipToPx(10) < getHeight() && y - childHeight / 2 + dipToPx(10) > 0){
			dragLayoutParams.y = (int) (y - childHeight / 2 + titlebarHeight);
		}
		windowManager.updateViewLayout(dragShadowView, dragLayoutParams);

		// Reaching the right edge schedules a move to the next page, and the left edge to the
		// previous; a new task is posted only when none is pending.
		if (dragLayoutParams.x + childWidth >= getWidth()) {
			if (edgeScrollTask == null || edgeScrollTask.isFinished()) {
				edgeScrollTask = new EdgeScrollTask(this, curScreen + 1);
				postDelayed(edgeScrollTask, edgeScrollDelay);
			}
		} else if (dragLayoutParams.x <= 0) {
			if (edgeScrollTask == null || edgeScrollTask.isFinished()) {
				edgeScrollTask = new EdgeScrollTask(this, curScreen - 1);
				postDelayed(edgeScrollTask, edgeScrollDelay);
			}
		} else {
			if (edgeScrollTask != null && !edgeScrollTask.isFinished()) {
				// Leaving the edges marks a pending edge scroll finished.
				edgeScrollTask.setFinished(true);
			}
		}
		
		if (onDragListener != null) {
			onDragListener.onDrag(x,y);
		}

	}

	public void updateDragTarget(float x, float y) {

		int target = getChildIndexAt((int) x, (int) y);
		// INVALID_POSITION is -1, the value getChildIndexAt returns for no cell.
		if (target != AdapterView.INVALID_POSITION) { 
			
			if (target != dragTargetPosition) {
				animateSwap(dragTargetPosition, target);
				dragTargetPosition = target;
			}
		}
	}
	
	/**
	 * dragItems maps each slot to the item shown there; each item remembers its startIndex because
	 * layout margins do not change during a drag, and only translations move views.
	 */
	public void animateSwap(int originPosition, int targetPosition) {
		
		for (int offset = 0; offset < adapter.getCount(); offset++) {
			DragItem dragItem = dragItems.get(offset);
			// Items are bound lazily to the view at the same index the first time a swap happens.
			if (!dragItems.get(offset).isBound()) {
				dragItem.bind(contentLayout.getChildAt(offset), offset, 0);
			}
		}
		
		boolean forward = originPosition < targetPosition;
		
		if (forward) {	
			// Items between origin and target move one slot back
			DragItem originItem = dragItems.get(originPosition);
			// For origin 2 and target 5, the items in slots 3, 4 and 5 slide back into 2, 3 and 4,
			// and the origin item takes slot 5.
			for (int offset = originPosition + 1; offset <= targetPosition; offset++) {
				DragItem dragItem = dragItems.get(offset);
				Animation animation = createShiftAnimation(offset, dragItem.startIndex, true);
				View animationView = dragItem.view;
				animationView.clearAnimation();
				animationView.startAnimation(animation);
				dragItems.set(offset - 1, dragItem);
			}
			dragItems.set(targetPosition, originItem);
			
		} else {
			// Items between target and origin move one slot forward
			DragItem originItem = dragItems.get(originPosition);
			for (int offset = originPosition - 1; offset >= targetPosition; offset--) {
				DragItem dragItem = dragItems.get(offset);
				Animation animation = createShiftAnimation(offset, dragItem.startIndex, false);
				View animationView = dragItem.view;
				animationView.clearAnimation();
				animationView.startAnimation(animation);
				dragItems.set(offset + 1, dragItem);
			}
			dragItems.set(targetPosition, originItem);
		}
	 
	}
	
	public void removeChildWithShift(int removeChildIndex) {
	
		// The last child is the background view, so it is left out of the count.
		int childCount = contentLayout.getChildCount() - 1;
		View removeView = contentLayout.getChildAt(removeChildIndex);
		removeView.setVisibility(View.INVISIBLE);
		
		for (int childIndex = removeChildIndex + 1; childIndex < childCount; childIndex++) {
			View view = contentLayout.getChildAt(childIndex);
			
			// The view that starts the page after the current one is rebound by the adapter to
			// position childIndex - 1.
			if (childIndex == (curScreen + 1) * childrenPerPage) {
				view = adapter.getView(childIndex - 1, view, true);
			}
			
			// First column wraps to the end of the previous row, or of the previous page
			int colOffset = -1;
			int rowOffset = 0;
			// This local shadows the field; this.pageOffset below is the page gap in pixels.
			int pageOffset = 0;

			// A view in column 0 moves up a row to the last column; one that also starts a page
			// moves to the last row of the previous page.
			if (childIndex % columnCount == 0) {
				if (childIndex % childrenPerPage == 0) {
					rowOffset = rowCount - 1;
					colOffset = -1;
					pageOffset = -1;
				} else {
					rowOffset = -1;
					colOffset = columnCount - 1;
					pageOffset = 0;
				}
			}

			float toX = colOffset * (childWidth + horizontalSpace)
					+ pageOffset * this.pageOffset;
			float toY = rowOffset * (childHeight + verticalSpace);

			ShiftAnimation shiftAnimation = new ShiftAnimation(this, view, toX, toY);

			// The last shifted view sets pendingRefresh, so the next computeScroll with an idle
			// scroller rebuilds the current page.
			if (childIndex == childCount - 1) {
				pendingRefresh = true;
			}

			view.startAnimation(shiftAnimation);

		}

		if (removeView != null) {
			// Removed after the animations start; later children then shift down one index in
			// contentLayout.
			contentLayout.removeView(removeView);
		}
	}
	
	/**
	 * Deltas are RELATIVE_TO_SELF, in multiples of the view's own size, measured from the item's
	 * startIndex slot. A page difference counts as columnCount cell widths. With 2 columns, moving
	 * forward from slot 3 with startIndex 3 goes from (0, 0) to (-1, 0), one cell to the left.
	 */
	private Animation createShiftAnimation(final int secStartPosition, final int startIndex,
			boolean forward) {

		
		int columnCount = this.columnCount;
		int rowCount = this.rowCount;

		int srcIndex = forward ? secStartPosition - 1 : secStartPosition + 1;

		int pageCount = secStartPosition / (rowCount * columnCount);
		int curY = (secStartPosition % (rowCount * columnCount)) / columnCount;
		int curX = secStartPosition % columnCount;

		int sp = startIndex / (rowCount * columnCount);
		int sy = (startIndex % (rowCount * columnCount)) / columnCount;
		int sx = startIndex % columnCount;

		int ep = srcIndex / (rowCount * columnCount);
		int ey = (srcIndex % (rowCount * columnCount)) / columnCount;
		int ex = srcIndex % columnCount;


		float fromXDelta = ((pageCount - sp) * columnCount + (curX - sx));
		float toXDelta = (columnCount * (ep - sp) + (ex - sx));
		float fromYDelta = (curY - sy);
		float toYDelta = (ey - sy);		

		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromXDelta,
				Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF,
				fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
		
		
		ta.setDuration(500);
		// Fill-after keeps the view at its new slot until the animation is cleared.
		ta.setFillAfter(true);
		ta.setFillEnabled(true);
		return ta;
	}

	public Animation getStartDragAnimation() {
		// Both scales are added with no start offset, so they run together over the same 300 ms.
		AnimationSet slideDownAndScale = new AnimationSet(true);
		Animation scaleUp = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		Animation scaleDown = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleUp.setDuration(300);
		scaleDown.setDuration(300);

		slideDownAndScale.addAnimation(scaleUp);
		slideDownAndScale.addAnimation(scaleDown);

		return slideDownAndScale;
	}
	


    public PageAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PageAdapter adapter) {
		if (this.adapter != null) {
			// Stops updates from the previous adapter before switching.
			this.adapter.unregisterDataObserver(dataObserver);
		}

		this.adapter = adapter;
		this.adapter.registerDataObserver(dataObserver);
		// Removes every child, background included, so populatePages builds the new views from
		// index 0.
		contentLayout.removeAllViews();
		populatePages();

		if (onPageChangedListener != null) {
			// Reported even when the build is deferred until the first layout.
			onPageChangedListener.onPageSelected(curScreen);
		}
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		// Only the counts change; pages are not rebuilt here.
		this.rowCount = rowCount;
		this.childrenPerPage = columnCount * rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		this.childrenPerPage = rowCount * columnCount;
	}

	public int getChildrenPerPage() {
		return childrenPerPage;
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public OnPageChangedListener getOnPageChangedListener() {
		return onPageChangedListener;
	}

	public void setOnPageChangedListener(
			OnPageChangedListener onPageChangedListener) {
		this.onPageChangedListener = onPageChangedListener;
	}

	public com.gartetor.widget.OnDragListener getOnDragListener() {
		return onDragListener;
	}

	public void setOnDragListener(com.gartetor.widget.OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}

	public boolean startDragAtTouch() {
		
		// Uses the coordinates of the last touch event seen.
		int childIndex = getChildIndexAt((int) touchX, (int) touchY);
		// Only items below the adapter's draggable count can start a drag; the method returns true
		// either way.
		if (childIndex != AdapterView.INVALID_POSITION
				&& childIndex < adapter.getDraggableCount()) {
			startDrag(contentLayout.getChildAt(childIndex));
		}

		return true;
	}

	
	@Override
	public boolean performClick() {
		// Marks the click so the ACTION_UP handling in dispatchTouchEvent does not fire it again.
		performedClick = true;
		
		int childIndex = getChildIndexAt((int) touchX, (int) touchY);
		
	 	if (onItemClickListener != null) {
	 		
			if (childIndex != AdapterView.INVALID_POSITION) {
				onItemClickListener.onItemClick(childIndex);
			}
		}
		
		return true;
	}
	
	public int getChildWidth() {
		return childWidth;
	}

	public void setChildWidth(int childWidth) {
		this.childWidth = childWidth;
	}

	public int getChildHeight() {
		return childHeight;
	}

	public void setChildHeight(int childHeight) {
		this.childHeight = childHeight;
	}

	public int getDragOffsetX() {
		return dragOffsetX;
	}

	public void setDragOffsetX(int dragOffsetX) {
		this.dragOffsetX = dragOffsetX;
	}

	public int getDragOffsetY() {
		return dragOffsetY;
	}

	public void setDragOffsetY(int dragOffsetY) {
		this.dragOffsetY = dragOffsetY;
	}

	public int getDragChangePageOffsetPx() {
		return dragChangePageOffsetPx;
	}

	public void setDragChangePageOffsetPx(int dragChangePageOffsetPx) {
		this.dragChangePageOffsetPx = dragChangePageOffsetPx;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public OnAddPageListener getOnAddPageListener() {
		return onAddPageListener;
	}
	
	public void setOnAddPageListener(OnAddPageListener onAddPageListener) {
		this.onAddPageListener = onAddPageListener;
	}

	public int getVerticalSpace() {
		return verticalSpace;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}

	public int getHorizontalSpace() {
		return horizontalSpace;
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	@Override
	public int getPaddingTop() {
		return pagePaddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.pagePaddingTop = paddingTop;
	}

	public int getStateBarHeightInpx() {
		return stateBarHeightInPx;
	}
	
	private int stateBarHeightInPx = 25;

	public void setStateBarHeightInpx(int height) {
		stateBarHeightInPx = height;
	}
	
	/**
	 * Vertical distance from the bottom of the status bar to the pager's top, found from its
	 * position in the window; startDrag and onDragMove add it to the shadow's window y.
	 */
	private int getTitlebarHeight() {
		int[] loc = new int[2];
		getLocationInWindow(loc);
		return loc[1] - DisplayUtil.getStatusBarHeight(getContext());
	}
	
}
