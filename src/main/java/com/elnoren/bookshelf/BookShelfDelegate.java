/*
 * Lets the host application supply what the shelf relies on but does not do itself: account and
 * school details, the book store, ISBN scanning and its result, file upload, cover download, login
 * checks and the login service binding, download errors and content search. BookShelfManager holds
 * the one instance that the shelf classes look up.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.document.Book;
import com.gartetor.async.EmptyTaskListener;

/**
 * 书架交给宿主应用的事: 账号、登录服务、书城、扫码、上传、封面、下载出错.
 */
public interface BookShelfDelegate {

	String getUsername(Context context);

	int getSchoolId(Context context);

	String getName(Context context);

	void handleContentUrl(String contentUrl);

	void openBookStore(Context context);

	void startIsbnCapture(Context context);

	void handleScanResult(Context context, String text);

	void openFileUpload(Context context, Intent intent);

	void requestBookCover(Context context, Book book, EmptyTaskListener listener);

	void applyOpdsLoginInfo(Context context, String methodName);

	boolean ensureLoggedIn(Context context, int requestCode);

	void bindLoginService(Context context, ServiceConnection serviceConnection);

	void unbindLoginService(Context context, ServiceConnection serviceConnection);

	/**
	 * Receives the binder that LoginServiceConnection gets when the login service connects.
	 */
	void onLoginServiceConnected(IBinder service);

	void onBookDownloadError(Context context, Book book, Throwable error);

	void openContentSearch(Context context, Intent intent, int requestCode);
}
