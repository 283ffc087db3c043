package com.gartetor.ui;

import android.content.DialogInterface;

class WebAppViewerFragment$8 implements DialogInterface.OnClickListener {
    final WebAppViewerFragment owner;

    WebAppViewerFragment$8(WebAppViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openBookShelf();
    }
}
