/*
 * Reacts to a tap on a category row of the video content center by loading audio channels for the
 * tapped category.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.AdapterView;

class CataClickListener implements AdapterView.OnItemClickListener {
    final ContentCenterVideoActivity activity;

    CataClickListener(final ContentCenterVideoActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cataList directly, so that list must hold the same rows in the same
        // order as the adapter.
        activity.currentCata = activity.cataList.get(position);
        ChannelListState state = activity.createChannelPage();
        activity.loadAudioChannels(state);
    }
}
