/*
 * Fetches one page of books from a URL in the background and streams it to a TaskListener.
 * doInBackground passes the URL to fetchBookList, which publishes each parsed book as its own
 * progress update and returns the page's CounterInfo. updateProgress and deliverResult then
 * forward these to the listener.
 */
package com.gartetor.bookstore.task;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.opds.OpdsJsonParser;
import com.gartetor.document.CounterInfo;
import com.gartetor.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于获取书籍
 * */
public class BookListTask extends BackgroundTask {
	private static final String tag = BookListTask.class.getSimpleName();

	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((CounterInfo) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((BookInfo[]) values);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchBookList((String[]) params);
	}

	@Override
	protected void onPreExecute() {
		if(listener5 != null)
			listener5.onPreExecute();
	}
	
	/**
	 * Only ps[0] is read. The parser fills datas and returns the counter, and that counter is
	 * returned even when no books were parsed.
	 */
	protected CounterInfo fetchBookList(String...ps) {
		String url = ps[0];

		Logger.log(tag, ""+url);
		
		List<BookInfo> datas = new ArrayList<BookInfo>();
		CounterInfo counter = OpdsJsonParser.parseBookPage(url, datas);
		
		
		
		//publish progress
		if(datas !=null && datas.size() > 0) {
			for(BookInfo data : datas) {
				publishProgress(data);
			}
		}
		
		return counter;
	}
	
	/**
	 * Each publishProgress call carries one book, so only ps[0] is forwarded. Updates that arrive
	 * after cancellation are dropped.
	 */
	protected void updateProgress(BookInfo... ps) {
		if(!isCancelled() && listener5 != null)
			listener5.onUpdateProgress(ps[0]);
	}
	
	
	
	protected void deliverResult(CounterInfo result) {
		super.onResultDelivered(result);
		if(listener5 != null)
			listener5.onPostExecute(result);
	}
	
	private TaskListener listener5;
	
	public BookListTask(TaskListener listener5) {
		this.listener5 = listener5;
	}
	
	

	@Override
	public void setListener(TaskListener listener) {
		listener5 = listener;
	}

}
