/*
 * Search screen for open courses. Each search either reloads the OpenCourseListFragment already on
 * screen with the keyword, or shows a new list fragment when a different fragment is current.
 * finish plays a scale-in, slide-right animation.
 */
package com.gartetor.ui;

import com.gartetor.opencourse.OpenCourseListFragment;
import com.gartetor.scholarship.ui.BaseSearchActivity;
import com.belvoro.R;

public class OpenCourseSearchActivity extends BaseSearchActivity {

	@Override
	public void search(String keyWord) {
		super.search(keyWord);
		if (currentFragment instanceof OpenCourseListFragment) {
			OpenCourseListFragment f = (OpenCourseListFragment) currentFragment;
			// Reusing the current list fragment avoids a fragment transaction on repeat searches.
			f.reload(keyWord, 1);
		} else {
			showFragment(OpenCourseListFragment.newInstance(keyWord, 1));
		}
	}

	@Override
	protected String getSearchHint() {
		return "输入检索词";
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

}
