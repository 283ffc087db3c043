/*
 * Searches best-library posters and shows them in a grid, page by page. setKeyword resets paging
 * and reloads once the view exists; before that, onActivityCreated starts the first load. Each
 * LibraryInfoTask collects items through progress updates into a local list, which is appended to
 * items only when the task ends with a result that also sets pageCount. Scrolling to the last item
 * while idle loads the next page. The same items list is given to BestBeautifulLibImageService
 * under "search", and a click opens BestBeautifulLibImageActivity with that key and the position.
 */
package com.gartetor.bestlibs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.ApiUrls;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.logic.LibraryInfoTask;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.ui.BestBeautifulLibImageService;
import com.gartetor.ui.ListServiceBinder;
import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索最美图书馆作品
 */
public class BestLibsSearchFragment extends Fragment implements OnItemClickListener, OnScrollListener {

	/**
	 * Number of posters requested per page.
	 */
	private final int pageSize = 15;

	/**
	 * Shared by the adapter and the image service, and changed in place so both see new pages.
	 */
	ArrayList<Map<String, BestLibsInfo>> items = new ArrayList<Map<String, BestLibsInfo>>();
	BestLibsAdapter adapter;
	private String keyword;
	/**
	 * 1-based page number, raised before a load and lowered again if that load fails.
	 */
	int page = 1;
	/**
	 * Total pages from the last successful load; 0 blocks further paging until one succeeds.
	 */
	private int pageCount = 0;
	/**
	 * Blocks a second page request while one is in progress.
	 */
	private boolean loading = false;
	private LibraryInfoTask loadTask;
	private ServiceConnection serviceConnection;

	public static BestLibsSearchFragment newInstance() {
		return new BestLibsSearchFragment();
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		page = 1;
		pageCount = 0;
		items.clear();
		// Before onCreateView the adapter is null, so the load waits for onActivityCreated.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			load();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.best_beautiful_libs_new_or_search_content, null);
		view.findViewById(R.id.etSearch).setVisibility(View.GONE);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		adapter = new BestLibsAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The keyword may not have been set yet, in which case the first setKeyword call loads.
		if (keyword != null) {
			load();
		}
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				((ListServiceBinder) service).setItems("search", items);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		getActivity().bindService(new Intent(getActivity(), BestBeautifulLibImageService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	private void load() {
		// Cancels any earlier task and clears its listener before starting a new one, so only the
		// newest task holds the listener that appends to items.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask.setListener(null);
		}
		// Results are collected here and reach items all at once, and only on success.
		final ArrayList<Map<String, BestLibsInfo>> found = new ArrayList<Map<String, BestLibsInfo>>();
		loading = true;
		loadTask = new LibraryInfoTask();
		loadTask.setListener(new EmptyTaskListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onUpdateProgress(Object param) {
				found.add((Map<String, BestLibsInfo>) param);
			}

			@Override
			public void onPostExecute(Object result) {
				// Cleared on success and on failure, so paging can continue.
				loading = false;
				if (result != null) {
					pageCount = ((LibraryResult) result).getTotalPages();
					items.addAll(found);
					adapter.notifyDataSetChanged();
				} else if (page > 1) {
					page--;
				}
			}
		});
		// For example, the second page requests page 2 with 15 items for the encoded keyword.
		loadTask.execute(String.format(ApiUrls.searchPostersUrl, page, pageSize, HttpUtils.encode(keyword)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
		intent.putExtra("position", position);
		// "search" matches the key the list was given to the service under.
		intent.putExtra("from", "search");
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling has stopped, no load is running, more pages
		// exist and the last cell is visible; with pageCount 3 and page 3, nothing more loads.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loading && page < pageCount
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			page++;
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any running task is cancelled and detached, as in load.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask.setListener(null);
		}
		// Releases the binding made in onActivityCreated.
		getActivity().unbindService(serviceConnection);
	}
}
