/*
 * Holds app-wide static settings: storage directory paths built under the external storage root
 * and intent action strings, all public mutable statics that other code reads directly.
 */
package com.elnoren.video.common;

import android.content.Context;
import android.os.Environment;

public class VideoConfig {
	
	public static boolean debugMode = false;

	public static String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Ends with a slash so file names can be appended directly.
	 */
	public static String videoDir = externalDir + "/ssvideo/";

	public static String coverDir = externalDir + "/covers/";

	public static String actionPlayVideo = "com.elnoren.video.action.PLAY_VIDEO";

	public static String actionDownloadVideo = "com.elnoren.video.action.DOWNLOAD_VIDEO";

	public static String actionPlayAudio = "com.elnoren.video.action.PLAY_AUDIO";
	
	public static void init(Context ctx){
	}
}
