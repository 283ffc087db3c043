/*
 * Shows a ranking as a horizontally paged ViewPager, loads its entries with a background
 * RankingLoader and downloads missing cover images into a local cache. onCreateView builds the
 * pager, adapter and listeners. onActivityCreated then attaches a load-state child fragment,
 * starts the first load, computes page geometry and binds BestBeautifulLibImageService. libsList
 * is static and shared with the helper classes, which each receive this fragment. The list is
 * recreated in onCreateView and cleared in onDestroy.
 */
package com.gartetor.bestlibs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.ui.BannerHelper;
import com.gartetor.ui.BestBeautifulLibImageService;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class BestLibsRankingFragment extends Fragment implements RetryListener {
	/**
	 * Set in onActivityCreated: if pageWidth comes out as 720px on a 1080px-wide screen,
	 * sideOffset is (1080-720)/2 = 180 and centerOffset is 180+720 = 900.
	 */
	public static int pageWidth;
	public static int sideOffset;
	public static int centerOffset;
	final private int initialPage = 0;
	private final int pageSize = 15;
	private final int imageSizeDp = 240;
	/**
	 * Each map holds its entry under the key "bestLibsInfo", which is the key loadCovers and
	 * onActivityResult read.
	 */
	static List<Map<String, BestLibsInfo>> libsList;
	Handler handler = new RankingHandler(this);
	ViewPager pager;
	ImagePagerAdapter adapter;
	ImageManager imageLoader = ImageManager.getInstance();
	private RankingConnection serviceConnection;
	int selectedIndex = 0;
	TextView progressText;
	ImageView previousButton, nextButton;
	BannerHelper bannerHelper;
	RelativeLayout pagerLayout;
	private RankingLoader loadTask;
	LoadStateCallback loadStateView;

	public static BestLibsRankingFragment newInstance() {
		return new BestLibsRankingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		libsList = new ArrayList<Map<String, BestLibsInfo>>();
		View view = inflater.inflate(R.layout.best_beautiful_libs_ranking2, null);
		pagerLayout = (RelativeLayout) view.findViewById(R.id.pagerLayout);
		pager = (ViewPager) view.findViewById(R.id.mViewPager);

		previousButton = (ImageView) view.findViewById(R.id.ivPrevious);
		nextButton = (ImageView) view.findViewById(R.id.ivNext);
		progressText = (TextView) view.findViewById(R.id.tvProgress);
		adapter = new ImagePagerAdapter(this);
		pager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive in the pager.
		pager.setOffscreenPageLimit(3);
		pager.setPageMargin(DisplayUtil.dpToPx(getActivity(), 15));
		pagerLayout.setOnTouchListener(new RankingTouchListener(this));
		pager.setOnPageChangeListener(new RankingPageChangeListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same load-state view is later told about failures in onRetry.
		loadStateView = (LoadStateCallback) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
		startLoading(false);
		pageWidth = DisplayUtil.dpToPx(getActivity(), imageSizeDp);
		sideOffset = (DisplayUtil.getScreenWidth(getActivity()) - pageWidth) / 2;
		centerOffset = sideOffset + pageWidth;
		serviceConnection = new RankingConnection(this);
		getActivity().bindService(new Intent(getActivity(), BestBeautifulLibImageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Cancels any running loader before starting another, so loadTask refers to at most one live
	 * loader; isReload is passed through unchanged.
	 */
	private void startLoading(boolean isReload) {
		if(loadTask != null) {
			loadTask.setCancelled(true);
		}
		loadTask = new RankingLoader(this, isReload);
		loadTask.start();
	}

	final void loadCovers() {
		int size = libsList.size();
		if (size > 0) {
			String imageUrl;
			String localPath;
			for (int i = 0; i < size; i++) {
				imageUrl = libsList.get(i).get("bestLibsInfo").getImageUrl();
				if (StringUtils.isBlank(imageUrl)) {
					continue;
				}
				// Example: "img/{type}/a.jpg" becomes "img/mid/a.jpg", and the cache path is
				// derived from that URL with the same "mid" prefix.
				imageUrl = imageUrl.replace("{type}", "mid");
				localPath = CachePaths.imageFilePathWithPrefix(imageUrl, "mid");
				// Downloads only when a cache path exists and no file is there yet;
				// RankingCoverListener is given that path as its target.
				if (!StringUtils.isBlank(localPath) && !(new File(localPath).exists())) {
					imageLoader.displayImageWithListener(imageUrl, new RankingCoverListener(this, localPath));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return with addToGood, the item at position moves to the first earlier index whose
		// good count is lower than its own. For counts [9,5,6] at position 2, i=0 fails (9<6 is
		// false) and i=1 matches, giving [9,6,5]. An item at position 0 never moves.
		if (data != null) { // 回退刷新
			Log.i("wsg", "onActivityResult() >>>>>>>>>>>  ");
			int position = data.getIntExtra("position", selectedIndex);
			boolean addToGood = data.getBooleanExtra("addToGood", false);
			Log.d("wsg", "selectedNum : " + selectedIndex + " position : " + position);
			int newPosition = -1;
			if (addToGood) {
				if (position > 0) {
					int goodSize = libsList.get(position).get("bestLibsInfo").getGoodSize();
					for (int i = 0; i < position; i++) {
						int currentSize = libsList.get(i).get("bestLibsInfo").getGoodSize();
						if (currentSize < goodSize) {
							newPosition = i;
							break;
						}
					}
					// 从原位置移动到新位置
					if (newPosition > -1) {
						Map<String, BestLibsInfo> temp = libsList.remove(position);
						libsList.add(newPosition, temp);
					}
				}
				// The adapter is refreshed even when nothing moved, since counts may have changed.
				adapter.notifyDataSetChanged();
			}

			if (newPosition > -1) {
				pager.setCurrentItem(newPosition);
			} else {
				pager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onActivityCreated; the static list is emptied so no
		// entries outlive the fragment.
		getActivity().unbindService(serviceConnection);
		libsList.clear();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels and drops the loader when the view goes away; a later onActivityCreated starts a
		// fresh one.
		releaseTask();
	}

	private void releaseTask() {
		if(loadTask != null) {
			loadTask.setCancelled(true);
			loadTask = null;
		}
	}

	@Override
	public void onRetry() {
		loadStateView.showFailure(null, 0);
		// Nulling loadTask first means startLoading has nothing left to cancel.
		releaseTask();
		startLoading(false);
	}

	public void onDataChanged(int view) {
		// libsList is only created in onCreateView, so no reload happens before then.
		if (libsList != null) {
			startLoading(true);
		}
	}

	/**
	 * 刷新libsList时候的view
	 */
	public void refreshView() {
		// The adapter is null until onCreateView has run. Example: with selectedIndex 0 and 15
		// entries, the progress text reads "1/15".
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(selectedIndex);
			progressText.setText((selectedIndex + 1) + "/" + libsList.size());
		}
	}
}
