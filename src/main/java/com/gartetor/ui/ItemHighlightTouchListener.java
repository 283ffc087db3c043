/*
 * Tints a grid cell's itemCoverView while it is pressed. On touch down it saves the current
 * background, paints the color 0x4C000000 and schedules a RestoreBackgroundRunnable. On up or
 * cancel it paints white.
 */
package com.gartetor.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ItemHighlightTouchListener
    implements View.OnTouchListener
{
    final SubscriptionGridAdapter adapter;
    private Drawable savedBackground;

    ItemHighlightTouchListener(SubscriptionGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View itemCover = ((SubscriptionViewHolder) view.getTag()).itemCoverView;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            savedBackground = itemCover.getBackground();
            itemCover.setBackgroundColor(0x4C000000);
            // The restore runs 500 ms after touch down whatever happens meanwhile: on a 100 ms
            // tap, white is painted at 100 ms and the saved background returns at 500 ms.
            itemCover.postDelayed(new RestoreBackgroundRunnable(adapter, itemCover, savedBackground), 500);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            itemCover.setBackgroundColor(Color.WHITE);
            savedBackground = null;
        }

        // Returning false leaves the event unconsumed, so the cell's click listener still receives
        // the tap.
        return false;
    }
}
