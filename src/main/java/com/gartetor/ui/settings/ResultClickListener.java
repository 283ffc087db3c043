/*
 * Click handler that finishes ImagePreviewActivity with RESULT_OK and the activity's own intent as
 * result data.
 */
package com.gartetor.ui.settings;

import android.app.Activity;
import android.view.View;

class ResultClickListener implements View.OnClickListener {

	final ImagePreviewActivity activity;

	ResultClickListener(ImagePreviewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
