/*
 * Click listener that asks the given MessageListFragment to open login, whichever view was
 * clicked.
 */
package com.gartetor.messagecenter;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final MessageListFragment fragment;
    LoginClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.openLogin();
    }
}
