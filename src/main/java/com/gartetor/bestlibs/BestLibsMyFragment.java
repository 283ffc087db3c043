/*
 * Shows a paged grid of library entries loaded from the new-posters URL, fifteen per page, with
 * pull-to-refresh, load-more on scroll to the end, and a load-state child fragment. loadPage
 * starts a LibraryInfoTask. The task streams items one by one through onUpdateProgress into
 * pendingItems, and onPostExecute merges them into bestLibs. It then shares the list with the
 * bound image service under "newest", updates the page counters and starts cover preloading. The
 * loading, loadingMore and refreshing flags decide whether the footer spinner shows, whether the
 * list is replaced and whether the load-state view hears of success or retry. Setup happens in
 * onActivityCreated, and onDestroy undoes the receiver, the service binding and the task.
 */
package com.gartetor.bestlibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.util.Logger;
import com.gartetor.ApiUrls;
import com.gartetor.async.TaskListener;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.LibraryInfoTask;
import com.gartetor.ui.BestBeatifulLibSearchActivity;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.ui.BestBeautifulLibImageService;
import com.gartetor.ui.ListServiceBinder;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.OnRefreshListener;
import com.gartetor.widget.PullToRefreshGridView;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 最新的最美图书馆作品
 * 
 */
public class BestLibsMyFragment extends Fragment implements OnClickListener,
		OnScrollListener, OnItemClickListener, OnEditorActionListener,
		RetryListener, TaskListener, OnRefreshListener {

	/**
	 * Child fragment created once by ensureLoadState; loadStateView holds the same object cast to
	 * its callback interface.
	 */
	private Fragment loadStateFragment;
	/**
	 * 网格列表
	 */
	private GridView gridView = null;
	/**
	 * 网格列表数据适配器
	 */
	BestLibsAdapter adapter = null;
	/**
	 * 搜索输入框
	 */
	private EditText searchBox = null;

	/**
	 * Set in onAttach and used as the context for network checks, receiver registration and
	 * toasts.
	 */
	Activity activity = null;
	/**
	 * 搜索图标
	 */
	private ImageView searchIcon = null;
	/**
	 * 返回图标
	 */
	private ImageView backIcon = null;

	private FrameLayout loadStateContainer = null;
	LoadStateCallback loadStateView;
	/**
	 * 加载任务
	 */
	LibraryInfoTask loadTask = null;
	/**
	 * 当前加载的页码
	 */
	int page = 1;
	/**
	 * 总页数
	 */
	int totalPages = 0;
	/**
	 * 图片加载工具
	 */
	private ImageManager imageLoader = ImageManager.getInstance();
	/**
	 * 请求的图片类型
	 */
	private String imageType = "small";
	/**
	 * 加载的数据项数
	 */
	private int loadCount = 0;
	/**
	 * 执行重试的次数
	 */
	private int retryCount = 0;
	/**
	 * True only when the last successful response reported more total items than page times 15;
	 * while false, loadNextPage does nothing.
	 */
	private boolean hasMore = false;
	/**
	 * 加载标志
	 */
	boolean loading = false;
	/**
	 * 是否需要加载状态控件
	 */
	boolean needsLoadState = true;
	/**
	 * 下拉刷新标志
	 */
	private AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * Footer area shown only while a scroll-triggered load is in flight.
	 */
	private View waitMoreView = null;
	private TextView footerText = null;
	private ProgressBar progress = null;
	/**
	 * Marks a load started by scrolling to the end, so onPreExecute and onPostExecute can tell it
	 * apart from the first load and from a refresh.
	 */
	private boolean loadingMore = false;
	private PullToRefreshGridView refreshGrid = null;
	private ServiceNetworkReceiver networkReceiver;

	/**
	 * The receiver is registered on the activity, not the fragment, so it must be removed in
	 * onDestroy.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new ServiceNetworkReceiver(this);
		activity.registerReceiver(networkReceiver, filter);
	}

	/**
	 * The null check covers a destroy that happens before onActivityCreated registered the
	 * receiver.
	 */
	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			activity.unregisterReceiver(networkReceiver);
		}
	}

	public static BestLibsMyFragment newInstance() {
		return new BestLibsMyFragment();
	}

	public BestLibsMyFragment() {
		Logger.log("lxy", "new new  newn new ");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The hosting activity must implement PublishHost, or this cast throws ClassCastException.
		activityCallback = (PublishHost) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.best_beautiful_libs_new_or_search_content, null);
		searchBox = (EditText) v.findViewById(R.id.etSearch);
		waitMoreView = v.findViewById(R.id.rlWaitMore);
		// Not focusable, so the box works as a button: a tap opens the search screen instead of
		// taking typed text.
		searchBox.setFocusable(false);
		searchBox.setOnClickListener(this);
		searchBox.setOnEditorActionListener(this);
		loadStateContainer = (FrameLayout) v
				.findViewById(R.id.loadStateContainer);
		refreshGrid = (PullToRefreshGridView) v
				.findViewById(R.id.pull_refresh_grid);
		gridView = (GridView) v.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		refreshGrid.setOnScrollListener(this);
		refreshGrid.setOnRefreshListener(this);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load-state view goes up before the first request. bestLibs is created here and
		// shared with the adapter, so later clear/addAll calls plus notifyDataSetChanged update
		// the grid in place.
		ensureLoadState();
		bestLibs = new ArrayList<Map<String, BestLibsInfo>>();
		adapter = new BestLibsAdapter(getActivity(), bestLibs);
		gridView.setAdapter(adapter);
		if (HttpUtils.isNetworkAvailable(activity)) {
			loadPage();
		} else {
			// When offline at start, a RetryRunnable is posted to the view's queue instead of
			// loading now.
			getView().post(new RetryRunnable(this));
		}
		registerNetworkReceiver();
		// Until the connection delivers listService, onPostExecute skips sharing the list with the
		// service.
		serviceConnection = new ServiceConnector(this);
		getActivity().bindService(
				new Intent(getActivity(), BestBeautifulLibImageService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 近期最美图书
	 */
	ArrayList<Map<String, BestLibsInfo>> bestLibs;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.etSearch: {
			Intent intent = new Intent(activity,
					BestBeatifulLibSearchActivity.class);
			intent.putExtra("channel", 7);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		}
		return true;
	}

	/**
	 * Does nothing while a task runs, when hasMore is false, or when offline, and in those cases
	 * page is not incremented. For example, with page 2 and hasMore true, it moves to page 3 and
	 * loads it.
	 */
	private void loadNextPage() {
		if (!loading && hasMore) {
			if (HttpUtils.isNetworkAvailable(activity)) {
				page++;
				loadPage();
			}
		}
	}

	private PublishHost activityCallback = null;

	/**
	 * Ignored when there is no host callback.
	 */
	final void notifyPageChanged(int remindResId) {
		if (activityCallback != null) {
			activityCallback.showMessage(remindResId);
		}
	}

	/**
	 * Fills newPostersUrl with the current page and a page size of 15, the same 15 used in the
	 * hasMore test in onPostExecute. The task is kept in loadTask so cancelLoadTask can stop it.
	 */
	final void loadPage() {
		final String finalUrl = String.format(
				ApiUrls.newPostersUrl, page, 15);
		Logger.log("最新   ", finalUrl);
		loadTask = new LibraryInfoTask();
		loadTask.setListener(this);
		loadTask.execute(new String[] { finalUrl });
	}

	/**
	 * needsLoadState makes this run once, so the later call from onPostExecute reuses the existing
	 * fragment.
	 */
	private void ensureLoadState() {
		if (needsLoadState) {
			loadStateFragment = LoadStateFragment.show(this,
					getChildFragmentManager(), R.id.loadStateContainer);
			loadStateView = (LoadStateCallback) loadStateFragment;
			needsLoadState = false;
		}
	}

	/**
	 * Goes over every loaded item, across all pages, not just the new ones. It puts "small" in
	 * place of {type} in the URL and derives the cache path, and it requests a download only if
	 * that file does not exist yet. Blank URLs and empty paths are skipped.
	 */
	private void preloadImages() {
		if (bestLibs.size() > 0) {
			for (int i = 0; i < bestLibs.size(); i++) {
				Map<String, BestLibsInfo> map = bestLibs.get(i);
				BestLibsInfo info = map.get("bestLibsInfo");
				String imageUrl = info.getImageUrl();
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrl = imageUrl.replace("{type}", imageType);
					String imagePath = CachePaths.imageFilePathWithPrefix(
							imageUrl, imageType);
					if (StringUtils.isEmpty(imagePath)) {
						continue;
					}
					File file = new File(imagePath);
					if (!file.exists()) {
						imageLoader.displayImageWithListener(imageUrl,
								new GridCoverLoadListener(this, imagePath));
					}
				}
			}
		}
	}

	/**
	 * Passes the clicked grid position and the source "newest", the same key under which
	 * onPostExecute shares bestLibs with the service.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				BestBeautifulLibImageActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("from", "newest");
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	public int requestCode = 2;

	/**
	 * The position defaults to the current selection, so a result without that extra causes no
	 * scroll. An addToGood result redraws the grid. The request code is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			int position = data.getIntExtra("position",
					gridView.getSelectedItemPosition());
			if (position != gridView.getSelectedItemPosition()) {
				gridView.setSelection(position);
			}
			boolean addToGood = data.getBooleanExtra("addToGood", false);
			if (addToGood) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts only when scrolling stops with the last item visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			int lastItem = view.getLastVisiblePosition();
			int count = view.getCount();
			if (lastItem == count - 1) {
				loadingMore = true;
				loadNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Besides releasing the receiver, binding and task, this resets the counters and clears the
	 * list shared with the adapter.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterNetworkReceiver();
		getActivity().unbindService(serviceConnection);
		cancelLoadTask();
		page = 1;
		totalPages = 0;
		bestLibs.clear();
	}

	/**
	 * Cancels with interruption and detaches the listener so the task cannot call back; the
	 * reference is dropped either way.
	 */
	private void cancelLoadTask() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask.setListener(null);
			}
			loadTask = null;
		}
	}

	/**
	 * Both codes go to the handler from onPostExecute: MSG_RETRY when the task returned null,
	 * MSG_LOADED otherwise.
	 */
	private final int MSG_RETRY = 1;

	private final int MSG_LOADED = 2;

	Handler handler = new RetryHandler(this);

	/**
	 * Restarts at page 1 as a first load, not a refresh, so onPostExecute reports the outcome to
	 * the load-state view.
	 */
	@Override
	public void onRetry() {
		totalPages = 0;
		page = 1;
		loadingMore = false;
		refreshing.set(false);
		loadPage();
	}

	@Override
	public void onPreExecute() {
		// A fresh buffer for this run. onUpdateProgress drops items whenever this is null.
		pendingItems = new ArrayList<Map<String, BestLibsInfo>>();

		this.loading = true;

		if (loadingMore) {
			waitMoreView.setVisibility(View.VISIBLE);
		}
	}

	private ArrayList<Map<String, BestLibsInfo>> pendingItems = null;
	private ServiceConnector serviceConnection;
	ListServiceBinder listService;

	@Override
	public void onPostExecute(Object result) {
		loading = false;

		if (loadingMore) {
			waitMoreView.setVisibility(View.GONE);
			loadingMore = false;
		}

		if (result != null) {
			LibraryResult pageData = (LibraryResult) result;
			// The server's page and total replace the local values.
			page = pageData.getPage();
			totalPages = pageData.getTotalPages();
			// With a total count of 40, page 2 gives 40 > 30, so hasMore is true; page 3 gives 40
			// > 45, so it is false.
			if (pageData.getTotalCount() > page * 15) {
				hasMore = true;
			} else {
				hasMore = false;
			}

		} else if (page > 1) {
			// A failed load undoes the increment from loadNextPage so the same page is tried next
			// time; page 1 is never decremented.
			page--;
		}

		if (pendingItems == null || pendingItems.size() <= 0) {
			// A refresh that delivered no items shows the no-network toast and keeps the old list.
			if (pendingItems != null && pendingItems.size() == 0
					&& refreshing.get()) {
				ToastUtils.show2(activity, getString(R.string.message_no_network));
			}
		} else {
			if (refreshing.get()) {
				// A refresh replaces the list only once new items have arrived.
				bestLibs.clear();
			}
			bestLibs.addAll(pendingItems);
			if (listService != null) {
				listService.setItems(KEY_NEWEST, bestLibs);
			}
			adapter.notifyDataSetChanged();
		}

		preloadImages();
		pendingItems = null;
		boolean finished = result != null;

		// Only page-1 loads that are not refreshes report to the load-state view, as loaded or as
		// needing retry.
		if (page == 1 && !loadingMore && !refreshing.get()) {
			ensureLoadState();
			int msgShowState = finished ? MSG_LOADED : MSG_RETRY;
			handler.obtainMessage(msgShowState).sendToTarget();
		}

		// The pull-to-refresh gesture is ended here, on success or failure.
		if (refreshing.get()) {
			refreshGrid.onRefreshComplete();
			refreshing.set(false);
		}
	}

	@Override
	public void onUpdateProgress(Object param) {
		if (param == null) {
			return;
		}

		if (!(param instanceof Map<?, ?>)) {
			return;
		}

		if (pendingItems != null) {
			@SuppressWarnings("unchecked")
			Map<String, BestLibsInfo> map = (Map<String, BestLibsInfo>) param;
			pendingItems.add(map);
		}
	}

	private static final String KEY_NEWEST = "newest";

	@Override
	public void onRefresh() {
		cancelLoadTask();
		if (loadingMore) {
			waitMoreView.setVisibility(View.GONE);
		}
		loadingMore = false;
		totalPages = 0;
		refreshing.set(true);
		page = 1;
		loadPage();

	}

}
