/*
 * Forwards selection counts to the activity. The value -1 first calls setBottomEditMode(true) and
 * is then reported as a count of 0.
 */
package com.gartetor.ui;

import com.gartetor.opencourse.SelectionListener;

class OpenCourseTabListener implements SelectionListener {

    final OpenCourseActivity activity;

    OpenCourseTabListener(OpenCourseActivity opencourseactivity) {
        super();
        activity = opencourseactivity;
    }

    public void onCountChanged(int count) {
        if(count == -1)
        {
        	activity.setBottomEditMode(true);
            count = 0;
        }
        activity.updateDeleteCount(count);
    }
}
