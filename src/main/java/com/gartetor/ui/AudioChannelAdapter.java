package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.document.RssChannelInfo;
import com.belvoro.R;

import java.util.List;

public class AudioChannelAdapter extends ChannelListAdapter {

	private String playingId;
	private boolean playing;

	public AudioChannelAdapter(Context context, List<RssChannelInfo> channels) {
		super(context, channels, R.layout.video);
	}

	public void setPlayingId(String playingId) {
		this.playingId = playingId;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	@Override
	protected void bindCover(ChannelViewHolder holder, Bitmap bitmap) {
		holder.coverView.setBackgroundResource(R.drawable.audio_cover_bg);
		holder.coverView.setImageBitmap(bitmap);
	}

	@Override
	protected void bindTitle(ChannelViewHolder holder, RssChannelInfo info) {
		super.bindTitle(holder, info);
		holder.episodeView.setText(context.getString(R.string.episodeCount, info.getEpisodeCount()));
		holder.badgeView.setSelected(playing && info.getChannelId().equals(playingId));
		final RssChannelInfo channel = info;
		holder.badgeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ChannelShelfActivity) context).onChannelSelected(channel);
			}
		});
	}

	@Override
	protected void initViewHolder(View convertView, ChannelViewHolder holder) {
		super.initViewHolder(convertView, holder);
		holder.badgeView = (android.widget.ImageView) convertView.findViewById(R.id.ivPlay);
	}

	@Override
	protected void bindEmptyItem(ChannelViewHolder holder) {
		holder.titleView.setText("");
		holder.episodeView.setText("");
		holder.badgeView.setVisibility(View.GONE);
		holder.coverView.setImageResource(R.drawable.bookshelf_add);
		holder.coverView.setBackgroundResource(R.drawable.bookshelf_add_bg_xml);
		holder.selectedBgLayout.setVisibility(View.GONE);
	}
}
