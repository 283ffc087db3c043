/*
 * Animation callback for taking a view off the resource screen: it sets the activity's isAnimating
 * flag when the animation starts and hands the view to popView when it ends. Unlike
 * ResourceAnimationStartListener, it does not clear isAnimating itself.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class ResourceViewRemoveAnimListener extends AnimationListenerAdapter {

    final View view;
    final ContentCenterResourceActivity activity;

    ResourceViewRemoveAnimListener(ContentCenterResourceActivity activity,
                               View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.popView(this.view);
    }
}
