/*
 * Loads the hot-books category list in the background for a TaskListener. fetchDocuments parses
 * the list from BookApiUrls.hotBooksUrl and publishes each BookCategory as its own progress
 * update. It returns whether parsing succeeded, and deliverResult passes that flag to
 * onPostExecute.
 */
package com.gartetor.bookstore.task;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.BookApiUrls;
import com.gartetor.bookstore.document.BookCategory;
import com.gartetor.bookstore.opds.OpdsJsonParser;

import java.util.ArrayList;
import java.util.List;

public class DocumentListTask extends BackgroundTask {
	
	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((Boolean) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((BookCategory[]) values);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Takes no parameters because the URL is fixed.
		return fetchDocuments((Void[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener2 != null)
			listener2.onPreExecute();
	}
	
	protected Boolean fetchDocuments(Void...ps) {	
		List<BookCategory> libraryInfos = new ArrayList<BookCategory>();
		boolean isSuc = OpdsJsonParser.parseCategoryList(BookApiUrls.hotBooksUrl, libraryInfos);
		// On a failed parse nothing is published, even if the parser already added categories, and
		// the listener receives false.
		if(!isSuc)
			return false;
		if(libraryInfos.size() > 0){
			for(BookCategory info : libraryInfos){
				publishProgress(info);
			}
		}
		return isSuc;
	}
	
	protected void updateProgress(BookCategory...ps) {
		if(!isCancelled() && listener2 != null)
			listener2.onUpdateProgress(ps[0]);
	}
	
	protected void deliverResult(Boolean result) {
		super.onResultDelivered(result);
		if(listener2 != null)
			listener2.onPostExecute(result);
	}
	
	private TaskListener listener2;
	
	public DocumentListTask(TaskListener listener2) {
		this.listener2 = listener2;
	}

	@Override
	public void setListener(TaskListener listener) {
		listener2 = listener;
	}

}
