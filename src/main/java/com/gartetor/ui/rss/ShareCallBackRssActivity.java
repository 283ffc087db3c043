/*
 * Opens one shared feed article in its own screen. An article object is built from intent extras
 * and shown in a NewRssArticleFragment over the content view. The activity binds to
 * RssCloudService so that subscribing from the fragment can record history. Closing always reports
 * RESULT_OK.
 */
package com.gartetor.ui.rss;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseActivity2;
import com.gartetor.cache.RssPreferences;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.util.StringUtils;

public class ShareCallBackRssActivity extends BaseActivity2 implements
        ServiceConnection, NewRssArticleFragment.OnAddRssSubscriptionListener {

    private CloudServiceBinder cloudService;
    private final RssArticleFragment articleFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        int viewCount = intent.getIntExtra("type", -1);
        String link = intent.getStringExtra("chnlUuid");
        String channelId = intent.getStringExtra("cataId");
        String shareUrl = intent.getStringExtra("source");
        // A blank id returns before the fragment is added or the service bound, leaving an empty
        // screen that onDestroy does not unbind.
        if (StringUtils.isBlank(id)) {
            return;
        }
        RssChannelItemInfo articleInfo = new RssChannelItemInfo();
        // Extras map to fields as they stand: "type" to view count, "chnlUuid" to link, "source"
        // to share URL.
        articleInfo.setCategory(id);
        articleInfo.setViewCount(viewCount);
        articleInfo.setLink(link);
        articleInfo.setShareUrl(shareUrl);
        articleInfo.setStatus(1);
        NewRssArticleFragment fragment = NewRssArticleFragment.newInstance(id, 0, articleInfo, channelId);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(android.R.id.content, fragment);
        // Allowing state loss lets the commit proceed even if the activity's state was already
        // saved, instead of throwing.
        ft.commitAllowingStateLoss();
        // Flags 0 omit BIND_AUTO_CREATE, so the connection arrives only if the service already
        // runs.
        this.bindService(new Intent(this, RssCloudService.class), this, 0);
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (CloudServiceBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the binder makes onAddChannel skip history and onDestroy skip unbinding.
        cloudService = null;
    }

    @Override
    public int getOnItemClickPosition() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The service is unbound only while connected, so a bind that never connected is left
        // unbound.
        if (cloudService != null) {
            this.unbindService(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAddChannel(RssChannelInfo channel, String cata_Id, int mode) {
        // The current time is stored as the subscription version to mark the change.
        RssPreferences.setSubscriptionVersion(this, System.currentTimeMillis());
        if (cloudService != null) {
            cloudService.addHistory(cata_Id, channel.getUuid(), channel.getStatus(), channel.getName());
        }
    }
}
