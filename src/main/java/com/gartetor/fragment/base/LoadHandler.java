/*
 * Turns load-state messages from PagedGridFragment into UI changes on the handler's thread. A
 * message with what 2 removes the load-state fragment through the child fragment manager, and a
 * message with what 1 shows a retry prompt whose text depends on network availability.
 */
package com.gartetor.fragment.base;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.HttpUtils;
import com.belvoro.R;

class LoadHandler extends Handler {
    final PagedGridFragment fragment;

    LoadHandler(PagedGridFragment pagedgridfragment) {
        this.fragment = pagedgridfragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        if (what == 2) {
            this.fragment.loadState.remove2(this.fragment.getChildFragmentManager());
            // Lets the next initLoadState call show a new load-state fragment.
            this.fragment.stateNeedsInit = true;
        } else if (what == 1) {
            if (HttpUtils.isNetworkAvailable(this.fragment.activity)) {
                this.fragment.loadState.showRetry(this.fragment.getString(R.string.retry_load), 0);
            } else {
                this.fragment.loadState.showRetry((new StringBuilder()).append(this.fragment.getString(R.string.message_no_network)).append("\n").append(this.fragment.getString(R.string.retry_load)).toString(), 0);
            }
        }
    }
}
