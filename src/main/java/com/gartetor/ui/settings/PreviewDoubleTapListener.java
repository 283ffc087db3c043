/*
 * Double-tap listener for a gesture detector: it consumes the double tap and every event inside it
 * by returning true, while confirmed single taps return false and so stay unhandled.
 */
package com.gartetor.ui.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PreviewDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    final FeedbackAdapter adapter;

    PreviewDoubleTapListener(FeedbackAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }
}
