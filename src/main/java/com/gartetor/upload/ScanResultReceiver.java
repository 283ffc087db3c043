/*
 * On an upload-changed broadcast, sets the scan result activity's uploadFinished flag and ignores
 * every other action. getAction must not return null, because equals is called on its result.
 */
package com.gartetor.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.upload.book.UploadActions;

class ScanResultReceiver extends BroadcastReceiver {
	final UplaodScanResultActivity activity;

	ScanResultReceiver(UplaodScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(UploadActions.ACTION_UPLOAD_CHANGED)) {
			activity.uploadFinished = true;
		}
	}
}
