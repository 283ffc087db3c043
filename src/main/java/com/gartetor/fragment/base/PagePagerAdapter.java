/*
 * Holds the list of pager items in insertion order and builds each page's fragment through the
 * owner's createPage, so the owner decides how an item is shown.
 */
package com.gartetor.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class PagePagerAdapter extends FragmentStatePagerAdapter {


    final BasePagerFragment owner;
    private List pages;

    public PagePagerAdapter(BasePagerFragment instance, FragmentManager fm) {
        super(fm);
        owner = instance;
        pages = new ArrayList();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @SuppressWarnings("unchecked")
    public void addPage(Object page) {
        pages.add(page);
        // The ViewPager must learn of every change in getCount, so each added page is announced at
        // once.
        this.notifyDataSetChanged();
    }

    public void clearPages() {
        pages.clear();
    }

    public Object getPage(int position) {
        return pages.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this when a position needs a fragment; position indexes
        // the pages list directly.
        return owner.createPage(pages.get(position), position);
    }
}
