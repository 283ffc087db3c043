/*
 * Paged grid of micro-videos on top of PagedGridFragment, which supplies items, page and gridView.
 * loadData cancels any previous MicroVideoTask and starts one for the current page with this
 * fragment as listener. For each item handed to onProgressItem, a missing cover is downloaded and
 * CoverSaveCallback saves it and refreshes the adapter. The adapter is created in
 * onActivityCreated over the shared items list, so refreshAdapter must not run before that.
 */
package com.gartetor.fragment.microvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.fragment.base.PagedGridFragment;
import com.gartetor.logic.MicroVideoTask;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.io.File;

public class MicroVideoGridFragment extends PagedGridFragment<MicroVideoInfo> {
	private static final String TAG = MicroVideoGridFragment.class
			.getSimpleName();
	/**
	 * Package-visible so CoverSaveCallback can refresh it after saving a cover.
	 */
	MicroVideoGridAdapter adapter;
	private ImageManager imageLoader = ImageManager.getInstance();

	public static Fragment newInstance(String dataUrl) {
		MicroVideoGridFragment f = new MicroVideoGridFragment();
		Bundle args = new Bundle();
		args.putString("dataUrl", dataUrl);
		f.setArguments(args);
		return f;
	}

	/**
	 * Only a newly created fragment gets the dataUrl argument; an existing fragment under the tag
	 * is re-committed with replace and keeps the URL it was made with.
	 */
	public static Fragment showInContainer(FragmentManager fragmentManager,
			int containerViewId, String dataUrl, String tag) {
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			f = new MicroVideoGridFragment();
			Bundle args = new Bundle();
			args.putString("dataUrl", dataUrl);
			f.setArguments(args);
			Logger.debug(TAG, "getInstanceAndCommit add");
			fragmentManager.beginTransaction()
					.add(containerViewId, f, tag).commit();
		} else {
			Logger.debug(TAG, "getInstanceAndCommit replace");
			fragmentManager.beginTransaction()
					.replace(containerViewId, f, tag).commit();
		}
		return f;
	}

	private MicroVideoTask loader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new MicroVideoGridAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		loadNextPage();
		loader = new MicroVideoTask();
		loader.setListener(this);
		// The stored URL is a format string whose two slots take the current page and 100.
		String url = String.format(getArguments().getString("dataUrl"), page,
				100);
		Logger.debug(TAG, "loadCataListData " + url);
		loader.execute(url);
	}

	/**
	 * Cancels and detaches the current task, if any, and drops the reference; called before each
	 * load and on pause so at most one task holds this fragment as listener.
	 */
	private void loadNextPage() {
		if (loader != null) {
			if (!loader.isCancelled()) {
				loader.cancel(true);
			}
			loader.setListener(null);
			loader = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		loadNextPage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tittlevideo_gridview;
	}

	/**
	 * Left empty; clicks are handled by the adapter's listener on the cover image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onProgressItem(MicroVideoInfo item) {
		String imageUrl = item.getDescription();
		String imagePath = CachePaths.imageFilePath(imageUrl);
		// Download the cover only when it is not cached on disk yet
		if (!StringUtils.isEmpty(imagePath)
				&& !new File(imagePath).exists()) {
			// After the save, the refreshed grid reads the new file in getView.
			imageLoader.displayImageWithListener(imageUrl,
					new CoverSaveCallback(this, imagePath));
		}
	}
}
