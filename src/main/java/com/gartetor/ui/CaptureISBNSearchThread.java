/*
 * Background thread that hands one search result to the loading screen's searchDownloader to save.
 * Launch it with start() rather than run() so the save stays off the caller's thread.
 */
package com.gartetor.ui;

import com.gartetor.document.SearchResultInfo;

class CaptureISBNSearchThread extends Thread {
    final CaptureISBNLoading loading;
    final SearchResultInfo info;

    CaptureISBNSearchThread(
        final CaptureISBNLoading loading, 
        final SearchResultInfo info) {
        super();
            
        this.loading = loading;
        this.info = info;
    }
    
    @Override
    public void run() {
          loading.searchDownloader.save(info);
    }
}
