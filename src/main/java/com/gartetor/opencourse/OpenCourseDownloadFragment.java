/*
 * Hosts a tabbed pager of download pages, supplying layout and tab colours to the
 * SelectBarTabFragment base. createAdapter builds and keeps the DownloadPagerAdapter. The public
 * edit and selection methods forward each call to the DownloadDetailFragment at the pager's
 * current position, so they act on one page only. The module number travels in the fragment
 * arguments, set by newInstance and read back by getModule.
 */
package com.gartetor.opencourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gartetor.fragment.base.SelectBarTabFragment;
import com.gartetor.fragment.base.TabPagerAdapter;
import com.belvoro.R;

import java.util.List;

public class OpenCourseDownloadFragment extends SelectBarTabFragment {
    private static final String TAG = OpenCourseDownloadFragment.class.getSimpleName();
    /**
     * Null until createAdapter runs, so the methods that forward to the current page must not be
     * called before the base class has created the adapter.
     */
    private DownloadPagerAdapter pagerAdapter;
    List<DownloadDetailFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_opencourse_download;
    }

    @Override
    public TabPagerAdapter<?> createAdapter(Fragment fragment) {
        this.pagerAdapter = new DownloadPagerAdapter(this, fragment.getChildFragmentManager());
        return this.pagerAdapter;
    }

    @Override
    public int getCheckedColorRes() {
        return R.color.white;
    }

    @Override
    public int getUncheckedColorRes() {
        return R.color.normal_blue;
    }

    /**
     * The module goes into the argument Bundle because arguments survive the fragment being
     * recreated, while plain fields do not.
     */
    public static Fragment newInstance(int module) {
        Fragment fragment = new OpenCourseDownloadFragment();
        Bundle args = new Bundle();
        args.putInt("module", module);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEditMode(boolean edit) {
        this.pagerAdapter.getFragments().get(this.pager.getCurrentItem()).setSelectionMode(edit);
        // While editing, the tab bar is hidden and pager swiping is blocked, which keeps the
        // current item, and so the page being edited, fixed until edit mode ends.
        this.selectBar.setVisibility(edit ? View.GONE : View.VISIBLE);
        this.pager.setForbidenScroll(edit);
    }

    final int getModule() {
        Bundle args = getArguments();
        // Throws if the fragment was created without arguments; getInt returns 0 when the key is
        // absent.
        return args.getInt("module");
    }

    public void setSelectionListener(SelectionListener listener) {
        this.pagerAdapter.getFragments().get(this.pager.getCurrentItem()).setSelectionListener(listener);
    }

    public void confirmDeleteSelected() {
        this.pagerAdapter.getFragments().get(this.pager.getCurrentItem()).clearSelection();
    }

    public boolean isEditMode() {
        return this.pagerAdapter.getFragments().get(this.pager.getCurrentItem()).hasItems();
    }
}
