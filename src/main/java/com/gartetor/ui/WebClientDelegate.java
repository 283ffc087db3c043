/*
 * Adapts WebClientListener callbacks to WebViewerActivity by forwarding each event unchanged to
 * the matching handle method. Subclasses of the activity can change web behaviour by overriding
 * those methods. onUpdateVisitedHistory is not overridden and keeps its empty base body.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

class WebClientDelegate extends WebClientListener {
	
	final WebViewerActivity activity;
	
	WebClientDelegate(WebViewerActivity activity){
		this.activity=activity;
	}

	@Override
	public void onOverridUrlLoading(WebView view, String url) {
		// The activity's default loads the URL in the same view.
		activity.handleUrlLoading(view, url);
	}
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
		activity.handlePageStarted(view, url, favicon);
    }
    
    @Override
    public void onPageFinished(WebView view, String url){
    	activity.handlePageFinished(view, url);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
    	activity.handleReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
    	activity.handleSslError(view, handler, error);
    }
	   
}
