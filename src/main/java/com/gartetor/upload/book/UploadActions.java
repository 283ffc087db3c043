/*
 * Holds the upload broadcast action string shared by senders and receivers.
 */
package com.gartetor.upload.book;

public class UploadActions {
	/** 上传任务完成后广播 */
	public static final String ACTION_UPLOAD_CHANGED = "com.gartetor.upload.action.UPLOAD_CHANGED";
}
