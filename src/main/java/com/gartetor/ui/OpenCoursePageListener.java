/*
 * Passes each selection count reported by an open-course page, unchanged, to
 * OpenCourseActivity.updateDeleteCount.
 */
package com.gartetor.ui;

import com.gartetor.opencourse.SelectionListener;

class OpenCoursePageListener implements SelectionListener {

    final OpenCourseActivity activity;

    OpenCoursePageListener(OpenCourseActivity opencourseactivity) {
        super();
        activity = opencourseactivity;
    }

    @Override
    public void onCountChanged(int count) {
    	activity.updateDeleteCount(count);
    }
}
