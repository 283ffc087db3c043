/*
 * Answers the indicator widget's page-control calls: getCurrentItem reports 4 regardless of the
 * pager, and the two setters change nothing.
 */
package com.gartetor.fragment.base;

import com.gartetor.widget.OnPageControlListener;

class PagerIndicatorListener implements OnPageControlListener {


    final BasePagerFragment owner;

    PagerIndicatorListener(BasePagerFragment instance) {
        owner = instance;
    }

    @Override
    public void setCurrentItem(int item) {

    }

    @Override
    public int getCurrentItem() {
        return 4;
    }

    @Override
    public void scrollToItem(int item) {

    }

}
