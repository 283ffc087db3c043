/*
 * Runnable that carries an upload response message. When run, it first marks the activity as
 * uploading and then passes the message to parseUploadResponse.
 */
package com.gartetor.ui.settings;

class LoginInfoMessageRunnable implements Runnable {
    final LoginInfoActivity activity;
    final String message;

    LoginInfoMessageRunnable(LoginInfoActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.uploading = true;
        activity.parseUploadResponse(message);
    }
}
