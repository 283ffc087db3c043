/*
 * Retries the page load when the empty list view is tapped, or shows a no-network toast instead.
 * page is not advanced, so the same request is sent again.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;

class EmptyViewClickListener implements View.OnClickListener {
    final ChannelListFragment fragment;

    EmptyViewClickListener(final ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (HttpUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadPage();
        } else {
            ToastUtils.showNoNetwork(fragment.getActivity());
        }
    }
}
