/*
 * Loads the recommended-books category in a single background call and delivers it to a
 * TaskListener through onPostExecute. loadDocument fills a new BookCategory from
 * BookApiUrls.recommendBooksUrl and returns it, or null when parsing fails, so the listener must
 * handle null. No progress is published.
 */
package com.gartetor.bookstore.task;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.BookApiUrls;
import com.gartetor.bookstore.document.BookCategory;
import com.gartetor.bookstore.opds.OpdsJsonParser;

/**
 * 获取默认的推荐书籍列表
 */
public class DocumentTask extends BackgroundTask {

	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((BookCategory) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Void[]) values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDocument((Void[]) params);
	}

	@Override
	protected void onPreExecute() {
		if(listener8 != null)
			listener8.onPreExecute();
	}

	protected BookCategory loadDocument(Void... ps) {

		// A fresh instance is built on every run, so earlier results are left untouched.
		BookCategory rst = new BookCategory();

		boolean isSuc = OpdsJsonParser.parseCategoryBooks(BookApiUrls.recommendBooksUrl, rst);
		if (!isSuc)
			return null;

		return rst;
	}

	protected void updateProgress(Void... ps) {
		if(!isCancelled() && listener8 != null)
			listener8.onUpdateProgress(ps[0]);
	}

	protected void deliverResult(BookCategory result) {
		super.onResultDelivered(result);
		if(listener8 != null)
			listener8.onPostExecute(result);
	}

	private TaskListener listener8;

	@Override
	public void setListener(TaskListener listener) {
	  listener8 = listener;	
	}

	public DocumentTask(TaskListener listener8) {
		this.listener8 = listener8;
	}
	
	
}
