/*
 * Toggles a list resource between added and not added when its add button is tapped. RSS channels
 * keep this state in addState and web apps keep it in rows; the value 2 means added and shows the
 * done icon, and any other value counts as not added. Removing deletes the collection through the
 * adapter's CollectionDao and tells the adapter's ResourceActionListener straight away. Adding
 * runs a create or save task, and that task's completion listener sends the subscribed callback. A
 * new subscription version timestamp is stored after every click.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;

import com.gartetor.cache.RssPreferences;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.logic.CollectionCreateTask;
import com.gartetor.logic.WebAppSaveTask;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

class ResourceAddClickListener implements View.OnClickListener {
    final ResourceListAdapter owner;
    private IResourceInfo resource;

    public ResourceAddClickListener(ResourceListAdapter owner, IResourceInfo resourceInfo) {
        this.owner = owner;
        this.resource = resourceInfo;
    }

    @Override
    public void onClick(View view) {
        if (resource instanceof RssChannelInfo) {
            RssChannelInfo channel = (RssChannelInfo) resource;
            // The model is changed before the icon, so a later rebind by ResourceListAdapter,
            // which picks the icon from the same value, shows the same state.
            if (channel.getAddState() == 2) { // already added: remove it
                channel.setAddState(0);
                ((ImageButton) view).setImageResource(R.drawable.channel_btn_add);
                if (owner.subscriber != null) {
                    int schoolId = UserPrefs.getSchoolId(view.getContext());
                    String userId = UserPrefs.getUsername(view.getContext());
                    // RSS collections are deleted by channel id, together with the school id and
                    // username read from UserPrefs.
                    owner.subscriber.deleteCollection(channel.getId(), schoolId, userId);
                }
                if (owner.listener != null) {
                    owner.listener.onResourceUnsubscribed(owner.keyword, channel);
                }
            } else { // not added yet: add it
                channel.setAddState(2);
                ((ImageButton) view).setImageResource(R.drawable.rss_offline_downloading_done);
                CollectionCreateTask task = new CollectionCreateTask(view.getContext(), owner.subscriber);
                task.setListener(new RssChannelSubscribeTask(this, channel));
                // The subscribed callback is not sent here; RssChannelSubscribeTask sends it from
                // onPostExecute once the task finishes.
                task.executeSync(channel);
            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo webApp = (WebAppInfo) resource;
            if (webApp.getRows() == 2) { // already added: remove it
                webApp.setRows(0);
                ((ImageButton) view).setImageResource(R.drawable.channel_btn_add);
                if (owner.subscriber != null) {
                    int schoolId = UserPrefs.getSchoolId(view.getContext());
                    String userId = UserPrefs.getUsername(view.getContext());
                    // Web app collections are deleted by title rather than by an id.
                    owner.subscriber.deleteCollection(webApp.getTitle(), schoolId, userId);
                }
                if (owner.listener != null) {
                    owner.listener.onResourceUnsubscribed(owner.keyword, webApp);
                }
            } else { // not added yet: add it
                webApp.setRows(2);
                ((ImageButton) view).setImageResource(R.drawable.rss_offline_downloading_done);

                WebAppSaveTask task = new WebAppSaveTask(view.getContext(), owner.subscriber);
                task.setListener(new WebAppSubscribeTask(this, webApp));
                task.executeSync(webApp);
            }
        }
        // This runs on every click, including for a resource that is neither an RSS channel nor a
        // web app.
        RssPreferences.setSubscriptionVersion(view.getContext(), System
                .currentTimeMillis());
    }

}
