package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.AdapterView;

class VideoCataClickListener implements AdapterView.OnItemClickListener {
    final ContentCenterVideoActivity activity;

    VideoCataClickListener(final ContentCenterVideoActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // currentCata is set before the page is created and loaded, so the steps that follow see
        // the new selection.
        activity.currentCata = activity.cataList.get(position);
        ChannelListState state = activity.createChannelPage();
        activity.loadVideoChannels(state);
    }
}
