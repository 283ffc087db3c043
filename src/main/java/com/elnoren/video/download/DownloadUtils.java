/*
 * Formats an integer progress as a percent label, so 42 becomes 42%.
 */
package com.elnoren.video.download;

public class DownloadUtils {

	public static String formatStatus(int progress) {
		return progress + "%";
	}
}
