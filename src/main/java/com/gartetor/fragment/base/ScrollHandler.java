/*
 * Advances the pager one page for each message 1 from AutoScrollThread, wrapping past the last
 * page.
 */
package com.gartetor.fragment.base;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {


    final BasePagerFragment owner;

    ScrollHandler(BasePagerFragment instance) {
        owner = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.isRunning && msg.what == 1) {
            int currentItem = owner.viewPager.getCurrentItem() + 1;
            // Example: with 5 pages on page 4, currentItem becomes 5, equals getCount, so the
            // pager animates back to 0.
            int nextItem = currentItem == owner.adapter
                    .getCount() ? 0 : currentItem;
            owner.viewPager.setCurrentItem(nextItem, true);
        }
    }

}
