/*
 * Reacts only to the upload-changed action, which getAction must return as a non-null value.
 */
package com.gartetor.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartetor.upload.book.UploadActions;

/**
 * 收到上传广播后重新加载记录，没有上传任务时隐藏正在上传的布局
 *
 */
class UploadReloadReceiver extends BroadcastReceiver{
	final FileUploadActivity activity;
	
	UploadReloadReceiver(FileUploadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(UploadActions.ACTION_UPLOAD_CHANGED)) {
			activity.reloadRecords();
			// Only a count of zero hides the uploading layout. A non-zero count leaves its
			// visibility unchanged, so this receiver never shows the layout again.
			int count = activity.uploadManager.queryByType(activity.uploadType).size();
			if (count == 0) {
				activity.uploadingLayout.setVisibility(View.GONE);
			}
		}
	}}
