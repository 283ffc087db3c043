/*
 * Row holder for SelectableCollectionAdapter with the name text and checkbox views of one
 * collection.
 */
package com.gartetor.ui.settings;

import android.widget.CheckBox;
import android.widget.TextView;

class SelectableItemHolder {
	SelectableItemHolder(SelectableCollectionAdapter _adapter) {
		adapter = _adapter;
	}
	
	final SelectableCollectionAdapter adapter;
	TextView nameView;
	CheckBox checkBox;
}
