/*
 * When a data load completes and SchoolDistrictActivity is not finishing, it sets the refreshing
 * flag, loads cities, finishes locating, refreshes letters and hides the progress display, in that
 * order.
 */
package com.gartetor.school;

class SchoolDistrictCallback implements DataLoadedListener {
	final SchoolDistrictActivity activity;

	SchoolDistrictCallback(SchoolDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded() {
		if (!activity.isFinishing()) {
			activity.refreshing = true;
			activity.loadCities();
			activity.finishLocating();
			activity.refreshLetters();
			activity.hideProgress();
		}
	}
}
