/*
 * Puts back the background drawable that ItemHighlightTouchListener saved on touch down. It is
 * posted to the same view to run 500 ms later.
 */
package com.gartetor.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

class RestoreBackgroundRunnable
    implements Runnable
{
    final SubscriptionGridAdapter adapter;
    private View view;
    private Drawable background;

    public RestoreBackgroundRunnable(SubscriptionGridAdapter adapter, View view, Drawable background) {
        this.adapter = adapter;
        this.view = view;
        this.background = background;
    }

    @Override
    public void run() {
        view.setBackgroundDrawable(background);
        // Drops both references after restoring, so the finished runnable no longer holds the view
        // or its drawable.
        view = null;
        background = null;
    }
}
