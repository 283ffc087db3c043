package com.gartetor.ui.settings;

import android.widget.TextView;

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
            activity.sendCheckCodeButton.setVisibility(8);
            activity.checkCodeSentText.setVisibility(0);
            TextView textview = activity.checkCodeSentText;
            LoginInfoActivity loginInfoActivity = activity;
            int i = countdown;
            countdown = i - 1;
            textview.setText(loginInfoActivity.getString(R.string.check_code_sended, new Object[] {
                Integer.valueOf(i)
            }));
            activity.handler.postDelayed(this, 1000L);
        } else {
            activity.sendCheckCodeButton.setVisibility(0);
            activity.checkCodeSentText.setVisibility(8);
        }
    }

    public void setCountdown(int i) {
        countdown = i;
    }
}
