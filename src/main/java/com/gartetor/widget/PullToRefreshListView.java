/*
 * Adds a PullToRefreshHeader as the list's first, non-selectable header and hides it with a
 * negative top padding equal to its height. There is no intercept here: onTouchEvent tracks a
 * downward drag once the first item is visible and grows the header by half the travel. It
 * consumes a move only while the header shows, so other events reach ListView and the list still
 * scrolls. A refresh lasts until onRefreshComplete is called, and prepareForRefresh enters that
 * same state without a touch.
 */
package com.gartetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.belvoro.R;

/**
 * A list whose first header is pulled down to refresh it.
 */
public class PullToRefreshListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private PullToRefreshHeader header;
	private int headerHeight;
	private int state = STATE_NORMAL;
	/**
	 * -1 means there is no pull origin yet. An origin is taken only while position 0 is visible.
	 */
	private float startY = -1;
	private boolean refreshEnabled = true;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		header = new PullToRefreshHeader(context, 0,
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_refreshing_label));
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			header.setTextColor(a.getColor(R.styleable.PullToRefresh_headerTextColor, 0));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerBackgrounds)) {
			header.setBackgroundResource(a.getResourceId(R.styleable.PullToRefresh_headerBackgrounds, 0));
		}
		a.recycle();
		headerHeight = header.getHeadContentHeight();
		header.setNormalState();
		setHeaderPadding(-headerHeight);
		// Passing null data with selectable false keeps the header from acting as a clickable row.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void enableRefresh() {
		refreshEnabled = true;
	}

	public boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/** Shows the header as refreshing, for a refresh the screen starts itself. */
	public void prepareForRefresh() {
		state = STATE_REFRESHING;
		setHeaderPadding(0);
		header.setRefreshingState();
	}

	public void onRefreshComplete() {
		state = STATE_NORMAL;
		startY = -1;
		header.setNormalState();
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With refresh off, no listener, or a refresh already running, the view behaves as a plain
		// ListView.
		if (!refreshEnabled || onRefreshListener == null || state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list takes its origin the moment the first item comes
			// into view.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0) {
				// For example, 160 px down with headerHeight 60 gives 80 - 60 = 20, which is past
				// 0, so the state becomes release.
				int top = (int) ((ev.getY() - startY) / 2) - headerHeight;
				if (top > -headerHeight) {
					setHeaderPadding(top);
					if (top >= 0 && state != STATE_RELEASE) {
						state = STATE_RELEASE;
						header.setReleaseState();
					} else if (top < 0 && state != STATE_PULL) {
						// The header text changes back only when coming from release. A first pull
						// out of NORMAL keeps the look setNormalState gave.
						if (state == STATE_RELEASE) {
							header.setPullState();
						}
						state = STATE_PULL;
					}
					// Consuming the move keeps the list from scrolling while the header is being
					// pulled.
					return true;
				} else if (state != STATE_NORMAL) {
					state = STATE_NORMAL;
					setHeaderPadding(-headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == STATE_RELEASE) {
				prepareForRefresh();
				onRefreshListener.onRefresh();
				return true;
			} else if (state == STATE_PULL) {
				onRefreshComplete();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
