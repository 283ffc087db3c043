/*
 * Handles a tap on a channel row. In edit mode it toggles the row's channel in the adapter's
 * shared selection set, reports the new count and redraws so getView shows the marker. Otherwise
 * it passes the row position to the item action listener.
 */
package com.gartetor.ui;

import android.view.View;

import com.gartetor.document.RssChannelInfo;

class ItemClickListener
    implements View.OnClickListener
{
    final ChannelListAdapter adapter;
    final RssChannelInfo info;
    final int position;

    ItemClickListener(ChannelListAdapter adapter, RssChannelInfo info, int i) {
        this.adapter = adapter;
        this.info = info;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (adapter.editMode) {
            if (adapter.selectedItems.contains(info)) {
                adapter.selectedItems.remove(info);
            } else {
                adapter.selectedItems.add(info);
            }
            if (adapter.selectionListener != null) {
                adapter.selectionListener.onSelectionChanged(adapter.selectedItems.size());
            }
            adapter.notifyDataSetChanged();
        } else {
            // A listener must be set through setOnItemActionListener before a tap outside edit
            // mode, because this call does not check for null.
            adapter.itemActionListener.onItemAction(position, false);
        }
    }
}
