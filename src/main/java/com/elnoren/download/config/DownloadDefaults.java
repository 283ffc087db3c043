/*
 * Holds one shared default, the log level, set to 1.
 */
package com.elnoren.download.config;

public class DownloadDefaults {
    public static int LOG_LEVEL = 1;
}
