/*
 * Static accessors for account and per-user values kept in SharedPreferences. Account fields such
 * as name, password, ids, phone, email, mode, profile, editability flags and uid live in the
 * "user_info" file. Counters, read markers and avatar URLs live in "gartetor" under keys that
 * embed the current school id and user name, so they follow whichever account is saved when
 * called. Passwords are stored DES-encrypted, with a flag that tells getPassword whether to
 * decrypt. Every write uses commit(), which writes synchronously on the calling thread.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.gartetor.R;
import com.gartetor.cache2.CacheManager;
import com.gartetor.util.CryptoUtils;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;

public class UserPrefs {

	/**
	 * These are the values setMode stores under "mode". getMode returns -1 when none has been
	 * stored.
	 */
	public static int MODE_LOGIN_REQUIRED = 0;
	public static int MODE_AUTO_LOGIN = 1;
	public static int MODE_LOGGED_IN = 2;

	/**
	 * The DES key shared by every password write and by getPassword; changing it leaves previously
	 * saved passwords unreadable.
	 */
	private static String key = "YOUR_KEY";

	/**
	 * Writes the user name and encrypted password and sets the encryption flag, leaving the ids,
	 * phone and email as they are.
	 */
	public static void saveCredentials(Context context, String username,
			String password) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String encryptedPassword = CryptoUtils.encryptDes(password, key);
		prefs.edit().putString("username", username)
				.putString("password", encryptedPassword)
				.putBoolean("encryptedPassword", true).commit();
	}

	/**
	 * Stores the whole account in one commit. The phone is kept as a long, so a caller holding
	 * text must parse it first.
	 */
	public static void saveUserInfo(Context context, String username,
			String password, int areaId, int schoolId, long phone, String email) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String encryptedPassword = CryptoUtils.encryptDes(password, key);
		prefs.edit().putString("username", username)
				.putString("password", encryptedPassword)
				.putInt("areaid", areaId).putInt("schoolid", schoolId)
				.putLong("phone", phone).putString("email", email)
				.putBoolean("encryptedPassword", true).commit();
	}

	/**
	 * Works like saveUserInfo but leaves the stored area and school ids unchanged.
	 */
	public static void saveAccount(Context context, String username,
			String password, long phone, String email) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String encryptedPassword = CryptoUtils.encryptDes(password, key);
		prefs.edit().putString("username", username)
				.putString("password", encryptedPassword).putLong("phone", phone)
				.putString("email", email)
				.putBoolean("encryptedPassword", true).commit();
	}

	public static void setAreaId(Context context, int id) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		prefs.edit().putInt("areaid", id).commit();
	}

	public static void setSchoolId(Context context, int id) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		prefs.edit().putInt("schoolid", id).commit();
	}

	public static void setVersion(Context context, String version) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		prefs.edit().putString("version", version).commit();
	}

	/**
	 * LoginHandler writes MODE_LOGGED_IN after a successful login. LoginThread writes
	 * MODE_LOGIN_REQUIRED when a login needs more details but has no Activity.
	 */
	public static void setMode(Context context, int mode) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		prefs.edit().putInt("mode", mode).commit();
	}

	public static String getVersion(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		return prefs.getString("version", "");
	}

	public static String getUsername(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Defaults to "guest" when no user is saved, and that default also appears in every
		// per-user key built from this name.
		return prefs.getString("username", "guest");
	}

	public static String getPassword(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Without the encryptedPassword flag, the stored text is returned as it is. With the flag,
		// it is DES-decrypted with key. If no password is saved, the result is "".
		boolean encryptedPassword = prefs.getBoolean("encryptedPassword", false);
		String password = prefs.getString("password", "");
		if (encryptedPassword) {
			return CryptoUtils.decryptDes(password, key);
		} else {
			return password;
		}
	}

	public static int getAreaId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Falls back to the area_id string resource parsed as an integer. A non-numeric resource
		// makes Integer.valueOf throw a NumberFormatException.
		return prefs.getInt("areaid",
				Integer.valueOf(context.getResources().getString(R.string.area_id)));
	}

	public static int getSchoolId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Falls back to the school_id resource in the same way. LoginDialogClickListener treats -1
		// as no school.
		return prefs.getInt("schoolid", Integer.valueOf(context.getResources()
				.getString(R.string.school_id)));
	}

	public static int getMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		return prefs.getInt("mode", -1);
	}

	public static long getPhone(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// -1 means no phone has been saved.
		return prefs.getLong("phone", -1);
	}

	public static boolean isPhoneEditable(Context context) {
		// Each editability flag defaults to true until a login stores the server's value.
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("phoneEditable", true);
	}

	public static String getEmail(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("email", "");
	}

	public static boolean isEmailEditable(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("emailEditable", true);
	}

	public static String getName(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("name", "");
	}

	public static boolean isNameEditable(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("nameEditable", true);
	}

	public static String getSchool(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("school", "");
	}

	public static boolean isSchoolEditable(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("schoolEditable", true);
	}

	public static String getUid(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("uid", "");
	}

	/**
	 * LoginThread fills these profile setters from the login result after each successful login.
	 */
	public static void setSchool(Context context, String school) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("school", school).commit();
	}

	public static void setSchoolEditable(Context context, boolean editable) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putBoolean("schoolEditable", editable).commit();
	}

	public static void setName(Context context, String nickname) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("name", nickname).commit();
	}

	public static void setNameEditable(Context context, boolean editable) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putBoolean("nameEditable", editable).commit();
	}

	public static void setEmail(Context context, String email) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("email", email).commit();
	}

	public static void setEmailEditable(Context context, boolean editable) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putBoolean("emailEditable", editable).commit();
	}

	public static void setPhone(Context context, long phone) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putLong("phone", phone).commit();
	}

	public static void setPhoneEditable(Context context, boolean editable) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putBoolean("phoneEditable", editable).commit();
	}

	public static void setUid(Context context, String uid) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).commit();
	}

	public static String getFeedbackLastLoadId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		// The key embeds the school id and user name. For example, school 12 with no saved user
		// gives "feedback_last_load_id_12_guest", so each account on each school keeps its own
		// marker.
		return prefs.getString(
				"feedback_last_load_id_" + getSchoolId(context) + "_"
						+ getUsername(context), "");
	}

	public static void setFeedbackLastLoadId(Context context, String tid) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		prefs.edit()
				.putString(
						"feedback_last_load_id_" + getSchoolId(context) + "_"
								+ getUsername(context), tid).commit();
	}

	public static int getUnreadMessageCount(Context context) {
		// Ids of 0 or below become empty segments. For example, area 3, school 0 and uid "u1" give
		// "message_center_un_read_msg_count_3__u1".
		String areaId = getAreaId(context) > 0 ? ("" + getAreaId(context))
				: "";
		String schoolId = getSchoolId(context) > 0 ? ("" + getSchoolId(context))
				: "";
		String uid = getUid(context) == null ? "" : getUid(context);
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		return prefs.getInt("message_center_un_read_msg_count_" + areaId + "_"
				+ schoolId + "_" + uid, 0);
	}

	/**
	 * Builds the key exactly as getUnreadMessageCount does, so a count written here is the one
	 * read back there.
	 */
	public static void setUnreadMessageCount(Context context, int count) {
		String areaId = getAreaId(context) > 0 ? ("" + getAreaId(context))
				: "";
		String schoolId = getSchoolId(context) > 0 ? ("" + getSchoolId(context))
				: "";
		String uid = getUid(context) == null ? "" : getUid(context);
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		prefs.edit()
				.putInt(
						"message_center_un_read_msg_count_" + areaId + "_"
								+ schoolId + "_" + uid, count).commit();
	}

	public static int getFeedbackUnreadCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		// Keyed by school id and user name only, unlike the message-center count, which also uses
		// the area and uid.
		return prefs.getInt(
				"feedback_un_read_msg_count_" + getSchoolId(context) + "_"
						+ getUsername(context), 0);
	}

	public static void setFeedbackUnreadCount(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		prefs.edit()
				.putInt(
						"feedback_un_read_msg_count_" + getSchoolId(context)
								+ "_" + getUsername(context), count).commit();
	}

	public static int getReadMarkFailedId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		// Returns 0 when no failed id is recorded for this school and user.
		return prefs.getInt("read_mark_failed_id_" + getSchoolId(context) + "_"
				+ getUsername(context), 0);
	}

	public static void setReadMarkFailedId(Context context, int id) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		prefs.edit()
				.putInt(
						"read_mark_failed_id_" + getSchoolId(context) + "_"
								+ getUsername(context), id).commit();
	}

	public static String getUserMiniAvatar(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		// Returns "" when unset, which LoginThread compares against the server's URL.
		return prefs.getString(
				"user_mini_avatar_" + getSchoolId(context) + "_"
						+ getUsername(context), "");
	}

	public static void setUserMiniAvatar(Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		prefs.edit()
				.putString(
						"user_mini_avatar_" + getSchoolId(context) + "_"
								+ getUsername(context), url).commit();
	}

	public static String getUserAvatar(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		return prefs.getString(
				"user_avatar_" + getSchoolId(context) + "_"
						+ getUsername(context), "");
	}

	public static void setUserAvatar(Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		prefs.edit()
				.putString(
						"user_avatar_" + getSchoolId(context) + "_"
								+ getUsername(context), url).commit();
	}

	public static String getAvatarFilePath(Context context) {
		// Without mounted external storage the path is "". A File built from "" does not exist, so
		// LoginThread deletes nothing.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}

		File imageDir = CacheManager.getInstance().getDir("images");
		if (!imageDir.exists()) {
			// Creates the images cache directory on first use, so callers can write straight to
			// the returned path.
			imageDir.mkdirs();
		}
		// The file name uses the URL-encoded user name, so characters such as '/' cannot add path
		// segments. For example, school 12 with no saved user gives avatar_12_guest.jpg.
		return new File(imageDir, "avatar_" + getSchoolId(context) + "_"
				+ getEncodedUsername(context) + ".jpg").toString();
	}

	public static String getMiniAvatarFilePath(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return "";
		}

		File imageDir = CacheManager.getInstance().getDir("images");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		// Uses the same scheme with the avatar_mini_ prefix, so the two images of one account
		// never share a file.
		return new File(imageDir, "avatar_mini_" + getSchoolId(context) + "_"
				+ getEncodedUsername(context) + ".jpg").toString();
	}

	public static void setLoginResult(Context context, String result) {
		SharedPreferences prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		prefs.edit().putString("loginResultStr", result).commit();
	}

	public static String getEncodedUsername(Context context) {
		String username = getUsername(context);
		// getUsername already defaults to "guest", so this branch covers a saved empty name.
		if (StringUtils.isEmpty(username)) {
			username = "guest";
		}
		try {
			// If encoding throws, the unencoded name is returned.
			username = URLEncoder.encode(username, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return username;
	}

}
