/*
 * Loads recommended course videos in the background and shows each one as a tab page. Data flows
 * from OpenCourseRecommendTask through the TaskListener callbacks. onPreExecute clears the tabs
 * and the adapter, and onUpdateProgress adds one item at a time. onPostExecute then either selects
 * the first tab and removes the load-state view, or offers a retry. The loading flag and the
 * loader field together let onPause cancel a running load and onResume restart it.
 */
package com.gartetor.opencourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.gartetor.ApiUrls;
import com.gartetor.async.TaskListener;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.fragment.base.TabPagerFragment;
import com.gartetor.logic.OpenCourseRecommendTask;
import com.gartetor.util.Logger;
import com.belvoro.R;

/**
 * 视频推荐分页.
 */
public class OpenCourseRecommendFragment extends TabPagerFragment implements
		RetryListener, TaskListener {
	FragmentActivity activity;
	public OpenCourseRecommendFragment(){
		Log.v(TAG, "OpenCourseRecommendFragment");
	}
	
	public static Fragment newInstance() {
		Log.v(TAG, "newInstance");
		return new OpenCourseRecommendFragment();
	}

	private static final String TAG = OpenCourseRecommendFragment.class
			.getSimpleName();
	private OpenCourseRecommendTask loader;
	private LoadStateCallback stateView;
	private RecommendPagerAdapter adapter2;
	/**
	 * True from loadData until onPostExecute, and still true across a pause, so onResume can tell
	 * that an unfinished load needs restarting.
	 */
	private boolean loading;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load-state view is set up before loadData runs, because the task callbacks use
		// stateView.
		stateView = (LoadStateCallback) LoadStateFragment.show(this,
				getChildFragmentManager(), R.id.loadStateContainer);
		stateView.setTitle(getString(R.string.loading_opencourse));
		activity = getActivity();
		loadData();
		Log.v(TAG, "onActivityCreated");
		if(getActivity() == null){
			Logger.info(TAG, "onActivityCreated is null");
		}else{
			Logger.info(TAG, "onActivityCreated is not null");
		}
	}

	private void loadData() {
		loading = true;
		loader = new OpenCourseRecommendTask();
		loader.setListener(this);
		String url = String.format(ApiUrls.videoRecomsUrl, 1, 20);
		Logger.debug(TAG, "" + url);
		loader.execute(url);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_opencourse_recommend;
	}

	@Override
	public TabPagerAdapter<OpenCourseRecommendInfo> createAdapter(
			Fragment parent) {
		adapter2 = new RecommendPagerAdapter(this,
				parent.getChildFragmentManager());
		return adapter2;
	}

	@Override
	public int getCheckedColorRes() {
		return 0;
	}

	@Override
	public int getUncheckedColorRes() {
		return 0;
	}

	@Override
	public void onPreExecute() {
		tabGroup.removeAllViews();
		adapter2.clearItems();
	}

	@Override
	public void onPostExecute(Object result) {
		loading = false;
		// Success is judged only by whether any item arrived through onUpdateProgress, not by
		// result.
		boolean succeed = adapter2.getCount() > 0;

		if (succeed) {
			selectTab(0);
			tabGroup.invalidate();
		}
		if (succeed) {
			stateView.remove2(getChildFragmentManager());
		} else {
			stateView.showRetry(getString(R.string.retry_load), 0);
		}
	}

	@Override
	public void onUpdateProgress(Object item) {
		OpenCourseRecommendInfo object = (OpenCourseRecommendInfo) item;
		adapter2.addItem(object);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts only a load that onPause cancelled: cancelLoad nulled loader, and loading is
		// still true because onPostExecute never ran.
		if (loading && loader == null) {
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelLoad();
	}

	private void cancelLoad() {
		if (loader != null) {
			// The listener is cleared first, so the cancelled task has no listener left to call
			// back into this fragment.
			loader.setListener(null);
			if (!loader.isCancelled()) {
				loader.cancel(true);
				// loader is nulled only when this call does the cancelling; a task that was
				// already cancelled stays referenced.
				loader = null;
			}
		}
	}

	@Override
	public void onRetry() {
		stateView.showFailure(null, 0);
		cancelLoad();
		loadData();
	}
}
