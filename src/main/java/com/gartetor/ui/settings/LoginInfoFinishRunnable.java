/*
 * Restores LoginInfoActivity's avatar area after an avatar operation. It hides the progress,
 * re-enables clicks, reloads the avatar, and shows the optional message as a short toast.
 */
package com.gartetor.ui.settings;

import android.view.View;
import android.widget.Toast;

class LoginInfoFinishRunnable implements Runnable {
    final LoginInfoActivity activity;
    final String message;

    LoginInfoFinishRunnable(LoginInfoActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showAvatarProgress(View.GONE);
        activity.avatarView.setClickable(true);
        activity.loadAvatar();
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
