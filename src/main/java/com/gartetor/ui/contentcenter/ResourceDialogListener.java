/*
 * Starts a ResourceListState's loader when a drawer opens and cancels that same loader when the
 * drawer closes.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.widget.OnDrawerStateListener;

class ResourceDialogListener implements OnDrawerStateListener {
    final ContentCenterResourceActivity activity;
    final ResourceListState holder;

    ResourceDialogListener(ContentCenterResourceActivity activity, ResourceListState holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onOpen() {
        // Opening always fetches page 1 for the holder's keyword.
        String url = activity.buildPageUrl(holder.keyword, 1);
        // The resource type is sent as a second string argument; for example, type 3 becomes "3".
        holder.loader.execute(url, holder.resourceType + "");
    }

    @Override
    public void onClose() {
        holder.loader.cancel(true);
    }
}
