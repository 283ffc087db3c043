/*
 * Swipe handler for the favorites screen; its swipe-down override returns the base
 * SwipeGestureListener result and adds no favorites-specific behavior.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class RssFavoriteBackHandler extends SwipeGestureListener {
    final RssFavoriteActivity activity;

    RssFavoriteBackHandler(RssFavoriteActivity rssFavoriteActivity, Context context) {
        super(context);
        activity = rssFavoriteActivity;
    }

    @Override
    public boolean handleSwipeDown()
    {
        return super.handleSwipeDown();
    }

}
