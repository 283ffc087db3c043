/*
 * Supplies the pages of a tab pager. Position 0 gets a DownloadDetailFragment created with
 * argument 1, and every other position gets one created with argument 0, both for the owner's
 * module. Each new fragment is given a PagerRefreshListener and appended to the owner's shared
 * fragments list, which the constructor resets. A refresh from any page therefore reaches every
 * page created so far.
 */
package com.gartetor.opencourse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.fragment.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class DownloadPagerAdapter extends TabPagerAdapter<Object> {
    final OpenCourseDownloadFragment owner2;

    public DownloadPagerAdapter(OpenCourseDownloadFragment owner, FragmentManager fm) {
    	super(owner, fm);
        this.owner2 = owner;
        owner.fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        DownloadDetailFragment fragment;
        if (position == 0) {
            fragment = (DownloadDetailFragment) DownloadDetailFragment.newInstance(1, this.owner2.getModule());
        } else {
            fragment = (DownloadDetailFragment) DownloadDetailFragment.newInstance(0, this.owner2.getModule());
        }
        fragment.setListener(new PagerRefreshListener(this));
        // Each getItem call appends, and nothing shown here removes entries from this list.
        this.owner2.fragments.add(fragment);
        return fragment;
    }

    public List<DownloadDetailFragment> getFragments() {
        return this.owner2.fragments;
    }
}
