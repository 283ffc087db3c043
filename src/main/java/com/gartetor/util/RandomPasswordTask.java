/*
 * Calls the host's encodePassword with the first parameter in the background, then parses the
 * returned JSON to set the button and countdown state and show a toast. The button is disabled
 * before the run and stays disabled only on a reported success, when the host's countdown starts
 * instead.
 */
package com.gartetor.util;

import com.gartetor.R;
import com.gartetor.async.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

class RandomPasswordTask extends BackgroundTask<String, Void, String> {

    final RandomPasswordController host;

    RandomPasswordTask(RandomPasswordController passwordController) {
        super();
        this.host = passwordController;
    }

    @Override
    protected void onResultDelivered(String result) {
        handleResponse(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchPassword(params);
    }

    protected String fetchPassword(String[] params) {
        // At least one parameter is required; an empty array throws
        // ArrayIndexOutOfBoundsException.
        String userPhoneNumber = params[0];
        return host.encodePassword(userPhoneNumber);
    }

    @Override
    protected void onPreExecute() {
        host.button.setEnabled(false);
    }

    protected void handleResponse(String result) {
        // Stays 0 when the result is empty or not valid JSON, so both cases take the failure path
        // and re-enable the button.
        int resultValue = 0;
        String msgValue = null;
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                resultValue = json.optInt("result");
                if (resultValue == 1) {
                    msgValue = json.optString("msg");
                } else {
                    msgValue = json.optString("errorMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (resultValue == 1) {
            host.countdownTimer.start(host.countdownSeconds, 1);
        } else {
            host.button.setEnabled(true);
        }
        // optString returns "" for a missing key, so {"result":0} without errorMsg falls back to
        // the generic error string.
        if (StringUtils.isEmpty(msgValue)) {
            msgValue = host.context.getString(R.string.get_random_password_error);
        }
        ToastUtils.show2(host.context, msgValue);
    }
}
