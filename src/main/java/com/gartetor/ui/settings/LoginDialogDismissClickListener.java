/*
 * Click handler that closes the login screen's avatar popup window only when the popup exists and
 * is showing, so a click with no popup open does nothing.
 */
package com.gartetor.ui.settings;

import android.view.View;

class LoginDialogDismissClickListener implements View.OnClickListener {
    final LoginInfoActivity activity;

    LoginDialogDismissClickListener(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.avatarPopupWindow != null && activity.avatarPopupWindow.isShowing()) {
            activity.avatarPopupWindow.dismiss();
        }
    }
}
