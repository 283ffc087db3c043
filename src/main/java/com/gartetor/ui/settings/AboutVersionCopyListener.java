/*
 * Dialog button handler for the about screen: a click records the current Global.verName as the
 * version to ignore in RssPreferences, then closes the dialog.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.gartetor.cache.RssPreferences;

class AboutVersionCopyListener implements android.content.DialogInterface.OnClickListener {
    final AboutBelvoroActivity activity;

    AboutVersionCopyListener(AboutBelvoroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RssPreferences.setIgnoreVersionName(activity, Global.verName);
        dialogInterface.dismiss();
    }
}
