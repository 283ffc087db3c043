/*
 * Swipe listener for GestureCompatActivity: a right swipe passes the bound activity to
 * AnimationHelper.finishWithTransition, and other swipe callbacks keep the base behaviour.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.SwipeGestureListener;

class GestureCompatListener extends SwipeGestureListener {

    final GestureCompatActivity activity;

    GestureCompatListener(GestureCompatActivity gesturecompatactivity, Context context)
    {
        super(context);
        activity = gesturecompatactivity;
    }

    public void onSwipeRight()
    {
        AnimationHelper.finishWithTransition(activity);
    }
}
