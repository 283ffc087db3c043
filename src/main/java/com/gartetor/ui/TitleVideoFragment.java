/*
 * A tabbed pager fragment whose pages cannot be swiped. It passes each selected page to the
 * hosting activity when that activity implements CourseTabSelectListener. attachFragment finds the
 * instance by its tag and puts it into a container, and setPageEnabled switches the current page's
 * edit mode through the adapter.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.fragment.base.TabPagerFragment;
import com.gartetor.util.Logger;
import com.belvoro.R;

public class TitleVideoFragment extends TabPagerFragment {
	private static final String TAG = TitleVideoFragment.class.getSimpleName();
	private TitleVideoPagerAdapter pagerAdapter;
	private CourseTabSelectListener listener;

	@Override
	public int getCheckedColorRes() {
		return 0;
	}

	@Override
	public TabPagerAdapter<Object> createAdapter(Fragment fragment) {
		// The adapter is kept in a field because setPageEnabled needs it later. Its pages use the
		// given fragment's child fragment manager.
		pagerAdapter = new TitleVideoPagerAdapter(this,
				fragment.getChildFragmentManager());
		return pagerAdapter;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tittlevideo;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pager.setForbidenScroll(true);
		pager.setExpenseOnTouch(true);
		Logger.info(TAG, "onActivityCreated");
	}

	public static TitleVideoFragment attachFragment(FragmentManager manager,
			int layoutId) {
		// The tag is the class's simple name, so a manager holds at most one instance added
		// through this method.
		TitleVideoFragment fragment = (TitleVideoFragment) manager
				.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new TitleVideoFragment();
			Logger.info(TAG, "onCreate new TittleVideoFragment");
			// commit() schedules the transaction, so the returned fragment may not be attached yet
			// when this method returns.
			manager.beginTransaction().add(layoutId, fragment, TAG).commit();
		} else {
			Logger.info(TAG, "onCreate replaces TittleVideoFragment");
			// An existing instance is put back into layoutId with replace, which removes any other
			// fragments in that container.
			manager.beginTransaction().replace(layoutId, fragment, TAG)
					.commit();
		}
		return fragment;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info(TAG, "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(TAG, "onDestroy");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
	}

	@Override
	public int getUncheckedColorRes() {
		return 0;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// The listener is null unless the activity attached in onAttach implements
		// CourseTabSelectListener.
		if (listener != null) {
			listener.onTabChanged(position);
		}
	}

	public void setPageEnabled(boolean flag) {
		// This requires createAdapter to have run, since pagerAdapter is set only there.
		pagerAdapter.getCurrentFragment().setEditMode(flag);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		super.onPageScrolled(arg0, arg1, arg2);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CourseTabSelectListener) {
			listener = (CourseTabSelectListener) activity;
		}
		Logger.info(TAG, "onAttach");
	}
}
