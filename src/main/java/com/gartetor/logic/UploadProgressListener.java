/*
 * Converts the bytes written by the upload entity into a whole percentage of the owning task's
 * content length and publishes it through that task.
 */
package com.gartetor.logic;

import com.gartetor.widget.ProgressListener;

class UploadProgressListener implements ProgressListener {
	
	final FeedbackUploadTask owner;
	
	UploadProgressListener(FeedbackUploadTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgress(long progress) {
		// Float division happens before truncation: 512 of 2048 bytes gives 0.25 × 100 = 25.
		int currentProgress = (int) ((float) progress
				/ owner.contentLength * 100);
		owner.reportProgress(new Integer[]{currentProgress});
	}
}
