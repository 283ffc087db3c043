/*
 * Static helpers that read and write the private "push_shared_data" preferences file, with each
 * setter committing synchronously.
 */
package com.gartetor.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {

	public static void saveToken(Context context, String token) {
		SharedPreferences sp = context.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The token is stored under "token" and can be read back with getString.
		editor.putString("token", token);
		editor.commit();
	}
	
	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE);
		// A missing key returns an empty string, not null.
		return sp.getString(key, "");
	}
	
	public static void saveInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE);
		// A missing key reads as true, so flags that were never saved count as set.
		return sp.getBoolean(key, true);
	}
	
}
