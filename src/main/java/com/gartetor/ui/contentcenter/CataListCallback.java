package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.RssCataInfo;

class CataListCallback extends EmptyTaskListener {
    final ContentCenterAudioActivity activity;

    CataListCallback(final ContentCenterAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // Clearing the list and the bar before the task runs keeps entries from an earlier load
        // from being duplicated.
        activity.cataList.clear();
        activity.cataBar.getContainer().removeAllViews();
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.cataList.size() > 0) {
            activity.loadCata(activity.cataList.get(0).getId());
            for (int i = 0; i < activity.cataList.size(); ++i) {
                activity.cataBar.addCategory(activity.cataList.get(i));
            }
        } else {
            // With no categories, the optional empty callback is notified instead.
            if (activity.emptyCallback != null) {
                activity.emptyCallback.onEmpty();
            }
        }
    }

    @Override
    public void onUpdateProgress(Object result) {
        activity.cataList.add((RssCataInfo) result);
    }
}
