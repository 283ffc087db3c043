/*
 * Stacks a PullToRefreshHeader above a GridView and hides the header with a negative top padding
 * equal to its content height. onInterceptTouchEvent takes over a downward drag past the touch
 * slop, but only while the grid is at its top and a listener is set. onTouchEvent then reveals the
 * header by half the finger's travel and switches between pull and release at padding 0. On lift
 * it either starts a refresh or hides the header again. Touches are ignored while REFRESHING,
 * until onRefreshComplete is called.
 */
package com.gartetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belvoro.R;

/**
 * A grid under a header that is pulled down to refresh it. The grid is made here from the
 * same attributes and has the id {@code gridview}.
 */
public class PullToRefreshGridView extends LinearLayout {

	/**
	 * The states move NORMAL to PULL on intercept, PULL and RELEASE back and forth as the header
	 * passes full height, and RELEASE to REFRESHING on lift.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private PullToRefreshHeader header;
	private GridView gridView;
	private int headerHeight;
	private int state = STATE_NORMAL;
	private int touchSlop;
	private float startY;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshGridView(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new PullToRefreshHeader(context, 0,
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_refreshing_label));
		// The same attrs go to the grid, so grid attributes in the layout tag apply to it.
		gridView = new GridView(context, attrs);
		gridView.setId(R.id.gridview);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			header.setTextColor(a.getColor(R.styleable.PullToRefresh_headerTextColor, 0));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerBackgrounds)) {
			header.setBackgroundResource(a.getResourceId(R.styleable.PullToRefresh_headerBackgrounds, 0));
		}
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			gridView.setBackgroundResource(a.getResourceId(R.styleable.PullToRefresh_adapterViewBackground, 0));
		}
		a.recycle();

		// This height is both the hidden offset and the point past which a release refreshes.
		headerHeight = header.getHeadContentHeight();
		header.setNormalState();
		addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the grid all the space the header does not use.
		addView(gridView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		setHeaderPadding(-headerHeight);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		gridView.setOnScrollListener(listener);
	}

	public void onRefreshComplete() {
		state = STATE_NORMAL;
		header.setNormalState();
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	private boolean isGridAtTop() {
		// An empty grid counts as at the top, so it can still be pulled to refresh.
		if (gridView.getCount() == 0) {
			return true;
		}
		View first = gridView.getChildAt(0);
		// The grid is at the top when the first item is visible and its top is not above the
		// grid's top padding.
		return gridView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= gridView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (onRefreshListener == null || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down is seen here while the grid still owns the gesture, so startY is the origin of
			// a later pull.
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - startY > touchSlop && isGridAtTop()) {
				state = STATE_PULL;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING || onRefreshListener == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			// Returning true only at the top lets this view keep a gesture that nothing below
			// consumed.
			return isGridAtTop();
		case MotionEvent.ACTION_MOVE:
			// The header grows by half the finger travel. Dragging 200 px with headerHeight 60
			// gives padding 100 - 60 = 40. The lower bound of -headerHeight keeps an upward drag
			// at fully hidden.
			int top = Math.max((int) ((ev.getY() - startY) / 2) - headerHeight, -headerHeight);
			setHeaderPadding(top);
			if (top >= 0 && state != STATE_RELEASE) {
				state = STATE_RELEASE;
				header.setReleaseState();
			} else if (top < 0 && state == STATE_RELEASE) {
				state = STATE_PULL;
				header.setPullState();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A lift past full height starts a refresh with the header held at padding 0. Any
			// other lift hides the header again.
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				setHeaderPadding(0);
				header.setRefreshingState();
				onRefreshListener.onRefresh();
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return false;
	}
}
