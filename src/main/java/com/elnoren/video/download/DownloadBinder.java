/*
 * Runs video downloads one at a time. startTask either starts a Download thread or puts the item
 * in waiting, and each Download, when it ends, calls next to start the first queued item. Callers
 * and the download thread share running (the active video id) and current (the active Download);
 * clearing running is how a pause stops the copy loop. Status changes are written to DownloadDao2
 * and posted to the main thread for the view registered under the video id. DownloadDao keeps
 * thread 1's byte offset so that a later start resumes with an HTTP Range request.
 */
package com.elnoren.video.download;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.video.database.DownloadDao;
import com.elnoren.video.database.DownloadDao2;
import com.elnoren.video.database.VideoItem;
import com.gartetor.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 视频下载: 一次下载一个, 其余等待; 断点记在 download_data (线程 1 的已下载字节数).
 */
public class DownloadBinder extends Binder {
	private static final String TAG = DownloadBinder.class.getSimpleName();
	/**
	 * Stores each task's status and percent progress.
	 */
	private final DownloadDao2 tasks;
	/**
	 * Stores the resume position, kept under thread index 1.
	 */
	private final DownloadDao threads;
	/**
	 * Bound to the main looper, so view callbacks made through post run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds one view per video id; a later startTask replaces the entry, and the value can be null
	 * when no view was passed.
	 */
	private final Map<String, BaseDownloadTask> views = new HashMap<String, BaseDownloadTask>();
	/**
	 * Queue of items waiting to start, in order; the duplicate check in startTask relies on
	 * VideoItem equality.
	 */
	private final LinkedList<VideoItem> waiting = new LinkedList<VideoItem>();
	/**
	 * volatile because the download thread reads it without holding the lock.
	 */
	private volatile String running;
	/**
	 * Only the Download held here may report completion or a pause, or advance the queue; a thread
	 * that has been replaced stops quietly.
	 */
	private volatile Download current;

	DownloadBinder(Context context) {
		tasks = DownloadDao2.getInstance(context);
		threads = DownloadDao.getInstance(context);
	}

	public synchronized void startTask(VideoItem item, DownloadItem view) {
		// The view is registered even when the item is already running or queued, so a newly shown
		// row still gets later updates.
		views.put(item.getVideoId(), (BaseDownloadTask) view);
		if (item.getVideoId().equals(running) || waiting.contains(item)) {
			return;
		}
		// While another download is running, the item is queued with status 3, which post turns
		// into onWaiting.
		if (running != null) {
			waiting.add(item);
			tasks.updateStatus(item.getVideoId(), 3);
			post(item.getVideoId(), 3);
			return;
		}
		// running and current are set before the thread starts, so the loop condition in Download
		// holds from its first read.
		running = item.getVideoId();
		tasks.updateStatus(running, 1);
		post(running, 1);
		current = new Download(item);
		new Thread(current).start();
	}

	public synchronized void pauseTask(VideoItem item) {
		// A queued item is only removed from the queue. For the running item, clearing running
		// makes its thread leave the copy loop, and that thread then reports the pause itself.
		waiting.remove(item);
		if (item.getVideoId().equals(running)) {
			running = null;
		}
	}

	public synchronized void cancelTask(VideoItem item) {
		// Pausing first stops the copy loop; after that, the view, the resume record and the
		// partial file are dropped.
		pauseTask(item);
		views.remove(item.getVideoId());
		threads.deleteThreads(item.getVideoId());
		new File(item.getLocalPath()).delete();
	}

	public synchronized void detachTask(String videoId, DownloadItem view) {
		// Compares by identity, so a view that has already been replaced does not remove the newer
		// registration.
		if (views.get(videoId) == view) {
			views.remove(videoId);
		}
	}

	/**
	 * The running thread notices the cleared id at its next loop check.
	 */
	synchronized void pauseAll() {
		waiting.clear();
		running = null;
	}

	/**
	 * Called by a finishing Download while it holds the lock. A new item starts only if nothing
	 * else took over meanwhile, and it is restarted with the view stored for it, which may be
	 * null.
	 */
	private synchronized void next(String videoId) {
		if (videoId.equals(running)) {
			running = null;
		}
		if (running == null && !waiting.isEmpty()) {
			VideoItem item = waiting.removeFirst();
			startTask(item, views.get(item.getVideoId()));
		}
	}

