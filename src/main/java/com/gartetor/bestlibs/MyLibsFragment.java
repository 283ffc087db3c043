/*
 * Paged list of the user's own works. onActivityCreated loads page 1 and binds
 * BestBeautifulLibImageService. Each LibraryInfoTask requests myPostersUrl with page and pageSize,
 * and a MyListLoadTask listener receives the result. When scrolling stops on the last row, the
 * next page loads while page is below pageCount. onRetry, or a pending needRefresh in onResume,
 * restarts from page 1.
 */
package com.gartetor.bestlibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gartetor.ApiUrls;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.RetryListener;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.LibraryInfoTask;
import com.gartetor.logic.StringLoadTask;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.ui.BestBeautifulLibImageService;
import com.gartetor.ui.ListServiceBinder;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 我的最美图书馆作品
 */
public class MyLibsFragment extends Fragment implements RetryListener, OnItemClickListener, OnScrollListener {

	/**
	 * Items requested per page, substituted into myPostersUrl together with page.
	 */
	private final int pageSize = 15;

	private final String imageType = "small";

	Activity activity;
	ArrayList<Map<String, BestLibsInfo>> items = new ArrayList<Map<String, BestLibsInfo>>();
	ArrayList<Map<String, BestLibsInfo>> pendingItems = new ArrayList<Map<String, BestLibsInfo>>();
	BestLibsListAdapter adapter;
	ListView listView;
	View footerView;
	View noInfoView;
	StringLoadTask downloadTask;
	UploadListener callback;
	ListServiceBinder service;
	LoadStateCallback loadState;
	/**
	 * Page counter starting at 1. pageCount starts at 0, so loadNextPage does nothing until
	 * something raises it above page.
	 */
	int page = 1;
	int pageCount = 0;
	/** 正在加载 */
	boolean finished = false;
	/** 首页加载时显示加载状态 */
	boolean loading = true;
	/**
	 * Set from outside and consumed once in onResume, which clears it and reloads from page 1.
	 */
	private boolean needRefresh = false;
	private LibraryInfoTask loadTask;
	private LibServiceConnection serviceConnection;
	private ImageManager imageLoader = ImageManager.getInstance();

	public static MyLibsFragment newInstance() {
		return new MyLibsFragment();
	}

	public void setCallback(UploadListener callback) {
		this.callback = callback;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.best_libs_my_content, null);
		listView = (ListView) view.findViewById(R.id.lvMyLibs);
		noInfoView = view.findViewById(R.id.tvNoInfo);
		// A spinner used as the list footer; onRetry re-adds it when it is missing.
		footerView = new ProgressBar(activity);
		listView.addFooterView(footerView);
		adapter = new BestLibsListAdapter(activity, items);
		adapter.setOnDeleteListener(new DeleteConfirmDialog(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts before the service is bound, so the first page does not wait on the
		// binding.
		load();
		serviceConnection = new LibServiceConnection(this);
		activity.bindService(new Intent(activity, BestBeautifulLibImageService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			onRetry();
		}
	}

	private void load() {
		if (loadTask != null) {
			// The previous task is cancelled and its listener is cleared before a new one starts,
			// so a stale request has no listener from this fragment to report to.
			loadTask.cancel(true);
			loadTask.setListener(null);
		}
		loadTask = new LibraryInfoTask();
		loadTask.setListener(new MyListLoadTask(this, false));
		loadTask.execute(String.format(ApiUrls.myPostersUrl, page, pageSize));
	}

	final void loadNextPage() {
		// With pageCount 3, page 2 moves to 3 and loads, while page 3 does nothing; finished
		// blocks both cases.
		if (!finished && page < pageCount) {
			page++;
			load();
		}
	}

	/**
	 * Requests the small cover for an item when its cache file is missing, handing the target path
	 * to a CoverLoadListener.
	 */
	final void downloadImage(BestLibsInfo info) {
		String imageUrl = info.getImageUrl();
		if (StringUtils.isBlank(imageUrl)) {
			return;
		}
		imageUrl = imageUrl.replace("{type}", imageType);
		String imagePath = CachePaths.imageFilePathWithPrefix(imageUrl, imageType);
		// Skips the request when the path is empty or the file already exists.
		if (!StringUtils.isEmpty(imagePath) && !new File(imagePath).exists()) {
			imageLoader.displayImageWithListener(imageUrl, new CoverLoadListener(this, imagePath));
		}
	}

	@Override
	public void onRetry() {
		// Resets paging and empties the list before reloading; notifyDataSetChanged clears the
		// visible rows at once.
		page = 1;
		pageCount = 0;
		items.clear();
		adapter.notifyDataSetChanged();
		// Re-adds the spinner footer only when none is present, so it is never added twice.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past items.size() belong to the footer row and are ignored.
		if (position >= items.size()) {
			return;
		}
		Intent intent = new Intent(activity, BestBeautifulLibImageActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("from", "my");
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same teardown as in load, plus unbinding the connection made in onActivityCreated.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask.setListener(null);
		}
		if (serviceConnection != null) {
			activity.unbindService(serviceConnection);
		}
	}
}
