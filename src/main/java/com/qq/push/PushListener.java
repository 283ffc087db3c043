/*
 * Callbacks that PushManager forwards push events to: a registration token, a registration error
 * code, a text message, and a clicked notification with its custom content.
 */
package com.qq.push;

import android.content.Context;

public interface PushListener {

	public void onToken(Context context, String token);

	public void onRegisterError(Context context, int errorCode);

	public void onText(Context context, String message);

	public void onClicked(Context context, String title, String content, String customContent);

}
