package com.gartetor.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.upload.book.BookUploadConstants;

class ScanResultReceiver extends BroadcastReceiver {
	final UplaodScanResultActivity activity;

	ScanResultReceiver(UplaodScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BookUploadConstants.ACTION_UPLOAD_SUCCESS)) {
			activity.uploadFinished = true;
		}
	}
}
