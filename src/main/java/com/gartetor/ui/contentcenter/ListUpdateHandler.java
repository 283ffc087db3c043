package com.gartetor.ui.contentcenter;

import android.os.Handler;
import android.os.Message;

import com.gartetor.document.ReadingProgressInfo;

class ListUpdateHandler extends Handler {
	final ChannelListFragment fragment;

	ListUpdateHandler(ChannelListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.adapter.notifyDataSetChanged();
			break;
		case 1:
			if (msg.obj != null) {
				ReadingProgressInfo obj = (ReadingProgressInfo) msg.obj;
					// For example, total 5 with page 3 allows more loading, total 3 with page 3
					// removes the footer, and total 0 does neither.
					if (obj.getTotal() > fragment.page) {
						fragment.loading = false;
					} else if (obj.getTotal() > 0 && obj.getTotal() == fragment.page) {
						fragment.getArguments().putBoolean("footerViewRemoved",true);
						if(fragment.isVisible()){
							fragment.getListView().removeFooterView(
									fragment.footerView);
						}
					}
				fragment.footerPosition = obj.getScore();
			}
			break;
		}
	}
}
