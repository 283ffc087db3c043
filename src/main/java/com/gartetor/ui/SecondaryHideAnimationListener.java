/*
 * Hides the OpenCourseActivity cataGrid with GONE once the animation it listens to ends, so the
 * grid stays on screen while the animation runs.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SecondaryHideAnimationListener extends AnimationListenerAdapter
{

    final OpenCourseActivity activity;

    SecondaryHideAnimationListener(OpenCourseActivity opencourseactivity)
    {
        super();
        activity = opencourseactivity;
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.cataGrid.setVisibility(View.GONE);
    }
}
