/*
 * Click handler bound to one list row that forwards the row's item and position to the adapter's
 * item listener.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.document.RssChannelItemInfo;

class RssItemClickListener implements View.OnClickListener {
	
	final RssChannelItemAdapter adapter;
	final RssChannelItemInfo item;
	final int position;
	
	RssItemClickListener(RssChannelItemAdapter adpater, RssChannelItemInfo item, int position){
		super();
		this.adapter = adpater;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is read at click time, so with none set the click is ignored.
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(item, position);
		}
	}

}
