/*
 * Adapter callback that deletes the scanned record at each index the adapter reports, through
 * ScannedRecordsActivity.deleteRecord.
 */
package com.gartetor.ui.settings;

class ScannedRecordsDeleteListener implements OnIndexChangedListener {
    final ScannedRecordsActivity activity;

    ScannedRecordsDeleteListener(ScannedRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int idx) {
        activity.deleteRecord(idx);
    }
}
