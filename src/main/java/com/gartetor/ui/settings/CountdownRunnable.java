/*
 * Runs a once-per-second countdown on LoginInfoActivity's check-code controls: each run shows the
 * remaining count and reposts itself through the activity's handler until the count reaches zero,
 * then brings the send button back.
 */
package com.gartetor.ui.settings;

import android.view.View;

import com.belvoro.R;

class CountdownRunnable implements Runnable {
    final LoginInfoActivity activity;
    private int countdown;

    public CountdownRunnable(LoginInfoActivity activity, int countdown) {
        this.activity = activity;
        this.countdown = 0;
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if (countdown > 0) {
            activity.sendCheckCodeButton.setVisibility(View.GONE);
            activity.checkCodeSentText.setVisibility(View.VISIBLE);
            // countdown-- passes the current value and then decrements, so a start of 3 shows 3,
            // 2, 1 and the fourth run takes the else branch.
            activity.checkCodeSentText.setText(activity.getString(R.string.check_code_sended, countdown--));
            activity.handler.postDelayed(this, 1000L);
        } else {
            activity.sendCheckCodeButton.setVisibility(View.VISIBLE);
            activity.checkCodeSentText.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the value a later run reads; it does not post the runnable.
     */
    public void setCountdown(int i) {
        countdown = i;
    }
}
