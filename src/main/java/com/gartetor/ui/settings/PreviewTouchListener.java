/*
 * Forwards every touch on the preview popup to the adapter's gesture detector and returns its
 * result. openPreviewPopup creates the detector before installing this listener.
 */
package com.gartetor.ui.settings;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final FeedbackAdapter adapter;

    PreviewTouchListener(FeedbackAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return adapter.gestureDetector.onTouchEvent(event);
    }
}
