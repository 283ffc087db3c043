/*
 * Public mutable prefixes for portal read and download actions, each ending in a URL parameter.
 */
package com.gartetor;

public class UrlConstants {
    public static String readUrlPrefix = "http://m.portal.example/mobilelibraryactions?action=read&readurl=";
    public static String downloadUrlPrefix = "http://m.portal.example/mobilelibraryactions?action=download&downurl=";
}
