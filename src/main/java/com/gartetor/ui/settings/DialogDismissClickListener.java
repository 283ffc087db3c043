/*
 * Dialog button handler for the about screen whose click closes the dialog and has no other side
 * effect.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

class DialogDismissClickListener implements android.content.DialogInterface.OnClickListener {
    final AboutBelvoroActivity activity;

    DialogDismissClickListener(AboutBelvoroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
