package com.gartetor.scholarship.ui;

/** The scholarship tile: a keyword search of the school's books, journals and papers. */
public class ResourceChannelActivity extends BaseSearchActivity {

	@Override
	public void search(String keyword) {
		super.search(keyword);
		showFragment(ScholarshipContentFragment.newInstance(keyword));
	}
}
