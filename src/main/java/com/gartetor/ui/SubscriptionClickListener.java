/*
 * Forwards a grid cell tap to the adapter's clickListener and ignores further taps for 500 ms. It
 * clears the adapter-wide clickEnabled flag and posts a ClickDebounceRunnable to set the flag
 * again.
 */
package com.gartetor.ui;

import android.view.View;

import com.gartetor.document.RssChannelInfo;

class SubscriptionClickListener
    implements View.OnClickListener
{
    final SubscriptionGridAdapter adapter;
    final RssChannelInfo info;
    final int position;

    SubscriptionClickListener(SubscriptionGridAdapter adapter, RssChannelInfo info, int i) {
        this.adapter = adapter;
        this.info = info;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The flag belongs to the adapter, so a tap on any cell inside the window is dropped: two
        // cells tapped 200 ms apart give one callback.
        if (!adapter.clickEnabled) {
            return;
        }
        adapter.clickEnabled = false;
        v.postDelayed(new ClickDebounceRunnable(this), 500);

        if (adapter.clickListener != null) {
            adapter.clickListener.onSubscriptionClick(info, position);
        }
    }
}
