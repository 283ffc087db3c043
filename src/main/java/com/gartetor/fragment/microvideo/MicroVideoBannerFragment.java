/*
 * Banner pager at the top of the micro-video screen, driven by the base pager class. loadData
 * starts a MicroVideoTask with this fragment as listener, and each loaded item becomes a
 * MicroVideoImageFragment page whose title is the item's category and whose image URL is its
 * description. Any running task is cancelled and detached both before a new load and when the view
 * is destroyed, so the old task no longer holds this fragment as its listener.
 */
package com.gartetor.fragment.microvideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartetor.ApiUrls;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.fragment.RetryListener;
import com.gartetor.fragment.base.BasePagerFragment;
import com.gartetor.async.TaskListener;
import com.gartetor.logic.MicroVideoTask;
import com.gartetor.util.Logger;
import com.belvoro.R;

public class MicroVideoBannerFragment extends
		BasePagerFragment<MicroVideoInfo> implements ViewPager.OnPageChangeListener,
		View.OnTouchListener, RetryListener, TaskListener {
	public static final String TAG2 = MicroVideoBannerFragment.class
			.getSimpleName();
	private MicroVideoTask loader;

	/**
	 * Adds a new instance under TAG2 when none exists; otherwise re-commits the existing one into
	 * the container with replace, so repeated calls keep a single banner.
	 */
	public static Fragment showInContainer(FragmentManager fragmentManager,
			int containerViewId) {
		Fragment f = fragmentManager.findFragmentByTag(TAG2);
		if (f == null) {
			f = new MicroVideoBannerFragment();
			Logger.debug(TAG2, "getInstanceAndCommit add");
			fragmentManager.beginTransaction()
					.add(containerViewId, f, TAG2).commit();
		} else {
			Logger.debug(TAG2, "getInstanceAndCommit replace");
			fragmentManager.beginTransaction()
					.replace(containerViewId, f, TAG2).commit();
		}
		return f;
	}

	@Override
	protected void loadData() {
		setupPager();
		loader = new MicroVideoTask();
		loader.setListener(this);
		// Fills the two format slots of the download URL with the fixed values 1 and 6.
		String url = String.format(ApiUrls.microVideosDownloadUrl, 1, 6);
		loader.execute(url);
	}

	/**
	 * Only tears down the current task: cancels it if still running, clears its listener and drops
	 * the reference; does nothing when no task exists.
	 */
	private void setupPager() {
		if (loader != null) {
			if (!loader.isCancelled()) {
				loader.cancel(true);
			}
			loader.setListener(null);
			loader = null;
		}
	}

	@Override
	public void onDestroyView() {
		setupPager();
		super.onDestroyView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.image_show;
	}

	@Override
	public Fragment createPage(MicroVideoInfo item, int position) {
		return MicroVideoImageFragment
				.newInstance(item, item.getDescription());
	}

	@Override
	protected String getTitle(MicroVideoInfo item) {
		return item.getCategory();
	}

	@Override
	protected String getImageUrl(MicroVideoInfo item) {
		return item.getDescription();
	}
}
