/*
 * Binds a list of channels to rows showing a logo, a name and a subscribe button. getView reuses a
 * row's ChannelViewHolder unless rebuild is on. It loads the logo from the icon cache, starts a
 * download when the logo is missing, and gives each row a new AddChannelClickListener that reads
 * fetcher, listener and context from this adapter. The list is held by reference, so the caller
 * adds items and then calls notifyDataSetChanged.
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

import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.imageloader.ImageSize;
import com.belvoro.R;

import java.util.List;

public class RssChannelAdapter extends BaseAdapter {
    /**
     * Read by AddChannelClickListener to start tasks and to stamp the subscription version.
     */
    Context context;
    private List<RssChannelInfo> channels;
    private LayoutInflater inflater;
    private ImageManager imageCache = ImageManager.getInstance();
    private int itemLayout;
    /**
     * When true, getView inflates a new row every time instead of reusing convertView.
     */
    private boolean rebuild = false;
    /**
     * May be null; removing a subscription then skips deleting the stored collection.
     */
    CollectionDao fetcher;
    ChannelActionListener listener;
    /**
     * Above 1, logos are decoded a second time at a size scaled by this factor; 0 or 1 keeps the
     * cached size.
     */
    private int sampleSize;

    public RssChannelAdapter(
            Context context,
            List<RssChannelInfo> channels,
            int layout) {
        this.context = context;
        this.channels = channels;
        this.itemLayout = layout;
        this.inflater = LayoutInflater.from(context);
    }

    public RssChannelAdapter(Context context, List<RssChannelInfo> channels) {
        this(context, channels, R.layout.rss_channel_big_list_item);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so list click callbacks receive 0 as the id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;

        if (convertView == null || isRebuild()) {
            holder = new ChannelViewHolder(this);
            convertView = inflater.inflate(itemLayout, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
            holder.name = (TextView) convertView.findViewById(R.id.tvRssChannelName);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
            holder.addedText = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        RssChannelInfo channel = channels.get(position);
        if (loadLogo(channel) == null) {
            holder.logo.setImageDrawable(null);
        } else {
            holder.logo.setImageBitmap(loadLogo(channel));
        }
        holder.name.setText(channel.getName());

        // Only state 2 shows the done icon; the added label is hidden in both branches.
        if (channel.getAddState() == 2) {
            holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
            holder.addedText.setVisibility(View.GONE);
        } else {
            holder.addedText.setVisibility(View.GONE);
            holder.addButton.setImageResource(R.drawable.channel_btn_add);
        }
        // A new listener on each bind ties the button to the channel now in this row, not to one
        // from an earlier use of the recycled view.
        holder.addButton.setOnClickListener(new AddChannelClickListener(this, channel, holder.addButton));
        return convertView;
    }

    /**
     * Returns the cached logo or null. With sampleSize above 1, the file is decoded once to read
     * its size, and that size is scaled by sampleSize for a second decode: a 200 by 200 file with
     * sample size 2 is decoded again using ImageSize(200, 200).scale(2). A miss starts a download
     * whose callback saves the file for a later bind.
     */
    private Bitmap loadLogo(RssChannelInfo channel) {
        Bitmap bitmap;
        if (sampleSize > 1) {
            String file = CachePaths.iconPath(channel.getLogoUrl());
            bitmap = imageCache.loadBitmapFromFile(file);
            if (bitmap != null) {
                ImageSize imageSize = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
                imageSize.scale(sampleSize);
                bitmap = imageCache.loadBitmapFromFileScaled(file, imageSize);
            }
            // Also reached when the file exists but the scaled decode returns null.
            if (bitmap == null) {
                imageCache.displayImageWithListener(channel.getLogoUrl(), new LogoSaveCallback(this, file));
            }
        } else {
            String file = CachePaths.iconPath(channel.getLogoUrl());
            bitmap = imageCache.loadBitmapFromFile(file);
            if (bitmap == null) {
                imageCache.displayImageWithListener(channel.getLogoUrl(), new ScaledLogoSaveCallback(this, file));
            }
        }
        return bitmap;
    }

    public void setFetcher(CollectionDao fetcher) {
        this.fetcher = fetcher;
    }

    public boolean isRebuild() {
        return rebuild;
    }

    public void setRebuild(boolean rebuild) {
        this.rebuild = rebuild;
    }

    public void setListener(ChannelActionListener listener) {
        this.listener = listener;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }
}
