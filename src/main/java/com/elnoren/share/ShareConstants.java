/*
 * URI prefix for share links, held in a mutable static string.
 */
package com.elnoren.share;

public class ShareConstants {
	public static String uriPrefix = "lanxi://share?";
}
