/*
 * Shows the OpenCourseActivity mask view as soon as the animation it listens to starts, and brings
 * it to the front so it draws over its sibling views; nothing happens at the end.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class ShowAnimationListener extends AnimationListenerAdapter
{

    final OpenCourseActivity activity;

    ShowAnimationListener(OpenCourseActivity opencourseactivity)
    {
        super();
        activity = opencourseactivity;
    }

    public void onAnimationEnd(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        activity.maskView.setVisibility(View.VISIBLE);
        activity.maskView.bringToFront();
    }
}
