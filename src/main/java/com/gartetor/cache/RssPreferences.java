/*
 * Keeps small app state in the private SharedPreferences file "rss_shared_data": subscription and
 * favorite version numbers, a version name to ignore, the chosen theme style, and two one-way
 * flags for moved covers. Each setter writes one key with commit(), which saves synchronously, and
 * its boolean result is dropped. Each getter reads the same key with a fixed default.
 */
package com.gartetor.cache;

import android.content.Context;

import com.gartetor.document.ThemeStyle;

public class RssPreferences {
	
	public static void setSubscriptionVersion(Context context, long curversion) {
		context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).edit()
		.putLong("subscription_version", curversion).commit();
	}

	/**
	 * Returns 0 until setSubscriptionVersion has stored a value; getFavoriteVersion behaves the
	 * same for its own key.
	 */
	public static long getSubscriptionVersion(Context context) {
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).getLong("subscription_version", 0);
	}
	
	public static void setFavoriteVersion(Context context, long version) {
		context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).edit()
		.putLong("favorite_version", version).commit();
	}
	
	public static long getFavoriteVersion(Context context) {
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).getLong("favorite_version", 0);
	}
	
	public static void setIgnoreVersionName(Context context, String version) {
		context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).edit()
		.putString("ignore_version_name", version).commit();
	}
	
	public static String getIgnoreVersionName(Context context) {
		// Returns the empty string when no name has been stored.
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).getString("ignore_version_name", "");
	}
	
	public static void setMyStyle(Context context, int style) {
		context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).edit()
		.putInt("my_style", style).commit();
	}
	
	public static int getMyStyle(Context context) {
		// Falls back to ThemeStyle.defaultStyle when no style has been saved.
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).getInt("my_style",
				ThemeStyle.defaultStyle);
	}
	
	/**
	 * Only ever stores true, and nothing here resets it, so once marked the flag stays set; the
	 * OPDS flag below works the same way.
	 */
	public static void markMySiteCoverMoved(Context context) {
		context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).edit().putBoolean("my_site_cover_moved", true).commit();
	}
	
	public static boolean isMySiteCoverMoved(Context context) {
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).getBoolean("my_site_cover_moved", false);
	}
	
	
	public static void markOpdsCoverMoved(Context context) {
		context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).edit().putBoolean("opds_cover_moved", true).commit();
	}
	
	public static boolean isOpdsCoverMoved(Context context) {
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE).getBoolean("opds_cover_moved", false);
	}
}
