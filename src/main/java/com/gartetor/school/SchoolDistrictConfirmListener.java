/*
 * Dialog button handler that makes SchoolDistrictActivity start locating, whichever button index
 * is reported.
 */
package com.gartetor.school;

import android.content.DialogInterface;

class SchoolDistrictConfirmListener implements DialogInterface.OnClickListener {
	final SchoolDistrictActivity activity;

	SchoolDistrictConfirmListener(SchoolDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startLocating();
	}
}
