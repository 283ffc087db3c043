/*
 * Passes weibo service events to the fragment: account changes trigger a refresh, and a finished
 * share ends the share as ShareCallback does.
 */
package com.gartetor.fragment;

import com.gartetor.weibo.WeiboServiceListener;

class WeiboStateListener implements WeiboServiceListener {


    final ShareToWeiboFragment owner;

    WeiboStateListener(ShareToWeiboFragment instance) {
        owner = instance;
    }

    @Override
    public void onAccountsChanged() {
        owner.refreshAccounts();
    }

    @Override
    public void onShareComplete() {
        owner.onShareFinished();
    }

}
