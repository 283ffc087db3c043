/*
 * Holds app-wide feature switches and settings as public static, non-final fields, so any code can
 * read or reassign them at runtime and every reader sees the latest value. Initial values here are
 * defaults; fields without an initializer start as false or null.
 */
package com.gartetor;

/**
 * APP配置控制选项
 * 
 */
public class AppConfig {

	public static boolean IS_CXFX = true;
	public static boolean                        IS_SHOW_CLOUDLIB              = false;
	public static boolean                        IS_SHOW_CHAOXINGFAXIAN        = true;
	public static boolean                        IS_SHOW_MYCOLLECT             = true;
	public static boolean						 IS_SHOW_COURSE_TELECAST       = true;
	public static boolean                        IS_SHOW_COURSEWARE_DOWNLOAD   = false;
	public static boolean                        NEED_CHECK_COURSEWARE_3G_FLAG = true;
	public static boolean                        IS_SHOW_DISCOVER              = true;
	public static boolean                        IS_SHOW_LITERATURES           = true;
	public static boolean                        IS_SHOW_DISCOVERY_LITERATURES = true;
	public static boolean                        IS_SHOW_FIND                  = false;
	public static boolean                        IS_SHOW_COURSE_LIVE           = true;
	/**
	 * An int rather than a flag, so code reading it can pick among more than two modes.
	 */
	public static int                            BROWSER_MODE                  = 1;
	public static boolean                        IS_SHOW_NAVIGATION            = false;
	public static boolean                        IS_USE_MOBILE_VIDEO           = false;
	public static boolean                        IS_SHOW_EXTRA_ENTRY           = false;
	
	/**
	 * These URL strings stay null until something assigns them, so readers must handle null.
	 */
	public static String  VERSION_UPDATE;
	
    public static String STUDY_SPACE_LOGIN_URL;
    
    public static String DEFAULT_STUDY_SPACE_LOGIN_URL;
    
	public static String GUIDE_READING_URL;
	
	public static boolean IS_CUSTOM_STUDY_SPACE;

	/**
	 * Booleans in this group with no initializer start as false; the rest start true.
	 */
	public static boolean customization;
	public static boolean enableAppUpdate = true;
	public static boolean enableAdHelper = true;
	public static boolean showCheckUpdate = true;
	public static boolean defaultShelfTab;
	public static boolean fullScreen;
	public static boolean slideScreen;
	public static boolean duxiuTheme;
	public static boolean newhandGuideEnabled = true;
	public static boolean searchEnabled = true;
	public static boolean showHomeButton;
	public static boolean showEmailContact = true;
	public static boolean showShare = true;
	public static boolean showAddress = true;
	/**
	 * The action strings start as null and need to be assigned before any code uses them.
	 */
	public static String loadNextPageAction;
	public static String notifyDataAction;
	public static String loginAction;
	public static String schoolDistrictAction;
	public static String schoolSetupAction;
}
