/*
 * Relays the result of a RennExecutor request back to its owning fragment.
 */
package com.gartetor.fragment;

import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

class ShareCallback implements RennExecutor.CallBack {


    final ShareToWeiboFragment owner;

    ShareCallback(ShareToWeiboFragment instance) {
        owner = instance;
    }

    @Override
    public void onSuccess(RennResponse response) {
        owner.onShareFinished();
    }

    /**
     * Failure takes the same path as success, so the owner cannot tell the two apart here.
     */
    @Override
    public void onFailed(String errorCode, String errorMessage) {
        owner.onShareFinished();
    }

}
