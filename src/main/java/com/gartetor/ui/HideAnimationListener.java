/*
 * Hides the OpenCourseActivity mask view with GONE when the animation it listens to ends, so the
 * mask stays visible for the whole animation.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class HideAnimationListener extends AnimationListenerAdapter
{

    final OpenCourseActivity activity;

    HideAnimationListener(OpenCourseActivity opencourseactivity)
    {
        super();
        activity = opencourseactivity;
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.maskView.setVisibility(View.GONE);
    }
}
