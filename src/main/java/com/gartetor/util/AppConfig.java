/*
 * Holds settings as public static fields with defaults, which any code in the process can read or
 * overwrite without synchronization.
 */
package com.gartetor.util;

public class AppConfig {
    public static int environment = 1;
    public static String sessionToken = "";
    public static String userAgent = "";
    public static String appVersionName;
    public static String appChannel;
    public static int errorCode = -1;
	public static String searchPackage = "com.gartetor.search";
}
