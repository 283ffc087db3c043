package com.gartetor.ui.settings;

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
        activity.showAvatarProgress(8);
        activity.avatarView.setClickable(true);
        activity.loadAvatar();
        if (message != null) {
            Toast.makeText(activity, message, 0).show();
        }
    }
}
