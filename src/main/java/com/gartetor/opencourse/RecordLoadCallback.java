/*
 * Fills PlayRecordFragment's adapter from a background task. The record list is emptied before the
 * task runs, and each record published as progress is appended. Only at the end is the adapter
 * notified; if no record arrived, a toast is shown.
 */
package com.gartetor.opencourse;

import com.elnoren.video.model.VideoPlayRecord;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

class RecordLoadCallback extends EmptyTaskListener {
    final PlayRecordFragment fragment;

    RecordLoadCallback(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.adapter.getRecords().clear();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        // Appends without notifying, so all rows appear together when onPostExecute runs.
        fragment.adapter.addRecord((VideoPlayRecord) obj);
    }

    @Override
    public void onPostExecute(Object obj) {
        fragment.adapter.notifyDataSetChanged();
        if (fragment.adapter.getCount() == 0) {
            ToastUtils.showById(fragment.getActivity(), R.string.no_play_record);
        }
    }
}
