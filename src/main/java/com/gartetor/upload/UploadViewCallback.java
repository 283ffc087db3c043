/*
 * Two calls that an upload row must answer when the whole screen cancels or refreshes, as
 * UploadEventDispatcher does for each registered row.
 */
package com.gartetor.upload;

/**
 * 界面回调接口
 *
 */
public interface UploadViewCallback {
	public void cancelUpload();
	public void refresh();
}
