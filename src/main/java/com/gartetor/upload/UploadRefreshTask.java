/*
 * Reloads the record list in the background without clearing what is on screen. Records arrive in
 * selectedRecords, and onPostExecute replaces uploadRecords only if at least one came back. The
 * result also goes to the activity's handler as message 0, and the loading flag is set for the
 * whole run.
 */
package com.gartetor.upload;

import android.view.View;

import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.async.EmptyTaskListener;

class UploadRefreshTask extends EmptyTaskListener {
	final FileUploadActivity activity;
	
	UploadRefreshTask(FileUploadActivity activity) {
		this.activity = activity;
	}
	
	public void onPreExecute() {
		activity.selectedRecords.clear();
		activity.loading = true;
	}
	
	@Override
	public void onPostExecute(Object result) {
		activity.handler.obtainMessage(0, result).sendToTarget();
		activity.progressView.setVisibility(View.GONE);
		activity.moreWaitLayout.setVisibility(View.GONE);
		activity.recordList.setFooterDividersEnabled(false);
		// An empty reload keeps the old rows and skips notifyDataSetChanged, so the list does not
		// go blank.
		if (activity.selectedRecords.size() > 0) {
			activity.uploadRecords.clear();
			activity.uploadRecords.addAll(activity.selectedRecords);
			activity.uploadAdapter.notifyDataSetChanged();
		}
		activity.loading = false;
	}
	
	@Override
	public void onUpdateProgress(Object param) {
		UploadFileInfo book = (UploadFileInfo) param;
		activity.selectedRecords.add(book);
	}
}
