// Stand-in for the Tencent XG push SDK (not served by Maven Central): the receiver base the app extends; the manifest registers the
// app's receiver for com.tencent.android.tpush.action.PUSH_MESSAGE and com.tencent.android.tpush.action.FEEDBACK.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final int SUCCESS = 0;

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	@Override
	public final void onReceive(Context context, Intent intent) {
		int errorCode = intent.getIntExtra("error_code", SUCCESS);
		switch (intent.getIntExtra("type", 0)) {
		case XGPushManager.TYPE_REGISTER:
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
			break;
		case XGPushManager.TYPE_UNREGISTER:
			onUnregisterResult(context, errorCode);
			break;
		case XGPushManager.TYPE_TEXT:
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
			break;
		case XGPushManager.TYPE_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msg_id", 0),
					intent.getStringExtra("title"), intent.getStringExtra("content"),
					intent.getIntExtra("notification_action_type", 0), intent.getStringExtra("activity")));
			break;
		case XGPushManager.TYPE_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0),
					intent.getStringExtra("title"), intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
			break;
		default:
			break;
		}
	}

}
