/*
 * Singleton bridge between the app and the qq push layer. When push is enabled, setListener
 * registers itself with that layer and starts registration if the user accepts push, re-uploading
 * any stored token. New tokens from onToken are saved and uploaded to the server through
 * CountParseTask, with AddClientStateTask recording the response state; cancelPushAccount sends
 * the matching cancel request. Clicked notifications are routed by their JSON custom content: type
 * 1 goes to the app's PushCallback, type 2 is dropped, and anything else opens the app with the
 * title and message.
 */
package com.gartetor.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.util.AppConstants;
import com.gartetor.ApiUrls;
import com.gartetor.async.TaskListener;
import com.gartetor.logic.CountParseTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.CommonUtils;
import com.qq.push.PushListener;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager implements PushListener {

	private static PushManager instance = new PushManager();
	private PushCallback listener;
	
	private PushManager() {
		
	}
	
	public static PushManager getInstance() {
		return PushManager.instance;
	}
	
	/**
	 * 设置监听器
	 */
	public void setListener(Context context, PushCallback listener) {
		// With push disabled, no callback is stored and nothing is registered, so onText and
		// custom messages reach no one.
		if (PushConfig.pushEnabled) {
			this.listener = listener;
			com.qq.push.PushManager.getInstance().setListener(this);
			
			boolean acceptPush = PushPreferences.getBoolean(context, "accept_push_msg");
			if (acceptPush) {
				String token = PushPreferences.getString(context, "token");
				startXgPush(context);
				// The stored token is uploaded right away; a token from the new registration
				// arrives later through onToken.
				if (!TextUtils.isEmpty(token)) {
					uploadToken(context);
				}
			}
		}
	}
	
	/**
	 * 用于显示本地推送框
	 */
	public void showLocalNotification(Context context, String title, String content, String customContent) {
		XGLocalMessage msg = new XGLocalMessage();
		msg.setTitle(title);
		msg.setContent(content);
		HashMap<String, Object> customContentMap = new HashMap<String, Object>();
		// Tagging the custom content with type 1 makes a click on this local notification route
		// through onClicked to dispatchCustomMessage.
		customContentMap.put("customPushMsgType", 1);
		customContentMap.put("customPushMsg", customContent);
		msg.setCustomContent(customContentMap);
		XGPushManager.addLocalNotification(context, msg);
	}
	
	/**
	 * 启动信鸽推送
	 */
	public void startXgPush(Context context) {
		com.qq.push.PushManager.getInstance().register(context);
	}
	
	/**
	 * 停止信鸽推送
	 */
	public void stopXgPush(Context context) {
		com.qq.push.PushManager.getInstance().unregister(context);
	}
	
	/**
	 * 收到新token时保存并上传
	 */
	@Override
    public void onToken(Context context, String token) {
    	// Only a changed token is saved and uploaded; a repeat of the stored token makes no
    	// network call.
    	if (!PushPreferences.getString(context, "token").equals(token))  {
    		PushPreferences.saveToken(context, token);
    		uploadToken(context);
    	}
    }

	@Override
	public void onRegisterError(Context context, int errorCode) {
		
	}
	
	/**
	 * 当推送通知被用户点击时回调
	 */
	@Override
	public void onClicked(Context context, String title, String content, String customContent) {
		// Empty custom content, invalid JSON, or a type other than 1 or 2 falls through to
		// showNotification. A missing type key counts as 0 through optInt, so such payloads fall
		// through as well.
		if (!TextUtils.isEmpty(customContent)) {
			try {
				JSONObject customJson = new JSONObject(customContent);
				int type = customJson.optInt("customPushMsgType");
				if (type == 1) {
					dispatchCustomMessage(context, title, content, customJson.optString("customPushMsg"));
					return;
				} else if (type == 2) {
					// Type 2 clicks are consumed with no action.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		showNotification(context, title, content);
	}
	
	private void showNotification(Context context, String title, String content) {
		ActivityManager.RunningTaskInfo taskInfo = CommonUtils.getRunningTaskInfo(context, AppConstants.packageName);
		Intent mainIntent = new Intent();
		// If the app's task is running with the configured main activity at its base, the top
		// activity is brought forward and the push dialog starts over it. Otherwise the launcher
		// activity is started with isFromPush, title and message extras for it to handle.
		if(null != taskInfo 
				&& null != taskInfo.topActivity
				&& taskInfo.baseActivity.getClassName().equals(PushConfig.mainActivityName)) {
			// 如果当前界面为主界面
			mainIntent.setAction(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage(AppConstants.packageName);
			mainIntent.setComponent(taskInfo.topActivity);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			Intent pushActivityIntent = new Intent(context, PushNotificationActivity.class);
			pushActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pushActivityIntent.putExtra("title", title);
			pushActivityIntent.putExtra("message", content);
			
			// Order matters: the main task comes forward first so the dialog opens above it.
			startIntents(context, new Intent[]{mainIntent, pushActivityIntent});
		} else {
			// 当前界面为非主界面，直接启动主界面
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.setAction(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage(AppConstants.packageName);
			mainIntent.putExtra("isFromPush", true);
			mainIntent.putExtra("title", title);
			mainIntent.putExtra("message", content);
			
			context.startActivity(mainIntent);
		}
	}
	
	private void dispatchCustomMessage(Context context, String title, String content, String customContent) {
		if (listener != null) {
			listener.onPushMessage(context, title, content, customContent);
		}
	}

    /**
     * 接收通知
     */
	@Override
	public void onText(Context context, String text) {
		// The received text is passed to onPushToken unchanged.
		if (listener != null) {
			listener.onPushToken(context, text);
		}
	}
	
	/**
	 * Starts each intent in array order; a null array starts nothing.
	 */
	public void startIntents(Context context, Intent[] intents) {
		if (intents != null) {
			for (Intent intent : intents) {
				context.startActivity(intent);
			}
		}
	}
	
	public void uploadToken(Context context) {
		String token = PushPreferences.getString(context, "token");
		if (!TextUtils.isEmpty(token)) {
			CountParseTask task = new CountParseTask();
			task.setListener(new AddClientStateTask(this, context));
			// The add-client URL carries area, school, username and the saved token; nothing is
			// sent when no token is stored.
			task.execute(new String[]{ApiUrls.buildAddClientUrl(UserPrefs.getAreaId(context), UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), token)});
		}
	}
	
	/**
	 * Unlike uploadToken, sends the cancel request even when the saved token is empty. The
	 * caller's listener gets the result after CancelClientStateTask saves it.
	 */
	public void cancelPushAccount(Context context, TaskListener listener) {
		CountParseTask task = new CountParseTask();
		task.setListener(new CancelClientStateTask(this, context, listener));
		String token = PushPreferences.getString(context, "token");
		task.execute(new String[]{ApiUrls.buildCancelClientUrl(UserPrefs.getAreaId(context), UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), token)});
	}

}
