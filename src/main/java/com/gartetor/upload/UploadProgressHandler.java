/*
 * Reads paging data from a LibraryResult sent as message 0 and updates the activity's page, total
 * count, page count and hasMore flag. Other messages and a null result change nothing.
 */
package com.gartetor.upload;

import android.os.Handler;
import android.os.Message;

import com.elnoren.video.model.LibraryResult;

/**
 * 处理返回的已上传图书信息并判断是否加载更多的图书
 *
 */
class UploadProgressHandler extends Handler {
	final FileUploadActivity activity;

	UploadProgressHandler(FileUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			LibraryResult result = (LibraryResult) msg.obj;
			if (result != null) {
				activity.page = result.getPage();
				activity.pendingCount = result.getTotalCount();
				// Ceiling division: 25 items with pageSize 10 give 25 % 10 = 5, so offset is 3,
				// while 20 items give exactly 2. pageSize must be non-zero.
				if (activity.pendingCount % activity.pageSize == 0) {
					activity.offset = activity.pendingCount / activity.pageSize;
				} else {
					activity.offset = activity.pendingCount / activity.pageSize + 1;
				}
				// With offset 3, page 2 leaves more to load and page 3 does not.
				activity.hasMore = activity.page < activity.offset;
			}
		}
	}
}
