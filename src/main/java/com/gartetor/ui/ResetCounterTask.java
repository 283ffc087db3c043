/*
 * Timer task that sets the main activity's backPressCount back to zero; it runs on the Timer's
 * thread, not the UI thread.
 */
package com.gartetor.ui;

import java.util.TimerTask;

class ResetCounterTask extends TimerTask {
    final MainActivity mainActivity;

    ResetCounterTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.backPressCount = 0;
    }
}
