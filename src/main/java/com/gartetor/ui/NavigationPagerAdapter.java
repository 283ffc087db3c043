/*
 * Creates one image page per entry in the guide's static drawable list. The count is read from
 * that array, so it must be filled before the pager asks for items.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gartetor.fragment.base.ImageResourceFragment;

public class NavigationPagerAdapter extends FragmentStatePagerAdapter {

	final NewHandNavigationFragment fragment;
	
	public NavigationPagerAdapter(NewHandNavigationFragment newhandnavigationfragment, FragmentManager fragmentManager) {
		super(fragmentManager);
		fragment = newhandnavigationfragment;
	}

	@Override
	public int getCount() {
		return NewHandNavigationFragment.drawableIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		NavigationLastPageFragment pageFragment = new NavigationLastPageFragment();
		// The position doubles as the page name, which NavigationLastPageFragment compares to
		// decide whether to add its button.
		return ImageResourceFragment.withImage(pageFragment, NewHandNavigationFragment.drawableIds[position], "" + position);
	}

}
