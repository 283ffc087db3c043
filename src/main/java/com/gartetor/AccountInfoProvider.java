/*
 * Implements the bookshelf delegate callbacks for this app: it reads user identity from UserPrefs,
 * starts the app's screens with transition animations, routes scanned text, fetches cover URLs,
 * applies saved OPDS login settings and passes download errors on. Login checks go through the
 * loginBinder field, which is set only by onLoginServiceConnected after bindLoginService connects
 * and is cleared by unbindLoginService; while it is null, ensureLoggedIn returns false. Several
 * methods cast the Context to Activity, so callers must pass an Activity or get a
 * ClassCastException.
 */
package com.gartetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.bookshelf.BookShelfDelegate;
import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.bookstore.db.LoginInfoDao;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.cache.BookDownloadRepository;
import com.gartetor.logic.BookCoverUrlTask;
import com.gartetor.school.LoginBinder;
import com.gartetor.school.LoginService;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.ContentSearchActivity;
import com.gartetor.upload.FileUploadActivity;
import com.gartetor.util.Logger;
import com.gartetor.util.StringValidator;
import com.gartetor.util.ToastUtils;
import com.google.zxing.client.android.CaptureActivity2;

import java.util.Iterator;
import java.util.List;

public class AccountInfoProvider implements BookShelfDelegate {
    
    /**
     * Tags log lines with the delegate interface's simple name rather than this class's name.
     */
    private static final String LOG_TAG = BookShelfDelegate.class.getSimpleName();
    /**
     * Null until onLoginServiceConnected receives a LoginBinder, and reset to null on unbind.
     */
    private LoginBinder loginBinder;
    /**
     * Created on the first download error and reused for later ones.
     */
    private DownloadErrorHandler errorHandler;

    @Override
    public String getUsername(Context context) {
        return UserPrefs.getUsername(context);
    }

    @Override
    public int getSchoolId(Context context) {
        return UserPrefs.getSchoolId(context);
    }

    @Override
    public String getName(Context context) {
        return UserPrefs.getName(context);
    }
    
    @Override
    public void handleContentUrl(String contentUrl) {

    }

    @Override
    public void openBookStore(Context context) {
		Intent intent = new Intent(context, BookStoreActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(com.belvoro.R.anim.slide_in_right, com.belvoro.R.anim.scale_out_left);
	}
    
    @Override
    public void startIsbnCapture(Context context) {
        Intent intent = new Intent(context, CaptureActivity2.class);
        // The extra key is matched by exact spelling, so it must stay as written to be read by the
        // capture screen.
        intent.putExtra("use_defualt_isbn_activity", true);
        ((Activity) context).startActivityForResult(intent, 991);
        ((Activity) context).overridePendingTransition(com.belvoro.R.anim.slide_in_bottom, com.belvoro.R.anim.alpha_out);
    }

    @Override
    public void handleScanResult(Context context, String text) {
        Intent intent = new Intent(context, CaptureISBNLoading.class);
        intent.putExtra("CaptureIsbn", text);
        // Cases are tried in order, so text with either prefix goes to the loading screen even if
        // it also parses as a URL or ID card.
        if (text.contains("BORROWMACHINE:") || text.contains("GEDE:")) {
            ((Activity) context).startActivityForResult(intent, 993);
        } else if (StringValidator.isUrl(text)) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(text));
            context.startActivity(urlIntent);
        } else if (StringValidator.findIdCard(text) != null) {
            // The loading screen starts only when a binder is bound and ensureLoggedIn returns
            // false; with no binder nothing happens.
            if (loginBinder != null && !loginBinder.ensureLoggedIn(context, 992)) {
                context.startActivity(intent);
            }
        } else {
            // Any text that matches none of the cases above only produces a toast.
            ToastUtils.showById(context, com.belvoro.R.string.scan_result_cannot_process);
        }
    }

    @Override
    public void openFileUpload(Context context, Intent intent) {
        intent.setClass(context, FileUploadActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(com.belvoro.R.anim.slide_in_right, com.belvoro.R.anim.scale_out_left);
    }

    @Override
    public void requestBookCover(Context context, Book book, EmptyTaskListener listener) {
        BookCoverUrlTask task = new BookCoverUrlTask();
        task.setUrlListener(listener);
        task.setBookService(BookDownloadRepository.getInstance(context));
        // The numeric ssid is turned into a String by concatenation so it can be passed as the
        // task's string parameter.
        task.execute(book.getSsid() + "");
    }

    // 按域名匹配已保存的OPDS登录信息
    @Override
    public void applyOpdsLoginInfo(Context context, String methodName) {
        // Concatenating with an empty string logs "null" instead of failing when methodName is
        // null.
        Logger.log(LOG_TAG, methodName + "");
        List<OpdsLoginInfo> opdsLoginInfoList = LoginInfoDao.getInstance(context).getAllLoginInfos();
        // The loop does not break, so when several saved entries match, the last match in the list
        // sets the shared values.
        for (Iterator<OpdsLoginInfo> iterator = opdsLoginInfoList.iterator(); iterator.hasNext();) {
            OpdsLoginInfo opdsLoginInfo = iterator.next();
            int localLoginName = opdsLoginInfo.getMain().indexOf(".");
            // The suffix starts at the first dot of the saved domain, for example "a.b.c" gives
            // ".b.c", so any methodName containing ".b.c" matches.
            if (methodName.contains(opdsLoginInfo.getMain().substring(localLoginName))) {
                // These are static fields on AppConstants, so the match changes state seen by the
                // whole app.
                AppConstants.loginSchoolId = opdsLoginInfo.getSchoolId();
                AppConstants.serBHSDomain = opdsLoginInfo.isSerBHSDomain();
            }
        }
    }

    @Override
    public boolean ensureLoggedIn(Context context, int requestCode) {
        if (loginBinder != null) {
            return loginBinder.ensureLoggedIn(context, requestCode);
        } else {
            Log.i(LOG_TAG, "loginServiceBinder == null");
            return false;
        }
    }

    @Override
    public void bindLoginService(Context context, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, LoginService.class);
        // Flags 0 means no BIND_AUTO_CREATE, so the connection only comes up if LoginService is
        // already running.
        context.bindService(intent, serviceConnection, 0);
    }

    @Override
    public void unbindLoginService(Context context, ServiceConnection serviceConnection) {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            // Cleared so later ensureLoggedIn calls return false instead of using a binder from a
            // released connection.
            loginBinder = null;
        }
    }

    @Override
    public void onLoginServiceConnected(IBinder service) {
        if (service != null && service instanceof LoginBinder) {
            loginBinder = (LoginBinder) service;
        }
    }

    @Override
    public void onBookDownloadError(Context context, Book book, Throwable error) {
        if (errorHandler == null) {
            errorHandler = new DownloadErrorHandler(this);
        }
        errorHandler.onDownloadError(context, book, error);
    }

  
	@Override
	public void openContentSearch(Context context, Intent intent, int requestCode) {
		intent.setClass(context, ContentSearchActivity.class);
		intent.putExtra("channel", 8);
		// Any requestCode of 0 or more, e.g. 0, starts for a result; -1 or lower starts without
		// one.
		if (requestCode > -1) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
		((Activity) context).overridePendingTransition(com.belvoro.R.anim.alpha_in, com.belvoro.R.anim.hold);
	}
}
