/*
 * Updates the activity's views around one background load of upload records. onPreExecute shows a
 * full progress view and clears the list for a first load, or a footer spinner for a refresh.
 * onUpdateProgress appends each record as it arrives. onPostExecute passes the result to the
 * handler, hides both spinners, picks the empty or content view and refreshes the adapter.
 */
package com.gartetor.upload;

import android.view.View;

import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.async.EmptyTaskListener;

class UploadLoadTask extends EmptyTaskListener {
	final FileUploadActivity activity;
	final boolean refresh;

	UploadLoadTask(FileUploadActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	public void onPreExecute() {
		// A first load drops the records already shown; a refresh keeps them and appends more.
		if (!refresh) {
			activity.recordList.setFooterDividersEnabled(false);
			activity.progressView.setVisibility(View.VISIBLE);
			activity.uploadRecords.clear();
		} else {
			activity.recordList.setFooterDividersEnabled(true);
			activity.moreWaitLayout.setVisibility(View.VISIBLE);

		}
		activity.loading = true;
	}

	@Override
	public void onPostExecute(Object result) {
		// The result goes to the activity's handler as message 0, to be processed on the handler's
		// own thread.
		activity.handler.obtainMessage(0, result).sendToTarget();
		activity.progressView.setVisibility(View.GONE);
		activity.moreWaitLayout.setVisibility(View.GONE);
		activity.recordList.setFooterDividersEnabled(false);
		// The empty check counts the records that onUpdateProgress collected, not the contents of
		// the result object.
		if (activity.uploadRecords.size() == 0) {
			activity.noContentView.setVisibility(View.VISIBLE);
			activity.contentView.setVisibility(View.GONE);
		} else {
			activity.contentView.setVisibility(View.VISIBLE);
			activity.noContentView.setVisibility(View.GONE);
		}
		activity.loading = false;
		activity.uploadAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateProgress(Object param) {
		UploadFileInfo book = (UploadFileInfo) param;
		activity.uploadRecords.add(book);
	}
}
