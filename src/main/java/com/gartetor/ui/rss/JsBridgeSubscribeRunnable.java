/*
 * Subscribes a fragment's channel by running a collection-create task on it, with the fragment's
 * activity and subscription store. When the task reports completion, the callback tells any
 * listener, marks the fragment subscribed and refreshes its status.
 */
package com.gartetor.ui.rss;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionCreateTask;
import com.gartetor.util.StatisticReporter;

class JsBridgeSubscribeRunnable implements Runnable {
    final NewRssArticleFragment.JsBridge bridge;
    final RssChannelInfo nowChannel;
    final String cataId;

    JsBridgeSubscribeRunnable(NewRssArticleFragment.JsBridge bridge, RssChannelInfo nowChannel, String cataId) {
        this.bridge = bridge;
        this.nowChannel = nowChannel;
        this.cataId = cataId;
    }

    @Override
    public void run() {
        CollectionCreateTask task = new CollectionCreateTask(bridge.fragment.getActivity(),
                bridge.fragment.subscriptionStore);
        task.setListener(new EmptyTaskListener() {
            // Only this completion callback changes the fragment's subscription state.
            public void onPostExecute(Object res) {
                // The listener may be null, so it is skipped when none is set.
                if (bridge.fragment.subscriptionListener != null) {
                    bridge.fragment.subscriptionListener.onAddChannel(nowChannel, cataId, bridge.fragment.position);
                }
                // The flag is set before the notify call, so the refreshed status reads the new
                // value.
                bridge.fragment.subscribed = true;
                bridge.fragment.notifySubscriptionStatus();
            }
        });
        task.execute(nowChannel);
        // This is recorded once per run, right after execute returns, not from the completion
        // callback.
        StatisticReporter.addSubscription(bridge.fragment.getActivity());
    }
}
