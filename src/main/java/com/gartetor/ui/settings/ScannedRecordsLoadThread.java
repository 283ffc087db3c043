/*
 * Background thread that reads every scanned record from the activity's scanManager and fetches
 * their covers. It reports through the activity's handler, with separate message codes for a fresh
 * load, a load-more and an empty store.
 */
package com.gartetor.ui.settings;

import java.util.ArrayList;
import java.util.Map;

class ScannedRecordsLoadThread extends Thread {
    final ScannedRecordsActivity activity;
    private boolean loadMore = false;
    private boolean cancelled = false;

    public ScannedRecordsLoadThread(ScannedRecordsActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void run() {
        if (!loadMore) {
            activity.handler.obtainMessage(2).sendToTarget();
        }
        int j = activity.scanManager.count();
        // With no records, it sends message 6 and stops before reading anything.
        if (j == 0) {
            activity.handler.obtainMessage(6).sendToTarget();
            return;
        }

        ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        records = activity.scanManager.getAll();
        activity.fetchCovers(records);
        // The cancelled flag is checked only after covers are fetched, so setCancelled suppresses
        // the result message but not the work done before it.
        if (!getCancelled()) {
            if (loadMore)
                activity.handler.obtainMessage(4, j, j, records).sendToTarget();
            else
                activity.handler.obtainMessage(0, j, j, records).sendToTarget();
        }
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
