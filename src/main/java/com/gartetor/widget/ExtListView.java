/*
 * Adds pull-to-refresh and pull-to-load-more to a list. Dragging down at the top grows a header
 * and dragging up at the bottom grows the footer's bottom margin, each by finger travel divided by
 * 1.8. Releasing past a threshold starts a refresh or load and notifies the RefreshListener, and a
 * Scroller then animates the header or footer back, applied frame by frame in computeScroll. The
 * list registers itself as its own scroll listener to capture totalItemCount and forwards scroll
 * events to the listener the caller sets.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.belvoro.R;

public class ExtListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no previous pointer y; onTouchEvent seeds it from the first event it sees and
     * resets it on ACTION_UP.
     */
    private float lastRawY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private RefreshListener refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * Set by startRefresh and cleared only by stopRefresh, so no second onRefresh fires in
     * between; loading works the same way with startLoadMore and stopLoadMore.
     */
    boolean refreshing = false;
    private boolean loading;
    private HeaderView headerView;
    RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Header visible height beyond which a release starts a refresh, and at which the header rests
     * while refreshing.
     */
    int headerHeight;
    /**
     * Item count from the latest onScroll, header and footer included; the footer gesture compares
     * the last visible position against it.
     */
    private int totalItemCount;
    /**
     * Which view computeScroll animates: 0 for the header height, 1 for the footer bottom margin.
     */
    private int scrollTarget;
    private boolean footerAdded = false;
    private FooterView footerView;


    public ExtListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ExtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtListView(Context context) {
        super(context);
        initView(context);
    }

	/* once this list intercepts a gesture, keep the parent from taking it */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean consume = super.onInterceptTouchEvent(ev);
        if (consume) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return consume;
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because the override below only stores the caller's listener; this list
        // must stay the registered listener to keep totalItemCount current.
        super.setOnScrollListener(this);
        // init header view
        headerView = new HeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        // init footer view
        footerView = new FooterView(context);
        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter is set, however many times setAdapter
        // is called.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears any loading state, resets the footer to state 0 and makes it
            // clickable.
            loading = false;
            footerView.show();
            footerView.setState(0);
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setState(0);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /**
     * Only scroll listeners that also implement ScrollCallback hear about header drags and
     * animation frames.
     */
    private void notifyScrollCallback() {
        if (scrollListener instanceof ScrollCallback) {
            ((ScrollCallback)scrollListener).onScrolling(this);
        }
    }

    /**
     * Adds delta to the header's visible height; outside a refresh the header shows state 1 once
     * past headerHeight and state 0 otherwise, and setSelection(0) keeps the list pinned to its
     * top while it grows.
     */
    private void updateHeaderHeight(float delta) {
        if (refreshListener != null) {
            refreshListener.onShowRefreshTime(headerTime);
        }
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0);
    }

    /**
     * Animates the header over 400 ms to 0, or to headerHeight during a refresh. Example: height
     * 300 with headerHeight 120 while refreshing scrolls from 300 by -180; a refreshing header at
     * or below 120 is left as it is.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0)
            return;
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollTarget = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Outside a load a margin above 50 shows state 1; a 90 px upward move from 0 adds 50,
        // which still shows state 0.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loading) {
            if (height > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a positive margin is animated back to 0, over 400 ms.
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    public void startLoadMore() {
        synchronized (this) {
            // The flag makes repeated calls start one load until stopLoadMore clears it.
            if (!loading) {
                loading = true;
                footerView.setState(2);
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Seeds the previous y when no ACTION_DOWN reached this method, so the first move yields a
        // delta of 0 instead of a jump.
        if (lastRawY == -1) {
            lastRawY = event.getRawY();
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:{
            lastRawY = event.getRawY();
            break;
        }
        case MotionEvent.ACTION_UP:
            lastRawY = -1;
            // At the top, a release past headerHeight starts a refresh, and the header then
            // animates to its resting height either way.
            if (getFirstVisiblePosition() == 0) {
                if (pullRefreshEnabled
                        && headerView.getVisiableHeight() > headerHeight) {
                    startRefresh();
                }
                resetHeaderHeight();
            }
            // At the bottom, a footer margin above 50 starts a load, and the margin then animates
            // back to 0.
            if (getLastVisiblePosition() == totalItemCount - 1) {
                if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        case MotionEvent.ACTION_MOVE:{
            float deltaY = event.getRawY() - lastRawY;
            lastRawY = event.getRawY();
            // The header takes the drag only at the top, with no footer margin and no load
            // running, and only if it is already showing or the finger moves down; a 90 px
            // downward move adds 50 px.
            if (!loading && getFirstVisiblePosition() == 0
                    && footerView.getBottomMargin() == 0
                    && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / 1.8f);
                notifyScrollCallback(); 
            }
            else if (!refreshing && getLastVisiblePosition() == totalItemCount - 1
                    && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                updateFooterHeight(-deltaY / 1.8f);
            }
            break;
        }
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    public void startRefresh() {
        synchronized (this) {
            if (!refreshing) {
                refreshing = true;
                headerView.setState(2);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame of a running animation writes the scroller's current y to the target chosen
        // by scrollTarget and requests another frame until it finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollCallback();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Stores the caller's listener instead of registering it, since this list is the one
        // registered in initView.
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setListViewListener(RefreshListener extListViewListener) {
        this.refreshListener = extListViewListener;
    }
}