	/**
	 * state 0 to 3 map to onFinish, onStart, onPause and onWaiting; anything else is progress plus
	 * 10. For example, 57% is posted as 67 and sets view.progress to 57.
	 */
	private void post(final String videoId, final int state) {
		handler.post(new Runnable() {
			public void run() {
				BaseDownloadTask view = views.get(videoId);
				// The view may have been detached, or none was registered.
				if (view == null) {
					return;
				}
				if (state == 0) {
					view.onFinish();
				} else if (state == 1) {
					view.onStart();
				} else if (state == 2) {
					view.onPause();
				} else if (state == 3) {
					view.onWaiting(videoId);
				} else {
					view.progress = state - 10;
					view.onProgress();
				}
			}
		});
	}

	private class Download implements Runnable {
		private final VideoItem item;

		Download(VideoItem item) {
			this.item = item;
		}

		public void run() {
			String id = item.getVideoId();
			Map<Integer, Integer> saved = threads.queryThreadInfo(id);
			// Resumes from the byte offset saved for thread 1, or from 0 when nothing is saved.
			int pos = saved.containsKey(1) ? saved.get(1) : 0;
			// On a first run, saves thread 1 at position 0.
			if (saved.isEmpty()) {
				saved.put(1, 0);
				threads.saveThreads(id, saved, 1);
			}
			int lastPercent = -1;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(item.getM3u8Url()).openConnection();
				// Asks only for the bytes after what is already on disk; with pos 0 this requests
				// the whole file.
				conn.setRequestProperty("Range", "bytes=" + pos + "-");
				// Any response other than 206 Partial Content is treated as the whole body from
				// the start. For example, with 5000 bytes saved and a 200 reply, writing restarts
				// at offset 0.
				if (conn.getResponseCode() != 206) {
					pos = 0;
				}
				// For a 206 reply, the content length counts only the remaining bytes: 5000 saved
				// plus 15000 remaining gives a total of 20000. getContentLength gives -1 when the
				// length is unknown.
				int total = pos + conn.getContentLength();
				File file = new File(item.getLocalPath());
				// Creates the target folder if it does not exist yet.
				file.getParentFile().mkdirs();
				// Mode "rw" keeps the bytes already in the file, and seek places resumed data
				// right after them.
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				out.seek(pos);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				int len;
				// current and running are checked before every read, so a pause, a cancel or a
				// newer Download stops the copy after at most one more 8 KB chunk.
				while (current == this && id.equals(running) && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					pos += len;
					// The offset is saved after every chunk, so a resume repeats at most the chunk
					// that was being written.
					threads.updateThreadPos(id, 1, pos);
					// Multiplying as long avoids int overflow: 30,000,000 bytes times 100 is
					// 3,000,000,000, which is larger than Integer.MAX_VALUE. When total is not
					// positive, the percent stays 0.
					int percent = total > 0 ? (int) (pos * 100L / total) : 0;
					// Writes and posts only when the whole percent changes, at most about 101
					// times per download.
					if (percent != lastPercent) {
						lastPercent = percent;
						tasks.updateProgress(id, percent);
						post(id, 10 + percent);
					}
				}
				in.close();
				out.close();
				conn.disconnect();
				// Still current and still running after the loop means read returned -1, so the
				// file is complete: the resume record goes, progress becomes 100, and status 0
				// posts onFinish.
				if (current == this && id.equals(running)) {
					threads.deleteThreads(id);
					tasks.updateProgress(id, 100);
					tasks.updateStatus(id, 0);
					post(id, 0);
				} else {
					// The loop was stopped. Checking current under the lock means only the active
					// Download reports the pause; one that has been replaced stays silent.
					synchronized (DownloadBinder.this) {
						if (current == this) {
							tasks.updateStatus(id, 2);
							post(id, 2);
						}
					}
				}
			} catch (Exception e) {
				// Any failure records status 2 and posts onPause. The saved offset stays, so a
				// later start resumes from it.
				Logger.log(TAG, "download failed: " + e);
				tasks.updateStatus(id, 2);
				post(id, 2);
			}
			// Only the current Download may advance the queue, so a thread that has been replaced
			// cannot start a second download alongside the active one.
			synchronized (DownloadBinder.this) {
				if (current == this) {
					next(id);
				}
			}
		}
	}
}
