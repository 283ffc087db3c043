/*
 * Gathers cities into SchoolDistrictActivity.locatedCities as a background task reports them, then
 * records whether locating succeeded.
 */
package com.gartetor.school;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.NamedInfo;

class SchoolDistrictLoadTask extends EmptyTaskListener {
	final SchoolDistrictActivity activity;

	SchoolDistrictLoadTask(SchoolDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		// Clearing first keeps cities from an earlier run out of the new results.
		activity.locatedCities.clear();
	}

	@Override
	public void onUpdateProgress(Object object) {
		NamedInfo city = (NamedInfo) object;
		activity.locatedCities.add(city);
	}

	@Override
	public void onPostExecute(Object result) {
		// Nothing is touched once the activity is finishing, and a null result leaves cityLocated
		// unchanged.
		if (!activity.isFinishing()) {
			if (result != null) {
				// The result must be an Integer; 1 sets cityLocated and finishes locating, while
				// any other code, e.g. 3, clears it and calls showLocateError(3).
				int resultCode = (Integer) result;
				if (resultCode == 1) {
					activity.cityLocated = true;
					activity.finishLocating();
				} else {
					activity.cityLocated = false;
					activity.showLocateError(resultCode);
				}
			}
		}
	}
}
