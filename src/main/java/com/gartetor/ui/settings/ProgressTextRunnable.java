/*
 * Runs on the activity's handler and shows a percentage such as 75% in avatarProgressText; the
 * value is fixed when the runnable is built.
 */
package com.gartetor.ui.settings;

class ProgressTextRunnable implements Runnable {
    final ProgressPercentListener parent;
    final int percent;

    ProgressTextRunnable(ProgressPercentListener progressListener, int i) {
        parent = progressListener;
        percent = i;
    }

    @Override
    public void run() {
        parent.activity.avatarProgressText.setText((new StringBuilder()).append(percent).append("%").toString());
    }
}
