/*
 * Shows a paged list of open-course videos, fetched either as keyword search results (mode 1) or
 * as one catalog's entries (mode 0); the query string and the mode live in the fragment arguments.
 * reload resets paging, shows a loading overlay, and starts an OpenCourseRecommendTask for page 1.
 * The task reports back through onPreExecute, then one onUpdateProgress per item, then
 * onPostExecute. Scrolling to the footer requests the next page of 20 while more remain. The
 * searching and loadingMore flags keep a second request from starting while one is running.
 */
package com.gartetor.opencourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gartetor.ApiUrls;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.async.TaskListener;
import com.gartetor.logic.OpenCourseRecommendTask;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.elnoren.video.model.LibraryResult;
import com.belvoro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenCourseListFragment extends ListFragment implements View.OnClickListener, AbsListView.OnScrollListener, RetryListener, TaskListener {
	protected static final String TAG = OpenCourseListFragment.class.getSimpleName();
	
	private RecommendListAdapter adapter;
	private OpenCourseRecommendTask loader;
	private LoadStateCallback loadState;
	private View footerView;
	/**
	 * Total result count the server reports; each successful response sets it, and onScroll
	 * compares it with the rows already shown.
	 */
	protected int totalCount = 0;
	
	/**
	 * 1-based page number put into the request URL; showLoading resets it and onScroll increments
	 * it.
	 */
	private int page = 1;
	private final int PAGE_SIZE = 20;
	
	/**
	 * True from the start of a request until onPostExecute; onResume uses it to restart a request
	 * that onPause cut off.
	 */
	private boolean searching;
	/**
	 * True while a next-page request runs; after the last page it stays true, so onScroll stops
	 * asking.
	 */
	private boolean loadingMore = false;
	
	

	
	public OpenCourseListFragment() 
	{
		super();
	}
	
	public static Fragment newInstance(String data,int mode) {
		OpenCourseListFragment fragment = new OpenCourseListFragment();
		
		// A freshly constructed fragment has no arguments, so a new Bundle is created here.
		Bundle arguments = fragment.getArguments();
		if (arguments == null) {
			arguments = new Bundle();
		}
		
		arguments.putString("data", data);
		arguments.putInt("mode", mode);
		
		fragment.setArguments(arguments);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_opencourse, container, false);
		footerView = inflater.inflate(R.layout.listview_footer_more, null);
		ListView lvOpencourse = (ListView) view.findViewById(android.R.id.list);
		// The footer is the "load more" row; it is attached here, before onActivityCreated sets
		// the adapter.
		lvOpencourse.addFooterView(footerView);
		lvOpencourse.setFooterDividersEnabled(true);
		return view;
	}

	/**
	 * The adapter needs the list view, so it is built here once the view exists; the first load
	 * uses the data and mode passed to newInstance.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new RecommendListAdapter(getActivity(), getListView());
		getListView().setAdapter(adapter);
		getListView().setOnScrollListener(this);	
		reload(getData(), getMode());	
	}
	
	/**
	 * Any running task is cancelled first so that only one task reports to this fragment; the URL
	 * template is filled with the catalog string, the page and the page size.
	 */
	private void loadCatalogData() {
		cancelLoad();
		loader = new OpenCourseRecommendTask();
		loader.setListener(this);
		String catalogUrl = String.format(ApiUrls.videosUrl,
				getCatalogData(), this.page, this.PAGE_SIZE);
		Logger.debug(TAG, "loadCataListData " + catalogUrl);
		loader.execute(catalogUrl);
	}
	
	public void reload(String data, int mode) {
		showLoading(); 
		setMode(mode);
		setData(data);
		loadData();
	}
	
	// mode 1：搜索；mode 0：分类目录
	private void loadData() {
		// Any mode other than 0 or 1 starts no request.
		if (getMode() == 1) {
			loadSearch();
		} else if (getMode() == 0) {
			loadCatalogData();
		}
	}
	
	private void loadSearch() {
		cancelLoad();
		loader = new OpenCourseRecommendTask();
		loader.setListener(this);
		String searchUrl;
		try {
			// The keyword is URL-encoded as UTF-8; if that encoding is refused, the raw keyword
			// goes into the URL instead.
			searchUrl = String.format(ApiUrls.searchVideosUrl,
					URLEncoder.encode(getKeyword(), "UTF-8"),
					this.page, this.PAGE_SIZE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			searchUrl = String.format(ApiUrls.searchVideosUrl,
					getKeyword(), this.page,
					this.PAGE_SIZE);
		}
		Logger.debug(TAG, "loadSearchData " + searchUrl);
		loader.execute(searchUrl);
		this.searching = true;
	}
	
	/**
	 * Resets to page 1 and clears the loading-more flag. It re-attaches the footer if
	 * onPostExecute removed it after a last page, then puts a titled loading overlay into the
	 * child fragment manager.
	 */
	private void showLoading() {
		page = 1;
		searching = true;
		loadingMore = false;
		if (getListView().getFooterViewsCount() == 0) {
			getListView().addFooterView(footerView);
		}
		loadState = (LoadStateCallback) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
		loadState.setTitle(getString(R.string.loading_opencourse));
	}
	
	/**
	 * Stops and drops the task but leaves searching true, so onResume issues the same request
	 * again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		cancelLoad();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (searching && loader == null) {
			loadData();
		}
	}
	
	/**
	 * The listener is detached before cancelling so that a task already finishing cannot call back
	 * into this fragment; loader then becomes null, which onResume checks.
	 */
	private void cancelLoad() {
		if (loader != null) {
			loader.setListener(null);
			if (!loader.isCancelled()) {
				loader.cancel(true);
			}
			loader = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			getActivity().finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Requests the next page once the last row, the footer, is in view. Example: 20 items plus 1
	 * footer give totalItemCount 21; with totalCount 45, hasMore is 20 < 45. isFullyLoaded covers
	 * a list short enough to fit on screen, where firstVisibleItem stays 0. Without a network only
	 * a toast is shown, and page is left unchanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean hasMore = totalItemCount - getListView().getFooterViewsCount() - getListView().getHeaderViewsCount() < totalCount;
		boolean notZero = totalItemCount > 1;
		boolean isAtLast = firstVisibleItem + visibleItemCount == totalItemCount;
		boolean isNotFirst = firstVisibleItem > 0;
		boolean isFullyLoaded = visibleItemCount - getListView().getFooterViewsCount()
				- getListView().getHeaderViewsCount() == adapter.getCount();
		boolean canLoadMore = isNotFirst || isFullyLoaded;
		if (notZero && isAtLast && !loadingMore && !searching && hasMore && canLoadMore) {
			if (HttpUtils.isNetworkAvailable(getActivity())) {
				footerView.setVisibility(View.VISIBLE);
				loadingMore = true;
				page++;
				Logger.debug(TAG, "onScroll loading more");
				loadData();
			}
			else {
				ToastUtils.showNoNetwork(getActivity());
			}
		}
	}

	@Override
	public void onPreExecute() {
		searching = true;
		// A fresh load, as opposed to a next page, empties the list before the new items arrive.
		if (!loadingMore) {
			adapter.clear();
			Logger.debug(TAG, "onPreExecute clear");
		} else {
			Logger.debug(TAG, "onPreExecute is loading more");
		}
	}

	
	
	/**
	 * A null result, or a page count below the requested page, counts as failure and offers retry.
	 * Example: pageCount 3 with page 3 succeeds, but 3 > 3 is false, so the footer is removed and
	 * loadingMore stays true, which ends paging.
	 */
	@Override
	public void onPostExecute(Object result) {
		LibraryResult libraryResult = (LibraryResult)result;
		if (libraryResult != null && libraryResult.getPageCount() >= page) {
			Logger.debug(TAG, "onPostExecute success");
			totalCount = ((LibraryResult) result).getTotalCount();
			boolean canLoadMore = ((LibraryResult) result).getPageCount() > page;
			if (canLoadMore) {
				loadingMore = false;
			} else {
				getListView().removeFooterView(footerView);
			}
			if (libraryResult.getTotalCount() == 0) {
				ToastUtils.showById(getActivity(), R.string.message_no_data);
				loadState.showRetry("获取数据为空，点击重试", 0);
			} else {
				loadState.remove2(getChildFragmentManager());
			}
		} else {
			loadState.showRetry(null, 0);
			Logger.debug(TAG, "onPostExecute failed" + adapter.getCount());
		}
		// Cleared in every case, so onScroll may page again and onResume will not restart the
		// request.
		searching = false;
	}

	
	/**
	 * Items arrive one by one as the task reports them; addItem posts to the list view, so each
	 * row appears on a later UI-thread turn.
	 */
	@Override
	public void onUpdateProgress(Object diskVideo) {
		OpenCourseRecommendInfo videoDisk = (OpenCourseRecommendInfo) diskVideo;
		adapter.addItem(videoDisk);
	}
	
	public String getKeyword() {
		return getData();
	}
	
	public String getCatalogData() {
		return getData();
	}

	/**
	 * reload swaps the overlay for a loading one and restarts from page 1 with the stored query
	 * and mode.
	 */
	@Override
	public void onRetry() {
		loadState.showFailure(null, 0);
		reload(getData(), getMode());
	}
	
	/**
	 * Read from the arguments bundle, which newInstance supplies; a missing key reads as 0, the
	 * catalog mode.
	 */
	public int getMode() {
		return getArguments().getInt("mode");
	}
	
	public void setMode(int mode) {
		getArguments().putInt("mode", mode);
	}
	
	public String getData() {
		return getArguments().getString("data");
	}
	
	public void setData(String data) {	
		getArguments().putString("data", data);
	}
	
}
