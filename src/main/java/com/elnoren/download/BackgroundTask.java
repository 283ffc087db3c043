/*
 * Runs doInBackground on a new thread and delivers progress and the result to the main looper.
 * onPreExecute runs on the thread that calls execute. Both onProgressUpdate and onPostExecute go
 * through a Handler bound to the main looper. Cancelling sets a flag that stops later main-thread
 * callbacks, but does not stop doInBackground itself.
 */
package com.elnoren.download;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台线程执行的任务，进度和结果回到主线程
 */
public abstract class BackgroundTask<Params, Progress, Result> {

	/**
	 * Bound to the main looper at construction, so callbacks reach the main thread wherever the
	 * task was built.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * Every call starts a fresh thread. Nothing stops a second call from running doInBackground
	 * again in parallel.
	 */
	public final void execute(final Params... params) {
		onPreExecute();
		new Thread() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread when the post runs, so a cancel() that
						// happens after doInBackground finishes still suppresses onPostExecute.
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Can be called from doInBackground. Each call posts a separate message, so updates arrive in
	 * the order they were published.
	 */
	public void publishProgress(final Progress... values) {
		handler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					onProgressUpdate(values);
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}
}
