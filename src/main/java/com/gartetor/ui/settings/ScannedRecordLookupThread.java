package com.gartetor.ui.settings;

import com.gartetor.document.SearchResultInfo;

import java.util.Map;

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
        @SuppressWarnings("unchecked")
        SearchResultInfo searchResultInfo = (SearchResultInfo) ((Map<String, Object>) activity.records.get(position)).get("resultInfo");
        activity.scanManager.deleteBySsnum(searchResultInfo.getSsnum());
        activity.handler.obtainMessage(5, position, 0).sendToTarget();
    }
}
