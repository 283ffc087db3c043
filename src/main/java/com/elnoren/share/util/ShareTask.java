/*
 * Thread that resolves the share url and then posts the share. Given a params list, it appends
 * productId and shareId pairs, builds the url from them, and clears info's params so getText stops
 * deriving text from them; otherwise it resolves the url from the given text. Only a non-null url
 * is stored as info's text and shared.
 */
package com.elnoren.share.util;

import android.content.Context;

import com.elnoren.share.ShareConfig;
import com.elnoren.share.model.ShareInfo;
import com.gartetor.util.AppConfig;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ShareTask extends Thread {

    ShareTask(List params, Context context, ShareInfo info, String url) {
        this.params = params;
        this.context = context;
        this.info = info;
        this.text = url;
    }

    final List         params;
    final Context      context;
    final String       text;
    final ShareInfo    info;

    @Override
    public void run() {
        String url = null;
        if (params != null) {
            params.add(new BasicNameValuePair("productId", AppConfig.environment + ""));
            params.add(new BasicNameValuePair("shareId", ShareConfig.shareId + ""));
            url = ShareUtil.getShareUrlFromParams(params, context, info.getChannel());
            info.setParams(null);
        } else {
            url = ShareUtil.getShareUrl(text, context, info.getChannel());
        }

        if (url != null) {
            info.setText(url);
            ShareUtil.postShare(context, info);
        }
    }

}
