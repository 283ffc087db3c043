package com.gartetor.ui;

import android.webkit.WebView;

class WebAppViewerFragment$4 implements Runnable {
    final WebAppViewerFragment owner;
    final WebView webView;

    WebAppViewerFragment$4(WebAppViewerFragment owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
