/*
 * Downloads one URL into path.temp, resuming from the temp file's length with an HTTP Range
 * request, then renames the file to the final path. execute() starts run() on a new thread. run()
 * calls download() and then reports the outcome to a snapshot of the listeners. Before reading the
 * body, the task saves a progress record through DownloadDao and lets the listeners ask for
 * confirmation. If any listener asks, the task pauses, and confirm() restarts it from the
 * beginning of download(). The running, paused and cancelled flags are volatile because other
 * threads read and set them.
 */
package com.elnoren.download;

import android.content.Context;

import com.elnoren.download.db.DownloadDao;
import com.elnoren.download.error.DownloadStateException;
import com.gartetor.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载一个文件: 先写到 path.temp(可续传), 完成后改名为 path.
 */
public class DownloadTask implements Runnable {

	private final Context context;
	private final URL url;
	private final File file;
	private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	private String id;
	private volatile boolean running;
	private volatile boolean paused;
	private boolean confirmed;
	private volatile boolean cancelled;

	public DownloadTask(Context context, String url, String path) throws MalformedURLException {
		// The application context is kept so a task outliving an Activity does not hold onto it.
		this.context = context.getApplicationContext();
		this.url = new URL(url);
		this.file = new File(path);
		// The id defaults to the target path. DownloadBinder overrides it with setId before
		// execute.
		this.id = path;
	}

	/**
	 * Replaces every listener with this one. A null listener leaves the list empty.
	 */
	public void setListener(DownloadListener listener) {
		listeners.clear();
		addListener(listener);
	}

	public synchronized void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Callbacks iterate over a copy, so listeners can add or remove themselves during a callback
	 * without disturbing the loop.
	 */
	private synchronized List<DownloadListener> listeners() {
		return new ArrayList<DownloadListener>(listeners);
	}

	/**
	 * Each call starts a new thread. confirm() relies on this to resume after a pause.
	 */
	public void execute() {
		running = true;
		paused = false;
		new Thread(this, "download-" + id).start();
	}

	public void cancel() {
		cancelled = true;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isPaused() {
		return paused;
	}

	/** 用户同意后从暂停处接着下载 */
	public synchronized void confirm() {
		// Set under the task lock. The check in download() runs under the same lock, so either
		// that check sees confirmed, or this method sees paused and restarts.
		confirmed = true;
		if (paused) {
			execute();
		}
	}

	@Override
	public void run() {
		// The counter is incremented before any work, and decremented on every path below because
		// download() exceptions are caught.
		DownloadQueue.change(1);
		Exception error = null;
		boolean complete = false;
		try {
			complete = download();
		} catch (Exception e) {
			error = e;
		}
		running = false;
		DownloadQueue.change(-1);
		// Only an error or a completed file is reported. A pause or a cancel ends the thread
		// without notifying any listener.
		for (DownloadListener l : listeners()) {
			if (error != null) {
				l.onError(id, error);
			} else if (complete) {
				l.onComplete(id);
			}
		}
		if (error != null) {
			Logger.warn("DownloadTask", "download " + url + " failed: " + error);
		}
	}

	/** 返回文件是否已下载完 */
	private boolean download() throws IOException, DownloadStateException {
		// An existing final file counts as a finished download. The check raises an error rather
		// than downloading again.
		if (file.exists()) {
			throw new DownloadStateException(file + " already downloaded");
		}
		for (DownloadListener l : listeners()) {
			l.onStart(id);
		}
		File temp = new File(file.getPath() + ".temp");
		// Creates missing parent directories of the target so the temp file can be opened.
		file.getAbsoluteFile().getParentFile().mkdirs();
		// This is 0 when no temp file exists, which means a fresh download with no Range header.
		long exist = temp.length();
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if (exist > 0) {
			conn.setRequestProperty("Range", "bytes=" + exist + "-");
		}
		int code = conn.getResponseCode();
		// A 200 means the server ignored the Range and is sending the whole file. Resetting exist
		// to 0 makes the temp file open below in overwrite mode instead of append mode.
		if (code == HttpURLConnection.HTTP_OK) {
			exist = 0;
		} else if (code != HttpURLConnection.HTTP_PARTIAL) {
			conn.disconnect();
			throw new FileNotFoundException(url + " answered " + code);
		}
		// The full size is the bytes already on disk plus the bytes still to come. For example, a
		// 1000-byte temp file and a 206 reply with a length of 4000 give 5000.
		long total = exist + conn.getContentLength();
		com.elnoren.download.model.DownloadTask record = new com.elnoren.download.model.DownloadTask();
		record.setTaskId(id);
		record.setUrl(url.toString());
		record.setExistLen(exist);
		record.setTotalLen(total);
		// The record is saved before any body bytes are read, so the stored state already shows
		// the resume offset and the total size.
		DownloadDao.getInstance(context).saveTask(record);
		if (!confirmed) {
			boolean ask = false;
			// Every listener is asked, even after one has already said yes, so each one sees the
			// prompt.
			for (DownloadListener l : listeners()) {
				if (l.confirmDownload(id, context, exist, total)) {
					ask = true;
				}
			}
			synchronized (this) {
				if (ask && !confirmed) {
					paused = true;
					conn.disconnect();
					return false;
				}
			}
		}
		InputStream in = conn.getInputStream();
		// Appends only when resuming a 206 reply. Otherwise a stale temp file is truncated.
		FileOutputStream out = new FileOutputStream(temp, exist > 0);
		long start = System.currentTimeMillis();
		long current = exist;
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Cancelling stops the loop at the next buffer boundary. The bytes already written
			// stay in the temp file.
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				// Bytes per second since this run started. The count excludes the resumed bytes.
				// For example, 81920 new bytes in 2000 ms gives 40960. The divisor is at least 1,
				// so the first quick read cannot divide by zero.
				long speed = (current - exist) * 1000 / Math.max(1, System.currentTimeMillis() - start);
				for (DownloadListener l : listeners()) {
					l.onProgress(id, current, total, speed);
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		// Progress is stored even after a cancel, so the record matches what is left in the temp
		// file.
		DownloadDao.getInstance(context).updateProgress(id, current, total);
		if (cancelled) {
			return false;
		}
		// The file is renamed only after the full stream is read. A failed rename surfaces as an
		// error through run().
		if (!temp.renameTo(file)) {
			throw new IOException("cannot rename " + temp);
		}
		// The record is removed only once the final file exists.
		DownloadDao.getInstance(context).deleteTask(id);
		return true;
	}
}
