/*
 * Process-wide static version and update details, shared by every caller without locking.
 */
package com.elnoren.document;

/**
 * 本地与服务器的版本信息.
 */
public class Global {

	public static int localVersion;
	public static String localVerName;
	public static int serverVersion;
	public static String verName;
	public static String updateInfo;
	public static String downloadUrl;
	public static boolean isForcedUpdate;
}
