/*
 * Runnable that, when run, removes its stored view from the resource activity's gestureLayout.
 * Because the view is kept in a field, the removal can be posted and run later.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

class ResourceViewRemover implements Runnable {
    final ContentCenterResourceActivity activity;
    final View view;

    ResourceViewRemover(ContentCenterResourceActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.activity.gestureLayout.removeView(this.view);
    }
}
