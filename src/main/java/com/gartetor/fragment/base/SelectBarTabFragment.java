/*
 * Tab pager fragment that keeps a GeneralSelectBar (R.id.selectBar) in step with the ViewPager.
 * Each onPageScrolled moves the bar by the page position plus its fractional offset.
 * onPageSelected snaps the bar only while the pager is idle, because during a drag or settle the
 * scroll callbacks already move it. scrollState is stored after the superclass has handled each
 * state change.
 */
package com.gartetor.fragment.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartetor.widget.GeneralSelectBar;
import com.belvoro.R;

public abstract class SelectBarTabFragment extends TabPagerFragment {
    private static final String TAG = SelectBarTabFragment.class.getSimpleName();
    private int scrollState;
    protected GeneralSelectBar selectBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectBar = (GeneralSelectBar) view.findViewById(R.id.selectBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the bar's starting position. selectBar was found in onViewCreated, which runs
        // before this callback.
        updateSelectBar(getSelectedPosition(), 0);
    }

    @Override
    public void onPageSelected(int position) {
        if(scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Skips the update when the page is already the selected one.
            if(getSelectedPosition() != position) {
                updateSelectBar(position, 0);
            }
        }
        super.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        scrollState = state;
    }

    protected void updateSelectBar(int position, float offset) {
        // The offset is ViewPager's fraction in the range 0 to 1. For example, halfway from page 1
        // to page 2 arrives as (1, 0.5f).
        selectBar.setScrollPosition(position, offset, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        updateSelectBar(position, positionOffset);
    }
}
