/*
 * Holds program-wide settings as public static fields that other code reads and assigns directly;
 * the values below apply until reassigned.
 */
package com.gartetor.scholarship;

public class ScholarshipConfig {

	public static boolean enabled = false;
	
	public static int pageSize = 6;
	
	public static int[] pageIndexes = {0,1,2,3,4,5};
	
	public static int[] tabIndexes = {0,1,2,3,4,5};
	
	public static boolean forceRefresh = false;
	
	public static boolean showCover = true;
	
	public static boolean showToolbar = true;
	
	public static boolean showThumbnail = true;
	
	public static boolean autoSave = true;
	
	/**
	 * Starts null, unlike the other fields, which all have defaults.
	 */
	public static String sharedTitle;
	
}
