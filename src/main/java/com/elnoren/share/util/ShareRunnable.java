/*
 * Runnable that hands its stored context and ShareInfo to ShareUtil's sharer when run.
 */
package com.elnoren.share.util;

import android.content.Context;

import com.elnoren.share.model.ShareInfo;

/* package */final class ShareRunnable implements Runnable {

    ShareRunnable(Context context, ShareInfo info) {
        this.context = context;
        this.info = info;
    }

    final Context  context;
    final ShareInfo info;

    @Override
    public void run() {
        ShareUtil.sharer.share(context, info);
    }

}
