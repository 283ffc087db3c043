/*
 * Positive-button handler for the dialog built by PlayRecordAdapter.confirmDelete. The flag passed
 * there chooses between clearing every record and deleting only the checked rows.
 */
package com.gartetor.opencourse;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PlayRecordAdapter adapter;
    final boolean deleteAll;

    DeleteConfirmListener(PlayRecordAdapter adapter, boolean z) {
        this.adapter = adapter;
        deleteAll = z;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (deleteAll) {
            this.adapter.clearAll();
        } else {
            this.adapter.deleteSelected();
        }
    }
}
