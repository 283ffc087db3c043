package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.NPAreaInfo;

import java.util.List;

class ChannelLoadCallback2 extends EmptyTaskListener {
	final NewspaperListFragment fragment;

	ChannelLoadCallback2(NewspaperListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object obj) {
		if (obj != null) {
			fragment.areas.addAll((List<NPAreaInfo>) obj);
			fragment.adapter.notifyDataSetChanged();
		}
		if (fragment.getView() != null) {
			fragment.setListShown(true);
		}
	}
}
