package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.gartetor.util.Logger;

   public class WebAppViewerFragment$WebAppClientCallback extends WebClientListener
    {
        final WebAppViewerFragment owner;

        public WebAppViewerFragment$WebAppClientCallback(WebAppViewerFragment owner)
        {
            super();
            this.owner = owner;
        }

        @Override
        public void onOverridUrlLoading(WebView view, String url)
        {
            if (url.startsWith("jsbridge://"))
            {
                if (url.contains("NotificationReady"))
                    view.loadUrl("javascript:jsBridge.setDevice('android')");
            }
            else if (url.startsWith("tel:"))
            {
                owner.callPhone(url);
            }
            else if (url.startsWith("mailto:"))
            {
                view.loadUrl(url);
            }
            else if (url.startsWith("imgclick"))
            {
                owner.openRssImage(url);
            }
            else
            {
                view.loadUrl(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            if (owner.uploadService != null)
                owner.uploadService.resetUploads();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            owner.onPageFinished(view, url);
        }

        
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.log("received error errorCode=%d, decripiton=%s, failingUrl=%s",errorCode,description,failingUrl);
			
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Logger.log("received SSL erroe : "+error);
			
		}
    }
