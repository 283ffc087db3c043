/*
 * Dialog button handler whose click, regardless of which button index i arrives, calls
 * LoginInfoActivity.submitUserInfo.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

class DialogConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginInfoActivity activity;

    DialogConfirmClickListener(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.submitUserInfo();
    }
}
