/*
 * When the popup is dismissed, resets the activity's upload popup if one exists and fades out the
 * top view.
 */
package com.gartetor.upload;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final FileUploadActivity activity;
	
	PopupDismissListener(FileUploadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		if (activity.uploadPopup != null) {
			activity.uploadPopup.reset();
		}
		activity.topView.startAnimation(activity.fadeOutAnimation);
	}

}
