/*
 * Bridges the push SDK to the app through one shared instance that holds at most one PushListener.
 * register and unregister call the SDK. The notify methods are invoked from the push receiver and
 * forward each event to the listener that is set at that moment.
 */
package com.qq.push;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class PushManager {

	private PushListener listener;

	/**
	 * Created eagerly when the class loads, and the private constructor allows no other instance.
	 */
	private static PushManager instance = new PushManager();

	private PushManager() {

	}

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * Registers with the SDK and then starts its push service through an explicit Intent built on
	 * the application context.
	 */
	public void register(Context context) {
		XGPushManager.registerPush(context);
		Intent service = new Intent(context.getApplicationContext(), XGPushService.class);
		context.startService(service);
	}

	public void unregister(Context context) {
		XGPushManager.unregisterPush(context);
	}

	/**
	 * Like the other notify methods, this does nothing when no listener is set, so events that
	 * arrive before setListener are lost.
	 */
	public void notifyToken(Context context, String token) {
		if (listener != null) {
			listener.onToken(context, token);
		}
	}

	public void notifyRegisterError(Context context, int errorCode) {
		if (listener != null) {
			listener.onRegisterError(context, errorCode);
		}
	}

	public void notifyClicked(Context context, String title, String content, String customContent) {
		if (listener != null) {
			listener.onClicked(context, title, content, customContent);
		}
	}

	public void notifyText(Context context, String message) {
		if (listener != null) {
			listener.onText(context, message);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops all forwarding.
	 */
	public void setListener(PushListener listener) {
		this.listener = listener;
	}
}
