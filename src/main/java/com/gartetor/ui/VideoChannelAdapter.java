/*
 * Shows channels with the video row layout by filling ChannelListAdapter's two drawing hooks. A
 * channel gets its cached cover stretched over a default background. A null placeholder entry gets
 * an add image on its own background with an empty title.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.document.RssChannelInfo;
import com.belvoro.R;

import java.util.List;

public class VideoChannelAdapter
    extends ChannelListAdapter
{

    public VideoChannelAdapter(Context context, List<RssChannelInfo> channels) {
        super(context, channels, R.layout.video);
    }

    @Override
    protected void bindCover(ChannelViewHolder holder, Bitmap bitmap) {
        // The scale type and backgrounds are set on every bind because a recycled row may last
        // have shown the placeholder, which uses CENTER_INSIDE and other backgrounds.
        holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.coverView.setBackgroundResource(R.drawable.default_cover_bg);
        if (bitmap != null) {
            holder.coverView.setImageBitmap(bitmap);
        } else {
            // When there is no cached cover, the image is cleared so a recycled row does not keep
            // the previous channel's cover.
            holder.coverView.setImageDrawable(null);
        }
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void bindEmptyItem(ChannelViewHolder holder) {
        // The title is cleared here because getView calls bindTitle only for non-null entries, and
        // a recycled row may still hold an old name.
        holder.titleView.setText("");
        holder.titleView.setBackgroundResource(android.R.color.transparent);
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.coverView.setImageResource(R.drawable.bookshelf_add);
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
        holder.coverView.setBackgroundResource(R.drawable.bookshelf_add_bg_xml);
        // getView hides selectView for a placeholder but leaves this layout alone, so it is hidden
        // here in case the recycled row showed it in edit mode.
        holder.selectedBgLayout.setVisibility(View.GONE);
    }
}
