/*
 * Click handler for a dialog's positive button: it closes the dialog, then starts an ACTION_VIEW
 * intent from the about activity for the address held in Global.downloadUrl.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;

class UpdatePositiveListener implements android.content.DialogInterface.OnClickListener {
    final AboutBelvoroActivity activity;

    UpdatePositiveListener(AboutBelvoroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.downloadUrl)));
    }
}
