/*
 * Completion listener for the web app save task. When the task finishes, the adapter's
 * ResourceActionListener, if set, is told the web app was subscribed, using the keyword the
 * adapter holds at that moment.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.WebAppInfo;

class WebAppSubscribeTask extends EmptyTaskListener {

    final ResourceAddClickListener owner;
    final WebAppInfo info;

    WebAppSubscribeTask(ResourceAddClickListener owner, WebAppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onPostExecute(Object data) {
        if (this.owner.owner.listener != null) {
            this.owner.owner.listener.onResourceSubscribed(this.owner.owner.keyword, this.info);
        }
    }

}
