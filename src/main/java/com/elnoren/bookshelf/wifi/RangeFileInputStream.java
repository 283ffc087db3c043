package com.elnoren.bookshelf.wifi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class RangeFileInputStream extends FileInputStream {
	final WifiFileServer owner;
	final long remaining;

	RangeFileInputStream(WifiFileServer server, File file, long remaining) throws FileNotFoundException {
		super(file);
		this.owner = server;
		this.remaining = remaining;
	}

	/**
	 * Calculates remaining number of bytes to read (to satisfy range).
	 *
	 * @return Remaining number of bytes.
	 */
	@Override
	public int available() {
		return (int) this.remaining;
	}
}
