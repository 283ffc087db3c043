/*
 * Completes a channel subscription started by AddChannelClickListener: when the create task
 * finishes, it sets add state 2 on the channel, shows the done icon and notifies the adapter's
 * listener if one is set.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.belvoro.R;

class AddChannelCallback extends EmptyTaskListener {
    final AddChannelClickListener clickListener;

    AddChannelCallback(final AddChannelClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onPostExecute(Object rlt) {
        clickListener.channel.setAddState(2);
        clickListener.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
        if (clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onChannelAdd(clickListener.channel);
        }
    }
}
