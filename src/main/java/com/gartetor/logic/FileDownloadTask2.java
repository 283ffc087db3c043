/*
 * Downloads a poster image to a local path on a background thread, using either a given http URL
 * or one looked up from the channel cover service, and signals completion to a TaskListener with a
 * null result.
 */
package com.gartetor.logic;

import android.os.Looper;

import com.gartetor.ApiUrls;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.ArticleInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;

public class FileDownloadTask2 extends BackgroundTask {

	private TaskListener listener = null;

	public FileDownloadTask2() {
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Void) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		Void[] result = (Void[]) values;
		deliverProgress(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[]) params);
	}

	/**
	 * params are the channel id, the target file path and the poster URL, in that order. A poster
	 * beginning with "http" is used as given. Otherwise the cover URL is formatted with the
	 * channel id and parsed, and the article summary serves as the download URL. If that lookup
	 * yields no article, the method returns without downloading.
	 */
	protected Void downloadFile(String... params) {
		String cid = params[0];
		String path = params[1];
		String poster = params[2];
		if (poster != null && poster.startsWith("http") && !poster.equals("")) {
			Looper.prepare();

		} else {
			String coverUrl = String.format(
					ApiUrls.channelNewCoverUrl, cid);
			ArticleInfo articleInfo = ServerResponseParser
					.parseChannelCover(coverUrl);
			if (articleInfo != null) {
				poster = articleInfo.getSummary();
			} else {
				return null;
			}
		}
		if (poster != null) {
			HttpUtils.downloadToFile(poster, path); 
		}

		return null;	
	}

	/**
	 * The listener is cleared after delivery, so the finished task holds no reference to it.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	protected void deliverProgress(Void... values) {
		super.onProgressUpdate(values);
		if (listener != null) {
			listener.onUpdateProgress(values);
		}
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
