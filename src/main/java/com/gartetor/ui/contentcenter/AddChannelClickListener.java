/*
 * Toggles a channel's subscription when its row button is tapped. State 2 counts as subscribed: a
 * tap then clears the state, restores the add icon, deletes the stored collection for the current
 * school id and user name, and tells the listener. Any other state starts a CollectionCreateTask,
 * and AddChannelCallback finishes the add. Either way the subscription version is stamped with the
 * current time.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;

import com.gartetor.cache.RssPreferences;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionCreateTask;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

class AddChannelClickListener implements View.OnClickListener {
    final RssChannelAdapter adapter;
    final RssChannelInfo channel;
    final ImageButton addButton;

    AddChannelClickListener(RssChannelAdapter adapter, RssChannelInfo channel, ImageButton button) {
        this.adapter = adapter;
        this.channel = channel;
        this.addButton = button;
    }

    @Override
    public void onClick(View v) {
        if (channel.getAddState() == 2) {
            // The state and icon are reset before the deletion, so the row shows unsubscribed even
            // when the adapter has no fetcher.
            channel.setAddState(0);
            addButton.setImageResource(R.drawable.channel_btn_add);
            if (adapter.fetcher != null) {
                int userIdentity = UserPrefs.getSchoolId(v.getContext());
                String userLoginName = UserPrefs.getUsername(v.getContext());
                adapter.fetcher.deleteCollection(channel.getId(), userIdentity, userLoginName);
            }
            if (adapter.listener != null) {
                adapter.listener.onChannelRemove(channel);
            }
        } else {
            CollectionCreateTask task = new CollectionCreateTask(adapter.context, adapter.fetcher);
            task.setListener(new AddChannelCallback(this));
            task.execute(channel);
        }
        RssPreferences.setSubscriptionVersion(adapter.context, System.currentTimeMillis());
    }
}
