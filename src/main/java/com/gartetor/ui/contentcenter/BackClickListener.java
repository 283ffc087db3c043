/*
 * Sends a tap on the title bar's back button to the host activity's back handling, as if the back
 * key were pressed.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChannelListFragment fragment;

    BackClickListener(final ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
