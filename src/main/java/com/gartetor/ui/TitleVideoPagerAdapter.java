/*
 * Tab adapter for the title video pager with three kinds of pages: hot micro videos, a micro video
 * grid and open course downloads. It remembers the last course download fragment it created.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.gartetor.ApiUrls;
import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.fragment.microvideo.HotMicroVideoFragment;
import com.gartetor.fragment.microvideo.MicroVideoGridFragment;
import com.gartetor.opencourse.OpenCourseDownloadFragment;

class TitleVideoPagerAdapter extends TabPagerAdapter<Object> {

	final TitleVideoFragment owner;

	public TitleVideoPagerAdapter(TitleVideoFragment owner, FragmentManager fm) {
		super(owner, fm);
		this.owner = owner;

	}

	/**
	 * Empty override: no per-page teardown runs here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Fragment getItem(int position) {
		Fragment f;
		// Each call builds a new fragment. Any position other than 0 or 1, including 2 and higher,
		// gives the course download page.
		if (position == 0) {
			f = HotMicroVideoFragment.newInstance();
		} else if (position == 1) {
			f = MicroVideoGridFragment.newInstance(ApiUrls.microVideosUrl);

		} else {
			f = OpenCourseDownloadFragment.newInstance(2);
			currentFragment2 = (OpenCourseDownloadFragment) f;
		}
		return f;
	}

	/**
	 * Null until getItem is called for a position other than 0 or 1.
	 */
	private OpenCourseDownloadFragment currentFragment2;

	public OpenCourseDownloadFragment getCurrentFragment() {
		return currentFragment2;
	}

}
