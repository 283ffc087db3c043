/*
 * Handles ranking results that arrive as message what 0, with the list in obj, and applies them to
 * the fragment's static libsList, which all ranking classes share. When arg1 is 0 it is a first
 * load: a non-empty result removes the loading view, appends the entries and starts cover loading;
 * an empty or null result shows a retry prompt, with a no-network line added when the network is
 * down. Any other arg1 replaces the whole list and returns the pager to the selected page.
 */
package com.gartetor.bestlibs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.BestLibsInfo;
import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
class RankingHandler extends Handler {
	final BestLibsRankingFragment fragment;

	RankingHandler(BestLibsRankingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				List<Map<String, BestLibsInfo>> libs = (List<Map<String, BestLibsInfo>>) msg.obj;
				if (msg.arg1 == 0) {
					// 1、添加
					if (libs != null && libs.size() > 0) {
						fragment.loadStateView.remove2(fragment.getChildFragmentManager());
						BestLibsRankingFragment.libsList.addAll(libs);
						fragment.adapter.notifyDataSetChanged();
						// The incoming list is emptied only after its entries are copied into
						// libsList.
						libs.clear();
					} else {
						if (HttpUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
							fragment.loadStateView.showRetry(fragment.getString(R.string.retry_load), 0);
						} else {
							fragment.loadStateView.showRetry(fragment.getString(R.string.message_no_network) + "\n" + fragment.getString(R.string.retry_load), 0);
						}
					}
					// This runs after either branch, so an empty result still shows the counter
					// and buttons if libsList already holds entries.
					if (BestLibsRankingFragment.libsList.size() > 0) {
						// The counter starts at the first page; for example, 15 entries show
						// "1/15".
						fragment.progressText.setText("1/" + BestLibsRankingFragment.libsList.size());
						fragment.progressText.setVisibility(View.VISIBLE);
						fragment.nextButton.setVisibility(View.VISIBLE);
						fragment.loadCovers();
					}
				} else {
					// 2、 刷新
					if (libs != null && libs.size() > 0) {
						BestLibsRankingFragment.libsList.clear();
						BestLibsRankingFragment.libsList.addAll(libs);
						libs.clear();
						fragment.adapter.notifyDataSetChanged();
						// Keeps the pager on the page the user was viewing. A failed refresh
						// leaves the old list untouched.
						fragment.pager.setCurrentItem(fragment.selectedIndex);
					}
				}
				break;
		}
	}
}
