/*
 * Gets a collection item and its new checked state from CheckBoxClickListener.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.RssCollectionsInfo;

public interface SelectionListener {
	void onSelectionChanged(RssCollectionsInfo item, boolean selected);
}
