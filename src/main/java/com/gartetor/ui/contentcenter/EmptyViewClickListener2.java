package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;

class EmptyViewClickListener2 implements View.OnClickListener {
	final NewspaperListFragment fragment;

	EmptyViewClickListener2(NewspaperListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (HttpUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.loadChannels();
		} else {
			ToastUtils.showNoNetwork(fragment.getActivity());
		}
	}
}
