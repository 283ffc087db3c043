/*
 * Base grid fragment that loads data page by page. Subclasses implement loadData, and the
 * TaskListener callbacks onPreExecute, onUpdateProgress and onPostExecute collect items into
 * pendingItems and merge them into items. Scrolling to the last cell while idle asks for the next
 * page, pull-to-refresh reloads page 1 and replaces the list, and retry restarts at page 1. For a
 * plain first-page load, a child load-state fragment is shown, then removed or turned into a retry
 * prompt through LoadHandler messages.
 */
package com.gartetor.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.TaskListener;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.OnRefreshListener;
import com.gartetor.widget.PullToRefreshGridView;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 分页通用GridView基类
 */
public abstract class PagedGridFragment<T> extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RetryListener, TaskListener, OnRefreshListener {
    protected GridView gridView = null;

    /**
     * Created by initLoadState; LoadHandler removes it and sets stateNeedsInit so it is created
     * again on the next plain first-page load.
     */
    LoadStateCallback loadState;

    Activity activity = null;
    /**
     * Page number starting at 1; loadNextPage raises it before loadData, and the page reported in
     * a result overwrites it.
     */
    public int page = 1;
    public int pageCount = 0;
    /**
     * Set in onPostExecute when pageCount exceeds page; loadNextPage does nothing while it is
     * false.
     */
    private boolean hasNextPage = false;
    private boolean loading = false;
    boolean stateNeedsInit = true;
    /**
     * True while a pull-to-refresh load runs; it makes onPostExecute clear items before adding the
     * new page and end the refresh animation.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    private View waitMoreView = null;
    /**
     * Set when scrolling reaches the end; it shows the footer view during the load and keeps
     * onPostExecute away from the load-state fragment.
     */
    private boolean loadingMore = false;
    private PullToRefreshGridView refreshGrid = null;

    protected ArrayList<T> items = new ArrayList<>();//数据源列表
    /**
     * A new list is made in onPreExecute and set to null at the end of onPostExecute, so progress
     * items that arrive outside a load are dropped.
     */
    private ArrayList<T> pendingItems;//网络请求回来的数据

    /**
     * These must match the what values LoadHandler checks: 1 shows retry and 2 removes the
     * load-state fragment.
     */
    private final int retryWhat = 1;
    private final int stateWhat = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    Handler handler = new LoadHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);

        waitMoreView = root.findViewById(R.id.rlWaitMore);
        refreshGrid = (PullToRefreshGridView) root.findViewById(R.id.pull_refresh_grid);
        gridView = (GridView) root.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        refreshGrid.setOnScrollListener(this);
        refreshGrid.setOnRefreshListener(this);

        return root;
    }

    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load-state fragment exists before the first request; with no network, the retry
        // prompt is posted through the root view instead of being shown at once.
        initLoadState();
        if (HttpUtils.isNetworkAvailable(activity)) {
            loadData();
        } else {
            View container = getView();
            container.post(new NoNetworkToastRunnable(this));
        }
    }

    /**
     * 请求当前页数据
     */
    protected abstract void loadData();

    /**
     * 刷新GridView的数据源
     */
    protected abstract void refreshAdapter();

    /**
     * 显示一个请求获得的网络数据Item
     */
    protected abstract void onProgressItem(T item);

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_NEXT:
                break;
            default:
                if ((event == null) || (event.getAction() != KeyEvent.ACTION_UP)) {
                    break;
                }

                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Skipped while a load runs, when the last result had no further page, or with no network; for
     * example, page 2 of pageCount 5 moves to 3.
     */
    private void loadNextPage() {
        if (!loading && hasNextPage && HttpUtils.isNetworkAvailable(activity)) {
            page++;
            loadData();
        }
    }

    private void initLoadState() {
        if (stateNeedsInit) {
            loadState = (LoadStateCallback) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
            stateNeedsInit = false;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Triggers only when scrolling has stopped with the final item visible, for example count
        // 20 and last visible position 19.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE //屏幕停止滚动
                && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            loadingMore = true;
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int i, int i1, int i2) {

    }

    /**
     * Restarts as a plain page-1 load, so onPostExecute drives the load-state fragment again.
     */
    @Override
    public void onRetry() {
        pageCount = 0;
        page = 1;
        loadingMore = false;
        refreshing.set(false);
        loadData();
    }

    @Override
    public void onPreExecute() {
        pendingItems = new ArrayList<>();
        loading = true;

        if (loadingMore) {
            waitMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        loading = false;
        if (loadingMore) {
            waitMoreView.setVisibility(View.GONE);
            loadingMore = false;
        }
        if (result != null) {
            LibraryResult data = (LibraryResult) result;
            // Page values reported by the server replace the local ones; for example, page 3 of
            // pageCount 3 clears hasNextPage.
            page = data.getPage();
            pageCount = data.getPageCount();
            if (pageCount > page) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
        }
        // A refresh replaces the list and any other load appends to it; a refresh that returns no
        // items shows the no-network toast instead.
        if (pendingItems != null && pendingItems.size() > 0) {
            if (refreshing.get()) {
                items.clear();
            }
            items.addAll(pendingItems);
            refreshAdapter();
        } else if (pendingItems != null && pendingItems.size() == 0 && refreshing.get()) {
            ToastUtils.show2(activity, getString(R.string.message_no_network));
        }
        pendingItems = null;
        boolean hasData = result != null;
        // Only a plain first-page load touches the load-state fragment; the message goes through
        // the handler, so the fragment change runs later on the handler's thread.
        if (page == 1 && !loadingMore && !refreshing.get()) {
            initLoadState();
            // 有结果时移除加载状态，否则显示重试
            int what = (hasData) ? stateWhat : retryWhat;
            handler.obtainMessage(what).sendToTarget();
        } else if (!hasData && page > 1) {
            page--;
        }
        // Ends the pull-to-refresh state only after items have been merged.
        if (refreshing.get()) {
            refreshGrid.onRefreshComplete();
            refreshing.set(false);
        }
    }

    @Override
    public void onUpdateProgress(Object progressItem) {
        // Each item is kept for the merge in onPostExecute and is also passed to
        // ProgressItemRunnable on the UI thread.
        if (progressItem != null && pendingItems != null) {
            pendingItems.add((T) progressItem);
            activity.runOnUiThread(new ProgressItemRunnable(this, progressItem));
        }
    }

    @Override
    public void onRefresh() {
        // Sets refreshing before loadData so that the result replaces items instead of being
        // appended.
        loadingMore = false;
        pageCount = 0;
        refreshing.set(true);
        page = 1;
        loadData();
    }
}
