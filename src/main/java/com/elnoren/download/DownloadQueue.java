/*
 * A process-wide count of download threads currently running, guarded by the class lock.
 */
package com.elnoren.download;

/**
 * 正在下载的任务数.
 */
public class DownloadQueue {

	private static int count;

	public static synchronized int count() {
		return count;
	}

	/**
	 * DownloadTask adds 1 when its thread starts and subtracts 1 when it ends.
	 */
	static synchronized void change(int delta) {
		count += delta;
	}
}
