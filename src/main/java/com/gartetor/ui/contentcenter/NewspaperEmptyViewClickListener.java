/*
 * Lets a tap on the newspaper list's empty view retry loading the areas.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;

class NewspaperEmptyViewClickListener implements View.OnClickListener {
	final NewspaperListFragment fragment;

	NewspaperEmptyViewClickListener(NewspaperListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Reloads only when a network is available; otherwise it shows the no-network toast and
		// does nothing else.
		if (HttpUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.loadChannels();
		} else {
			ToastUtils.showNoNetwork(fragment.getActivity());
		}
	}
}
