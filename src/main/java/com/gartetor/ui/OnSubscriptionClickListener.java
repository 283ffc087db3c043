/*
 * Receives the channel and position of a tapped grid cell after SubscriptionClickListener's
 * debounce check passes.
 */
package com.gartetor.ui;

import com.gartetor.document.RssChannelInfo;

public interface OnSubscriptionClickListener
{
    public void onSubscriptionClick(RssChannelInfo info, int position);
}
