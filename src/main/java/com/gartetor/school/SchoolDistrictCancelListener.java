/*
 * Dialog button handler that sends the user to location settings through SchoolDistrictActivity,
 * whichever button index is reported.
 */
package com.gartetor.school;

import android.content.DialogInterface;

class SchoolDistrictCancelListener implements DialogInterface.OnClickListener {
	final SchoolDistrictActivity activity;

	SchoolDistrictCancelListener(SchoolDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openLocationSettings();
	}
}
