/*
 * Forwards a click on a row's delete icon to the adapter's current OnDeleteListener, together with
 * the row position captured when the row was bound.
 */
package com.gartetor.bestlibs;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {
    final BestLibsListAdapter adapter;

    final int position;

    DeleteButtonListener(BestLibsListAdapter bestLibsListAdapter, int position) {
        this.adapter = bestLibsListAdapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // If no listener is registered, the click is ignored.
        if (this.adapter.deleteListener != null) {
            this.adapter.deleteListener.onDelete(this.position);
        }
    }
}
