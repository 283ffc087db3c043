/*
 * Deletes one scanned record on a background thread, finding its SearchResultInfo by list position
 * and removing it through the scan manager by ssnum.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.SearchResultInfo;

class ScannedRecordLookupThread extends Thread {
    final int position;

    final ScannedRecordsActivity activity;

    ScannedRecordLookupThread(ScannedRecordsActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        SearchResultInfo searchResultInfo = (SearchResultInfo) activity.records.get(position).get("resultInfo");
        activity.scanManager.deleteBySsnum(searchResultInfo.getSsnum());
        // Message 5 carries the position in arg1 so the handler removes that row on its own
        // thread.
        activity.handler.obtainMessage(5, position, 0).sendToTarget();
    }
}
