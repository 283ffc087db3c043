/*
 * Maps message codes to updates of one upload row. 0 starts the row, 1 shows progress with its
 * text, and 2 marks completion and asks the event adapter to delete the book. 5 shows uploading, 6
 * waiting, 7 failed, and 8 updates the bar only. Any other code does nothing.
 */
package com.gartetor.upload;

import android.os.Handler;
import android.os.Message;

import com.belvoro.R;

/**
 * 在主线程中刷新单个上传项的界面
 */
class UploadViewHandler extends Handler {
	final UploadView view;

	UploadViewHandler(UploadView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			view.progressBar.setProgress(0);
			view.sizeView.setText(R.string.begin_upload);
			break;
		case 1:
			// Reads progress and progressText from the view, so both must be set before code 1 or
			// 8 is sent.
			view.progressBar.setProgress(view.progress);
			view.sizeView.setText(view.progressText);
			break;
		case 2:
			view.progressBar.setProgress(100);
			view.sizeView.setText(R.string.upload_complete);
			if (view.eventAdapter != null) {
				view.eventAdapter.requestDelete(view.book);
			}
			break;
		case 5:
			view.sizeView.setText(R.string.upload_ing);
			break;
		case 6:
			view.sizeView.setText(R.string.upload_waiting);
			break;
		case 7:
			view.sizeView.setText(R.string.upload_book_faild);
			break;
		case 8:
			view.progressBar.setProgress(view.progress);
			break;
		}
	}
}
