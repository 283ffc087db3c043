/*
 * Same right-swipe handling as the compat listener, but bound to a GestureCoreActivity, which a
 * right swipe hands to AnimationHelper.finishWithTransition.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.SwipeGestureListener;

class GestureCoreListener extends SwipeGestureListener {

    final GestureCoreActivity activity;

    GestureCoreListener(GestureCoreActivity gesturecoreactivity, Context context)
    {
        super(context);
        activity = gesturecoreactivity;
    }

    public void onSwipeRight()
    {
        AnimationHelper.finishWithTransition(activity);
    }
}
