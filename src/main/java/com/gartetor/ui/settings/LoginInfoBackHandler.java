/*
 * Swipe gesture handler for the login-info screen; its swipe-down override returns the base
 * SwipeGestureListener result and adds no behavior of its own.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class LoginInfoBackHandler extends SwipeGestureListener {
    final LoginInfoActivity activity;

    LoginInfoBackHandler(LoginInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean handleSwipeDown()
    {
        return super.handleSwipeDown();
    }

}
