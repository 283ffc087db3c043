/*
 * When the gesture listener detects a right swipe, it calls the activity's setResultAndFinish.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class NPCommonListTask extends SwipeGestureListener {
    final NPCommonListFragmentActivity activity;

    NPCommonListTask(final NPCommonListFragmentActivity act, final Context context) {
        super(context);
        this.activity = act;
    }

    @Override
    public void onSwipeRight() {
        activity.setResultAndFinish();
    }
}
