/*
 * Holds two shared string constants: a fully qualified service class name and an action name for a
 * cover-finished event.
 */
package com.elnoren.download.config;

public class DownloadActions {
	public static String DOWNLOAD_SERVICE_CLASS = "com.elnoren.download.service.DownloadService";
	
	public static String COVER_FINISHED_ACTION = "com.elnoren.download.COVER_FINISHED";
	
}
