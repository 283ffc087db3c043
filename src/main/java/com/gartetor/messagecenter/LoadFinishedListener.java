/*
 * Message listener that tells the given MessageListFragment its load has ended whenever messages
 * are updated.
 */
package com.gartetor.messagecenter;

class LoadFinishedListener implements MessageListener {
    final MessageListFragment fragment;
    LoadFinishedListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onMessageUpdated() {
        fragment.onLoadEnd();
    }
}
