/*
 * Subtype of DownloadException that only forwards its message, so catching the base type also
 * catches it.
 */
package com.elnoren.download.error;

public class DownloadStateException extends DownloadException {

	public DownloadStateException(String error) {
		super(error);
	}
}
