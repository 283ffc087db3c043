/*
 * Async task listener that removes all cookies from the WebView CookieManager once the task has
 * executed.
 */
package com.gartetor.ui.settings;

import android.webkit.CookieManager;

import com.gartetor.async.EmptyTaskListener;

class LoginCookieClearTask extends EmptyTaskListener {
    final LoginInfoActivity activity;

    LoginCookieClearTask(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object obj) {
        CookieManager.getInstance().removeAllCookie();
    }
}
