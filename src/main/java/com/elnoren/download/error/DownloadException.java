/*
 * Base checked exception for download errors, carrying only a message.
 */
package com.elnoren.download.error;

public class DownloadException extends Exception {
	
	public DownloadException(String error) {
		super(error);
	}
}
