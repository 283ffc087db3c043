package com.gartetor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartetor.weixin.WxClientApi;

import java.net.URL;

class WebAppViewerFragment$6 implements Runnable {
    final WebAppViewerFragment owner;
    final boolean isAppInfo;
    final boolean isFriends;

    WebAppViewerFragment$6(WebAppViewerFragment owner, boolean z, boolean z2) {
        this.owner = owner;
        this.isAppInfo = z;
        this.isFriends = z2;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(owner.shareParams.getImageUrl()).openStream());
            final Bitmap thumb = bitmap;
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap scaled = null;
                    if (thumb != null) {
                        scaled = Bitmap.createScaledBitmap(thumb, 50, 50, true);
                        thumb.recycle();
                    }
                    if (isAppInfo) {
                        if (owner.wxClient == null) {
                            owner.wxClient = WxClientApi.getInstance(owner.getActivity().getApplicationContext());
                        }
                        owner.wxClient.sendWebPage(owner.shareParams.getText(), owner.shareParams.getTitle(), scaled, owner.shareParams.getSummary(), isFriends);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
