package com.elnoren.bookshelf.wifi;

import java.io.IOException;

/**
 * Thrown when an upload ends before the expected number of bytes has arrived.
 */
class UploadException extends IOException {
    final WifiFileServer owner;
    String detail;

    public UploadException(WifiFileServer wifiFileServer,String detail) {
    	this.owner=wifiFileServer;
    	this.detail=detail;
	}
}
