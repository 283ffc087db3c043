/*
 * Binds to the download service named by AppConstants.SERVICE_ACTION and forwards book downloads,
 * cancellations and listener changes to the DownloadBinder received on connection. A book download
 * pairs a BookDownloadListener, which maintains the shelf and notifications, with the caller's own
 * listener. downloadFile instead runs a DownloadTask directly, keyed by book id in tasks, and
 * DownloadCompleteListener drops the entry when it ends.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadTask;
import com.elnoren.download.service.DownloadBinder;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookFileIntents;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class BookDownloadProvider extends ServiceConnectionBase {
	
	private DownloadBinder serviceBinder;

	@Override
	protected String getServiceAction() {
		return AppConstants.SERVICE_ACTION;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		super.onServiceConnected(className, service);
		// serviceBinder stays null until this runs, so the download, cancel and listener methods
		// must be called only after the connection is made.
		this.serviceBinder = (DownloadBinder) service;
	}

	public void startBookDownload(Book book, ShelfDao shelfDao, DownloadListener downloadListener, String attachRes, String appCookie, String appUid) {
		// 处理下载事件监听器
		BookDownloadListener bookDownloadListener = new BookDownloadListener(context, book, shelfDao);

        // 直接启动下载
        serviceBinder.startDownload(book.ssid
                , book.pdzUrl
                , BookFileIntents.getBookFile(book).getAbsolutePath()
                , UrlBuilder.build(attachRes, appCookie, appUid)
                , bookDownloadListener
                , downloadListener
        );
	}
	/**
	 * Passes null for the resource, cookie and uid used to build the request URL.
	 */
	public void startBookDownload(Book book, ShelfDao shelfDao, DownloadListener downloadListener) {
		startBookDownload(book, shelfDao, downloadListener, null, null, null);
	}
	
    public void cancelDownload ( String id ) {
        serviceBinder.cancel(id);
    }

    public void attachListener ( String id, DownloadListener downloadListener ) {
        serviceBinder.addListener ( id, downloadListener );
    }

    public void detachListener ( String id, DownloadListener downloadListener ) {
        serviceBinder.removeListener ( id, downloadListener );
    }
    
    public void downloadFile(Context context, String bookId, String url, String filePath){
    	try {
			// At most one task per book id runs at a time; DownloadCompleteListener removes the
			// entry on completion or error so a later call can start again. A malformed URL adds
			// nothing.
			if(!tasks.containsKey(bookId)){
				DownloadTask task = new DownloadTask ( context, url, filePath );
		        task.setListener(new DownloadCompleteListener(this, bookId, context));
		        tasks.put(bookId, task);
		        task.execute();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
}
