/*
 * Runnable posted through the fragment's root view when there is no network at start-up; it shows
 * the retry prompt with the no-network message above the retry text.
 */
package com.gartetor.fragment.base;

import com.belvoro.R;

class NoNetworkToastRunnable implements Runnable {
    final PagedGridFragment fragment;

    NoNetworkToastRunnable(PagedGridFragment pagedgridfragment) {
        this.fragment = pagedgridfragment;
    }

    @Override
    public void run() {
        this.fragment.loadState.showRetry((new StringBuilder()).append(this.fragment.getString(R.string.message_no_network)).append("\n").append(this.fragment.getString(R.string.retry_load)).toString(), 0);
    }
}
