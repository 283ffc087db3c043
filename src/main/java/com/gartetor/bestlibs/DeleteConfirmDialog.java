/*
 * Answers a delete request by asking the user to confirm, and only the positive button starts the
 * deletion through a DeleteClickListener that carries the row position.
 */
package com.gartetor.bestlibs;

import android.app.AlertDialog;

import com.belvoro.R;

class DeleteConfirmDialog implements OnDeleteListener {
    final MyLibsFragment owner;

    DeleteConfirmDialog(MyLibsFragment myBestlibFragment) {
        this.owner = myBestlibFragment;
    }

    @Override public void onDelete(int position) {
        // 确认是否删除
        new AlertDialog.Builder(this.owner.activity).setTitle(R.string.notice)
                .setMessage("删除后该作品将不能参加评选，确认是否删除？")
                .setPositiveButton(R.string.yes, new DeleteClickListener(this, position))
                .setNegativeButton(R.string.no, null).create().show();
    }
}
