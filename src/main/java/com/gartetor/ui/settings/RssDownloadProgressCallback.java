/*
 * Receives download events for RssDownloadFragment and mirrors them in the list adapter, the
 * progress bar, the current-item label and the n/total counter. onUpdate sets the bar maximum to
 * 100 per item. Both onFinish and onUpdate go through finishIfDone, which closes the hosting
 * activity once at least one item has downloaded and the fragment is still attached. onStart shows
 * a dialog whose yes button leads to the fragment's settings through RetryDownloadClickListener.
 */
package com.gartetor.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;

import com.gartetor.logic.DownloadCallback;
import com.belvoro.R;

class RssDownloadProgressCallback implements DownloadCallback {
    final RssDownloadFragment fragment;

    RssDownloadProgressCallback(RssDownloadFragment rssDownloadFragment) {
        fragment = rssDownloadFragment;
    }

    @Override
    public void onFinish() {
        finishIfDone();
    }

    @Override
    public void onItemChanged(int idx, String name, int progress) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.downloadProgressBar.setProgress(progress);
        // While an item is below 100, the label shows its name and a 1-based position: idx 2 of 5
        // items reads (3/5). When the last item reaches 100, the label is cleared.
        if (progress != 100) {
            fragment.downloadingNameView.setText((new StringBuilder()).append("正在离线 ").append(name).append(
                String.format("(%d/%d)", new Object[] {
                    Integer.valueOf(idx + 1), Integer.valueOf(fragment.downloadInfos.size())
                })).toString());
        } else {
            if (idx + 1 == fragment.downloadInfos.size()) {
                fragment.downloadingNameView.setText("");
            }
        }
        fragment.downloadProcessText.setText(String.format("%d/%d", new Object[] {
            Integer.valueOf(idx + 1), Integer.valueOf(fragment.downloadInfos.size())
        }));
    }

    @Override
    public void onStart() {
        (new AlertDialog.Builder(fragment.context)).setTitle(R.string.title_error).setMessage(
            R.string.current_wifi_only_go_setting).setPositiveButton(R.string.yes, new RetryDownloadClickListener(this)).setNegativeButton(
            R.string.no, null).create().show();
    }

    @Override
    public void onUpdate() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.downloadProgressBar.setMax(fragment.downloadInfos.size() * 100);
        fragment.downloadProcessText.setText(String.format("%d/%d", new Object[] {
            Integer.valueOf(fragment.downloader.getCurrentIndex() + 1), Integer.valueOf(fragment.downloadInfos.size())
        }));
        // Reaching the last index counts as done. An index of -1 is excluded, which matters for an
        // empty list, because -1 + 1 equals a size of 0.
        if (fragment.downloader.getCurrentIndex() + 1 == fragment.downloadInfos.size() && fragment.downloader.getCurrentIndex() != -1) {
            finishIfDone();
        }
    }

    public void finishIfDone() {
        if (fragment.downloader.getDownloadedCount() > 0 && fragment.getActivity() != null) {
            ((Activity) fragment.context).finish();
        }
    }
}
