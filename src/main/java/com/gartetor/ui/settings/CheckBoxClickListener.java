/*
 * Click listener for one row's checkbox in SelectableCollectionAdapter: it stores the new checked
 * state on the collection at the bound position and then notifies the adapter's selectionListener,
 * if one is set.
 */
package com.gartetor.ui.settings;

import android.view.View;
import android.widget.CompoundButton;

import com.gartetor.document.RssCollectionsInfo;

class CheckBoxClickListener implements View.OnClickListener {

	CheckBoxClickListener(SelectableCollectionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	final SelectableCollectionAdapter adapter;
	final int position;

	@Override
	public void onClick(View v) {
		if (v instanceof CompoundButton) {
			CompoundButton cb = (CompoundButton) v;
			boolean isChecked = cb.isChecked();
			RssCollectionsInfo item = adapter.collections.get(position);
			if (item != null) {
				// The checked state is written into itemCount as 1 when checked and 0 when
				// unchecked; a null item is skipped entirely.
				item.setItemCount(isChecked ? 1 : 0);
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectionChanged(item, isChecked);
				}
			}
		}
	}
}
