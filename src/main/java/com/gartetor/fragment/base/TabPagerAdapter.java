/*
 * FragmentPagerAdapter base for TabPagerFragment. The page count follows the owner's tabGroup
 * child count, not the items list, and setPrimaryItem records the visible fragment. addItem and
 * clearItems post runnables to the owner's view, so list changes and notifyDataSetChanged run
 * later on the UI thread.
 */
package com.gartetor.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerAdapter<T> extends FragmentPagerAdapter {
    final TabPagerFragment owner;
    protected List<T> items = new ArrayList<T>();
    private Fragment currentFragment;
    public TabPagerAdapter(TabPagerFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    /**
     * Left empty, so page fragments are not detached when they leave the offscreen range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return owner.tabGroup.getChildCount();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    public void addItem(final T item) {
        // Needs the owner's view to exist; getView() is null before onCreateView and after the
        // view is destroyed.
        owner.getView().post(new AddItemRunnable(this, item));
    }

    public void clearItems() {
        owner.getView().post(new ClearItemsRunnable(this));
    }
}
