/*
 * Subtype of DownloadException that only forwards its message, so catching the base type also
 * catches it.
 */
package com.elnoren.download.error;

public class DownloadFormatException extends DownloadException {

	public DownloadFormatException(String error) {
		super(error);
	}

}
