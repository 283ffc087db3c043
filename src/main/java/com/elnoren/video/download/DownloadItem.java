/*
 * Minimal contract for a download entry: it exposes its video id.
 */
package com.elnoren.video.download;

public interface DownloadItem {
	String getVideoId();
}
