/*
 * Receives text relayed by PushManager.onText, and type-1 custom push messages from clicked
 * notifications.
 */
package com.gartetor.push;

import android.content.Context;

public interface PushCallback {

	public void onPushToken(Context context, String token);
	public void onPushMessage(Context context, String title, String content, String customContent);
	
}
