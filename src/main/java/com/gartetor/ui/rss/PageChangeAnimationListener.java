/*
 * Disables the pager's page-change callbacks while an animation runs. It clears the pager's
 * OnPageChangeListener when the animation starts and restores the activity as listener when it
 * ends, so page changes made during the animation reach no listener.
 */
package com.gartetor.ui.rss;

import android.view.animation.Animation;

class PageChangeAnimationListener implements Animation.AnimationListener {

    final RssChannelContentActivity activity;

    PageChangeAnimationListener(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.viewPager.setOnPageChangeListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This must run after every animation that cleared the listener; otherwise the activity
        // stops receiving page callbacks.
        activity.viewPager.setOnPageChangeListener(activity);
    }
}
