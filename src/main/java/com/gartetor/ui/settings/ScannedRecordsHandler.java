/*
 * Applies scanned-record load and delete results to ScannedRecordsActivity, dispatching on
 * message.what. Code 2 clears the list and shows the wait view. Code 0 delivers the first page
 * with the total count in arg1, 4 appends a later page, and 6 reports that there are no records.
 * Code 3 requests the next page, 1 only refreshes the adapter, and 5 removes a deleted row.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

class ScannedRecordsHandler extends Handler {
    final ScannedRecordsActivity activity;

    ScannedRecordsHandler(ScannedRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                activity.waitView.setVisibility(View.VISIBLE);
                activity.records.clear();
                activity.recordsAdapter.notifyDataSetChanged();
                break;
            case 0:
                activity.waitView.setVisibility(View.GONE);
                updateCountLabel(message.arg1);
                activity.countLayout.setVisibility(View.VISIBLE);
                appendRecords((ArrayList<Map<String, Object>>) message.obj);
                activity.recordsAdapter.notifyDataSetChanged();
                break;
            case 4:
                activity.loadingMoreView.setVisibility(View.GONE);
                appendRecords((ArrayList<Map<String, Object>>) message.obj);
                // Once the last page arrives (page equals totalPages), the load-more footer is
                // removed; with totalPages 3 that happens when page 3 is appended.
                if (activity.page == activity.totalPages) {
                    activity.listView.removeFooterView(activity.footerView);
                }
                activity.recordsAdapter.notifyDataSetChanged();
                break;
            case 1:
                activity.recordsAdapter.notifyDataSetChanged();
                break;
            case 3:
                // The page only advances while it is below totalPages, so code 3 messages at the
                // last page load nothing.
                if (activity.page < activity.totalPages) {
                    activity.page++;
                    activity.loadRecords(true);
                }
                break;
            case 5:
                // arg1 is an int, so this calls List.remove(int) and removes by index; later rows
                // shift down by one.
                activity.records.remove(message.arg1);
                activity.recordsAdapter.notifyDataSetChanged();
                updateCountLabel(activity.records.size());
                // Deleting the last row leaves edit mode, shows the empty view and hides the
                // count.
                if (activity.records.size() == 0) {
                    activity.setEditMode(false);
                    activity.showEmptyView();
                    activity.countLayout.setVisibility(View.GONE);
                    activity.listView.setFooterDividersEnabled(false);
                }
                break;
            case 6:
                activity.waitView.setVisibility(View.GONE);
                activity.showEmptyView();
                ToastUtils.show2(activity, "暂无扫描记录");
                break;
            default:
                return;
        }
        return;
    }

    private void appendRecords(ArrayList<Map<String, Object>> records) {
        if (records != null) {
            activity.records.addAll(records);
            // The incoming list is emptied after its items are copied, so the sender's list is
            // left empty.
            records.clear();
            activity.listView.setFooterDividersEnabled(true);
        }
    }

    private void updateCountLabel(int i) {
        activity.countView.setText(String.format("共%d条扫描记录", i));
    }
}
