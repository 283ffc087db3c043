package com.gartetor.ui;

import android.view.animation.Animation;

import com.gartetor.util.SimpleAnimationListener;

class SecondaryHideAnimationListener extends SimpleAnimationListener
{

    final OpenCourseActivity activity;

    SecondaryHideAnimationListener(OpenCourseActivity opencourseactivity)
    {
        super();
        activity = opencourseactivity;
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.secondaryPanel.setVisibility(8);
    }
}
