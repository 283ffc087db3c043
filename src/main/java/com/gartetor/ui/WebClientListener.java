/*
 * Declares the callbacks a web client reports to. URL override, page start and finish, load errors
 * and SSL errors are abstract, so each implementation must supply them.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public abstract class WebClientListener {

    /**
     * Returns void, so it cannot tell the caller whether the load was taken over.
     */
    public abstract void onOverridUrlLoading(WebView view, String url);
    
    public abstract void onPageStarted(WebView view, String url, Bitmap favicon);
    
    public abstract void onPageFinished(WebView view, String url);
    
    public abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    
    public abstract void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    /**
     * Optional hook, and the default ignores history updates.
     */
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload){
        
    }

}
