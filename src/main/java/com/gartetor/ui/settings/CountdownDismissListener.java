/*
 * When the dialog closes, sets the activity's pending countdown holder to zero and drops the
 * reference, so a later dismissal finds nothing to reset.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

class CountdownDismissListener implements android.content.DialogInterface.OnDismissListener {
    final LoginInfoActivity activity;

    CountdownDismissListener(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.holder != null) {
            activity.holder.setCountdown(0);
            activity.holder = null;
        }
    }
}
