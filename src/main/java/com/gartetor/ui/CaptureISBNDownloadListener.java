/*
 * Download callback for the ISBN capture screen. Start is only logged. Completion sends a
 * broadcast with action com.belvoro.opds.downloaded, so receivers registered for that action can
 * react.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.util.Log;

import com.elnoren.document.Book;
import com.elnoren.download.BaseDownloadListener;

class CaptureISBNDownloadListener extends BaseDownloadListener {
    final CaptureISBNLoading loading;
    Book book;
    
    public CaptureISBNDownloadListener(final CaptureISBNLoading outer, final Book book) {
        super();
            
        this.loading = outer;
        this.book = book;
    }

    @Override
    public void onStart(String Url) {
        Log.d("wsg","onStart()");
    }

    @Override
    public void onComplete(String Url) {
        Intent intent = new Intent();
        intent.setAction("com.belvoro.opds.downloaded");
        // The loading screen is the Context that sends the broadcast.
        loading.sendBroadcast(intent);
    }
}
