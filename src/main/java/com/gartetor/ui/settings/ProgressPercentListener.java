/*
 * Converts upload byte progress into a whole percentage of uploadFileLength, capped at 100, and
 * posts it to the activity's handler.
 */
package com.gartetor.ui.settings;

import com.gartetor.widget.ProgressListener;

class ProgressPercentListener implements ProgressListener {
    final LoginInfoActivity activity;

    ProgressPercentListener(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long l) {
        // Example: 3000 of 4000 bytes gives 75; the float division keeps small fractions from
        // truncating to zero.
        int i = (int)((float)l / activity.uploadFileLength * 100F);
        int percent = i <= 100 ? i : 100;
        activity.handler.post(new ProgressTextRunnable(this, percent));
    }
}
