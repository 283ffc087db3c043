/*
 * Completion listener for the RSS collection create task. When the task finishes, the adapter's
 * ResourceActionListener, if set, is told the channel was subscribed; the adapter is reached
 * through the click listener's owner field.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.RssChannelInfo;

class RssChannelSubscribeTask extends EmptyTaskListener {

    final ResourceAddClickListener owner;
    final RssChannelInfo info;

    RssChannelSubscribeTask(ResourceAddClickListener owner, RssChannelInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onPostExecute(Object data) {
        if (owner.owner.listener != null) {
            owner.owner.listener.onResourceSubscribed(owner.owner.keyword, info);
        }
    }

}
