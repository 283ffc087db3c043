/*
 * Touch feedback for the title: while cataGrid is visible, any action but ACTION_UP, including
 * move and cancel, turns the title white, and ACTION_UP restores normal black.
 */
package com.gartetor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.belvoro.R;

class OpenCourseTouchListener implements android.view.View.OnTouchListener {

    final OpenCourseActivity activity;

    OpenCourseTouchListener(OpenCourseActivity opencourseactivity) {
        super();
        activity = opencourseactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if(activity.cataGrid.getVisibility() == View.VISIBLE)
            if(motionevent.getAction() == MotionEvent.ACTION_UP)
                activity.titleView.setTextColor(activity.getResources().getColor(R.color.normal_black));
            else
                activity.titleView.setTextColor(activity.getResources().getColor(R.color.white));
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
