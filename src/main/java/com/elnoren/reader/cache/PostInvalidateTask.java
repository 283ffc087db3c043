/*
 * Requests a redraw of the book view when a current page exists, skipping it when the mode's
 * context is an Activity that is finishing; a null or non-Activity context still redraws.
 */
package com.elnoren.reader.cache;

import android.app.Activity;

class PostInvalidateTask implements Runnable {
    final BasePageMode mode;

    PostInvalidateTask(BasePageMode m) {
        this.mode = m;
    }

    @Override
    public void run() {
        if (mode.context == null ||
                !(mode.context instanceof Activity) ||
                !((Activity)mode.context).isFinishing()) {
            if (mode.currentPage != null) {
                mode.bookView.postInvalidate();
            }
        }
    }
}
