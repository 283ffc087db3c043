/*
 * Receives callbacks from the push SDK and turns them into app actions and log lines. A displayed
 * notification is copied into a PushMessage and stored through NotificationStore. A successful
 * registration hands the token to PushManager, and a failed one hands over the error code. Text
 * messages and clicked notifications are also forwarded to PushManager, which passes them on to
 * its listener. Unregister and tag results are only logged.
 */
package com.qq.xg.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.push.PushManager;
import com.qq.xg.db.NotificationStore;
import com.qq.xg.model.PushMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver  extends XGPushBaseReceiver{

	private static final String LOG_TAG = "TPushReceiver";

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		// Nothing is stored unless both the context and the result are present.
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		PushMessage message = new PushMessage();
		message.setMsgId(notifiShowedRlt.getMsgId());
		message.setTitle(notifiShowedRlt.getTitle());
		message.setContent(notifiShowedRlt.getContent());
		message.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		message.setActivity(notifiShowedRlt.getActivity());
		// 自定义代码 存储通知
		String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		message.setUpdateTime(updateTime);
		NotificationStore.getInstance(context).insertNotification(message);
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Only the SUCCESS constant counts as success; any other code is appended to the logged
		// text.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LOG_TAG, text);

	}

	// 注册
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		// A null result skips both forwarding and logging, so a failure reported with a null
		// result never reaches the listener.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
			String token = message.getToken();
			// The token reaches the app only through the PushManager listener; it is not stored
			// here.
			PushManager.getInstance().notifyToken(context, token);
		} else {
			text = message + "注册失败，错误码：" + errorCode;
			PushManager.getInstance().notifyRegisterError(context, errorCode);
		}
		Log.d(LOG_TAG, text);

	}

	// 消息到来（通知到来）
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String content = message.getContent();
		// TextUtils.isEmpty treats both null and "" as empty, so only non-empty content is
		// forwarded.
		if (!TextUtils.isEmpty(content)) {
			PushManager.getInstance().notifyText(context, content);
		}
		String customContent = message.getCustomContent();
		// The custom content is parsed as a JSON object and only its "key" entry is read and
		// logged. Malformed JSON is caught and printed, and the method then carries on to log the
		// message.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LOG_TAG, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LOG_TAG, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LOG_TAG, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LOG_TAG, text);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// Only the clicked type is forwarded to the listener. If the action type matches neither
		// constant, text stays null.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击啦。。。。。

			text = "通知被打开 :" + message;
			PushManager.getInstance().notifyClicked(context, message.getTitle(), message.getContent(), message.getCustomContent());
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除啦。。。。
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// This follows the same parsing as in onTextMessage and runs for both clicked and cleared
		// notifications.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LOG_TAG, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LOG_TAG, text);
	}
}
