/*
 * Runnable that calls notifyDataSetChanged on one ResourceListState's adapter, so running it on
 * the UI thread redraws that list.
 */
package com.gartetor.ui.contentcenter;

class ResourceAdapterNotifier implements Runnable {
    final ContentCenterResourceActivity activity;
    final ResourceListState holder;

    ResourceAdapterNotifier(ContentCenterResourceActivity activity,
                        ResourceListState holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.adapter.notifyDataSetChanged();
    }
}
