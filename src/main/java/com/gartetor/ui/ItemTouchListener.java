/*
 * Shows a row's coverTopView overlay while a finger is down and hides it on up or cancel. It reads
 * the views from the ChannelViewHolder that getView stores as the row's tag.
 */
package com.gartetor.ui;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener
    implements View.OnTouchListener
{
    final ChannelListAdapter adapter;

    ItemTouchListener(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
        if (action == MotionEvent.ACTION_DOWN) {
            holder.coverTopView.setVisibility(View.VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holder.coverTopView.setVisibility(View.GONE);
        }
        // Returns false so the touch also reaches the row's click listener.
        return false;
    }

}
