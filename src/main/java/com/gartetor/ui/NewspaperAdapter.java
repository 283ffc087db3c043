package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.document.RssChannelInfo;
import com.belvoro.R;

import java.util.List;

public class NewspaperAdapter extends ChannelListAdapter {

	public NewspaperAdapter(Context context, List<RssChannelInfo> channels) {
		super(context, channels, R.layout.video);
	}

	@Override
	protected void bindCover(ChannelViewHolder holder, Bitmap bitmap) {
		holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (bitmap != null) {
			holder.coverView.setImageBitmap(bitmap);
		} else {
			holder.coverView.setImageResource(R.drawable.channel_newspaper);
		}
	}

	@Override
	protected void bindEmptyItem(ChannelViewHolder holder) {
		holder.titleView.setText("");
		holder.coverView.setImageResource(R.drawable.bookshelf_add);
		holder.coverView.setBackgroundResource(R.drawable.bookshelf_add_bg_xml);
		holder.selectedBgLayout.setVisibility(View.GONE);
	}
}
