package com.gartetor.ui;

import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.BookResponse;

class WebAppViewerFragment$1 extends PathHandler {
    final WebAppViewerFragment owner;

    WebAppViewerFragment$1(WebAppViewerFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void proccesPathResponse(String path, BookResponse response) {
    }
}
