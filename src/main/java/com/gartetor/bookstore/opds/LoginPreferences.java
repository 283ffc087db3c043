/*
 * Saves a username and password to a private SharedPreferences file under two fixed keys,
 * overwriting any earlier values.
 */
package com.gartetor.bookstore.opds;

import android.content.Context;

public class LoginPreferences {

  public static String siteName = "书仓";
 
  private static String prefsName = "opds_shucang_login_info";

  private static String usernameKey = "username";

  private static String passwordKey = "passwd";
 
  public static void saveCredentials(Context context, String username, String password)  {
	  // commit writes to storage on the calling thread before returning.
	  context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
    	.putString(usernameKey, username)
    	.putString(passwordKey, password)
    	.commit();
  }

}
