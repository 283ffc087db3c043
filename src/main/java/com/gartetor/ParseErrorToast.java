/*
 * Runnable showing a short toast with the parameter-parse error string on the activity.
 */
package com.gartetor;

import android.widget.Toast;

class ParseErrorToast implements Runnable {

	final OpenShareActivity activity;

	ParseErrorToast(OpenShareActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, com.belvoro.R.string.parse_parms_error,
				Toast.LENGTH_SHORT).show();
	}

}
