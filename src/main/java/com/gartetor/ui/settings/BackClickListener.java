/*
 * Click handler that runs ImagePreviewActivity's back-press handling and then explicitly finishes
 * the activity.
 */
package com.gartetor.ui.settings;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final ImagePreviewActivity activity;

	BackClickListener(ImagePreviewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		activity.finish();
	}
}
