/*
 * Background work for sending a verification code: it requests the check-code URL for the phone
 * number, then posts a CountdownRunnable built with 60 to the activity's handler. The runnable is
 * kept in activity.holder so CountdownDismissListener can later zero it.
 */
package com.gartetor.ui.settings;

import com.gartetor.ApiUrls;
import com.gartetor.async.WorkCallback;
import com.gartetor.util.HttpUtils;

class SendCodeCallback implements WorkCallback {
    final LoginInfoActivity activity;
    final String phoneNumber;

    SendCodeCallback(LoginInfoActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void doWork() {
        HttpUtils.fetch(String.format(ApiUrls.sendCheckCodeUrl, phoneNumber), true);
        activity.holder = new CountdownRunnable(activity, 60);
        activity.handler.post(activity.holder);
    }
}
