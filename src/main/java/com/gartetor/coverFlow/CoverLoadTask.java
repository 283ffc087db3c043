/*
 * Listener that drives the fragment's list: it clears the list before the task runs, appends each
 * channel reported as progress and starts its cover download, then refreshes the adapter once the
 * task finishes.
 */
package com.gartetor.coverFlow;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.RssChannelInfo;

class CoverLoadTask extends EmptyTaskListener{
	
	final CoverFlowFragment fragment;
	
	CoverLoadTask(CoverFlowFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPreExecute() {
		fragment.items.clear();
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.adapter.notifyDataSetChanged();
		if(fragment.items.size()>2){
			fragment.coverFlow.setSelection(1, true);
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
		RssChannelInfo tempChannel = (RssChannelInfo) progress;
		fragment.items.add(tempChannel);
		fragment.downloadCover(tempChannel);
	}

}
