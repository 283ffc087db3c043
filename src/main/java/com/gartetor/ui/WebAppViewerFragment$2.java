package com.gartetor.ui;

import android.view.View;

class WebAppViewerFragment$2 implements View.OnClickListener {
    final WebAppViewerFragment owner;

    WebAppViewerFragment$2(WebAppViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.canGoBack()) {
            owner.goBack();
        } else {
            owner.getActivity().onBackPressed();
        }
    }
}
