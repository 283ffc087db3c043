/*
 * Binds a list of RSS channels to rows of a layout chosen by the caller, showing name, cover, an
 * owner or episode line depending on mode, and a subscribe button. The adapter keeps the caller's
 * list itself rather than a copy, so clear empties it for both sides. addChannel appends without
 * refreshing, so callers call notifyDataSetChanged after a batch of adds. Rows keep their views in
 * a ChannelListHolder through the view tag, and each bind attaches a new ChannelItemClickListener
 * carrying that row's channel. While deferNotify is set, notifyDataSetChanged only marks a pending
 * refresh instead of refreshing.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.util.StringUtils;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.List;

/**
 * 功能说明：频道列表适配器
 */

public class ChannelListAdapter extends BaseAdapter {
	/**
	 * The list passed in by the caller, not a copy; getCount, getItem and getView all read it
	 * directly.
	 */
	private List<RssChannelInfo> channels;
	Context context;
	private LayoutInflater inflater;
	private ImageManager imageCache = ImageManager.getInstance();
	private boolean editing = false;
	private int layoutRes;
	CollectionDao account;
	ChannelChangeListener listener;
	
	/**
	 * When true, notifyDataSetChanged only sets pendingNotify, which is cleared again by the next
	 * refresh that actually runs.
	 */
	private boolean deferNotify = false;
	private boolean pendingNotify = false;

	private int mode = 0;

	public void setListener(ChannelChangeListener listener) {
		this.listener = listener;
	}

	public ChannelListAdapter(Context context, List<RssChannelInfo> channels,
			int resId) {
		this.context = context;
		this.channels = channels;
		this.layoutRes = resId;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 清空列表
	 * */
	public void clear() {
		channels.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not refresh the list view; call notifyDataSetChanged once the adds are done.
	 */
	public void addChannel(RssChannelInfo channel) {
		channels.add(channel);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	/**
	 * Every row reports id 0, so row ids cannot tell channels apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelListHolder holder = null;
		// In editing mode a new row is always inflated instead of reusing convertView, so no
		// holder state carries over from a recycled row.
		if (convertView == null || getEditing()) {
			holder = new ChannelListHolder(this);
			convertView = inflater.inflate(layoutRes, null);
			holder.logoView = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvRssChannelName);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
			holder.addedView = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);
			holder.ownerView = (TextView) convertView.findViewById(R.id.tvVideoOwner);
			convertView.setTag(holder);
		} else {
			holder = (ChannelListHolder) convertView.getTag();
		}

		RssChannelInfo info = channels.get(position);
		// The logo is read from the local image cache file for its URL; it can be null, and
		// setCover then clears the image.
		Bitmap logo = imageCache.loadBitmapFromFile(CachePaths.imageFilePath(info.getLogoUrl()));

		holder.nameView.setText(info.getChannelName());
		// Mode 3 shows the cover plus an owner line with a prefix, and hides that line when the
		// owner string is empty.
		if (mode == 3) {
			holder.logoView
					.setBackgroundResource(R.drawable.default_cover_bg);
			setCover(holder, logo);
			holder.ownerView.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(info.getOwner())){
				holder.ownerView.setText("主讲人:" + info.getOwner());
			}else{
				holder.ownerView.setVisibility(View.GONE);
			}
		}else if(mode == 4){
			// Mode 4 uses the audio cover background and does not call setCover. It shows the
			// episode count through the episodeCount format string, and only when the count is
			// above zero; a count of 0 hides the line.
			holder.logoView.setBackgroundResource(R.drawable.audio_cover_bg);
			holder.ownerView.setVisibility(View.VISIBLE);
			if(info.getEpisodeCount()>0){
				holder.ownerView.setText(String.format(context.getString(R.string.episodeCount),info.getEpisodeCount()));
			}else{
				holder.ownerView.setVisibility(View.GONE);
			}
		}else {
			holder.logoView
					.setBackgroundResource(R.drawable.default_cover_bg);
			setCover(holder, logo);
			holder.ownerView.setVisibility(View.GONE);
		}
		// State 2 gets the done icon and any other state gets the add icon; addedView is hidden in
		// both cases.
		if (info.getSubscribeState() == 2) {
			holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
			holder.addedView.setVisibility(View.GONE);
		} else {
			{
				holder.addedView.setVisibility(View.GONE);
				holder.addButton
						.setImageResource(R.drawable.channel_btn_add);
			}
		}
		
		// A new listener is set on every bind, so a recycled button never keeps the channel of its
		// previous row.
		holder.addButton.setOnClickListener(new ChannelItemClickListener(this, info, holder.addButton));
		return convertView;
	}

	private void setCover(ChannelListHolder holder, Bitmap logo) {
		if (logo != null) {
			holder.logoView.setImageBitmap(logo);
		} else {
			holder.logoView.setImageBitmap(null);
		}
	}
	
	/**
	 * Overridden so that a refresh can be held back while deferNotify is true.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(!deferNotify) {
			super.notifyDataSetChanged();
			pendingNotify = false;
		}else{
			pendingNotify = true;
		}
	}

	public void setAccount(CollectionDao account) {
		this.account = account;
	}

	public boolean getEditing() {
		return editing;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
}
