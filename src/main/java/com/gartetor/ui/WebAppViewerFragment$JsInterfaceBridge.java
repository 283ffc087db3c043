package com.gartetor.ui;

import android.util.Log;
import android.webkit.JavascriptInterface;

   public class WebAppViewerFragment$JsInterfaceBridge
    {
        final WebAppViewerFragment owner;

        public WebAppViewerFragment$JsInterfaceBridge(WebAppViewerFragment owner)
        {
            this.owner = owner;
        }

        @JavascriptInterface
        public void postNotification(final String name, final String value)
        {
            Log.i(WebAppViewerFragment.TAG, name);
            owner.getActivity().runOnUiThread(new WebAppViewerFragment$DealNotificationRunnable(owner, name, value));
        }

    }
