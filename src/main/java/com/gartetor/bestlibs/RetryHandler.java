/*
 * Turns messages from a background load into load-state changes on BestLibsMyFragment. Success
 * clears the load-state panel, while failure shows a retry prompt whose text depends on whether a
 * network is available.
 */
package com.gartetor.bestlibs;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.HttpUtils;
import com.belvoro.R;

class RetryHandler extends Handler {
    final BestLibsMyFragment owner;

    RetryHandler(BestLibsMyFragment bestLibsNewFragment) {
        this.owner = bestLibsNewFragment;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        int msgWhat = msg.what;
        // 2: data loaded, 1: loading failed
        if (msgWhat == 2) {
            this.owner.loadStateView.remove2(this.owner.getChildFragmentManager());
            // This lets a later load show the load-state panel again.
            this.owner.needsLoadState = true;
        } else if (msgWhat == 1) {
            if (HttpUtils.isNetworkAvailable(this.owner.activity)) {
                this.owner.loadStateView.showRetry(
                    this.owner.getString(R.string.retry_load), 0);
            } else {
                this.owner.loadStateView.showRetry(
                    this.owner.getString(R.string.message_no_network) + "\n"
                            + this.owner.getString(R.string.retry_load), 0);
            }
        }
    }
}
