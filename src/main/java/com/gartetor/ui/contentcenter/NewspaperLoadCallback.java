/*
 * Receives the result of the area load and shows the list.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.NPAreaInfo;

import java.util.List;

class NewspaperLoadCallback extends EmptyTaskListener {
	final NewspaperListFragment fragment;

	NewspaperLoadCallback(NewspaperListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object obj) {
		if (obj != null) {
			// Appends into the list the adapter already holds; the result must be a List of
			// NPAreaInfo for this cast.
			fragment.areas.addAll((List<NPAreaInfo>) obj);
			fragment.adapter.notifyDataSetChanged();
		}
		// Shows the list even when the result was null, so the empty view appears. The call is
		// skipped once the fragment has no view.
		if (fragment.getView() != null) {
			fragment.setListShown(true);
		}
	}
}
