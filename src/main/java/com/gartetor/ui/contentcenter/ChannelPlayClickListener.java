/*
 * Opens a player for a tapped channel, chosen by the catalog adapter's display mode. Mode 3 starts
 * the series video player with a SeriesInfo built from the channel's id and name. Mode 4 starts
 * the audio player with an AudioInfo. Other modes do nothing.
 */
package com.gartetor.ui.contentcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.video.model.AudioInfo;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.document.RssChannelInfo;

class ChannelPlayClickListener implements AdapterView.OnItemClickListener {
    final ContentCenterVideoActivity activity;

    ChannelPlayClickListener(final ContentCenterVideoActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the list size, such as a footer row, are ignored.
        if (position < activity.channelList.size()) {
            RssChannelInfo channel = activity.channelList.get(position);
            if (activity.cataAdapter.getDisplayMode() == 3) {
                SeriesInfo serie = new SeriesInfo();
                serie.setSeriesId(channel.getId());
                serie.setSeriesName(channel.getName());
                Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SeriesInfo", serie);
                // The bundle also carries video type 1, module id 3 and the channel's resource
                // type, and marks the source as subscription.
                bundle.putInt("videoType", 1);
                bundle.putInt("resourceType", channel.getResourceType());
                bundle.putString("from", "subscription");
                bundle.putInt("moduleId", 3);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (activity.cataAdapter.getDisplayMode() == 4) {
                AudioInfo audio = new AudioInfo();
                audio.setAudioId(channel.getId());
                audio.setAudioName(channel.getName());
                Intent intent = new Intent(activity, AudioPlayerActivity3.class);
                intent.putExtra("audioInfo", audio);
                activity.startActivity(intent);
            }
        }
    }

}
