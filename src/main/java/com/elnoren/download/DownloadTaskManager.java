/*
 * Looks up a stored download record by task id through DownloadDao.
 */
package com.elnoren.download;

import android.content.Context;

import com.elnoren.download.db.DownloadDao;
import com.elnoren.download.model.DownloadTask;

public class DownloadTaskManager {

	/** 下载记录, 没有时返回只有id的记录 */
	public static DownloadTask getTask(Context context, String id) {
		// A missing record produces a fresh record carrying only the id, so callers never receive
		// null.
		DownloadTask task = DownloadDao.getInstance(context).findTask(id);
		if (task == null) {
			task = new DownloadTask();
			task.setTaskId(id);
		}
		return task;
	}
}
