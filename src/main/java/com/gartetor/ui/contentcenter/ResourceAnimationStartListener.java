/*
 * Tracks an animation on the resource activity: isAnimating is set when it starts and cleared when
 * it ends. At the end, if the activity's backTask is set, its onOpen is called, so the work behind
 * that listener begins only after the animation has finished.
 */
package com.gartetor.ui.contentcenter;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class ResourceAnimationStartListener extends AnimationListenerAdapter {
    final ContentCenterResourceActivity activity;

    ResourceAnimationStartListener(ContentCenterResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.isAnimating = false;
        if (this.activity.backTask != null) {
            this.activity.backTask.onOpen();
        }
    }
}
