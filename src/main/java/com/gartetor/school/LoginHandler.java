/*
 * Turns messages posted on the main thread by the login workers, and by this handler itself, into
 * listener callbacks, broadcasts, dialogs and a resend countdown. It reads shared state from its
 * LoginManager: the listener set, the context, the log tag and the two code-button views. Every
 * listener callback passes 0 as the service number.
 */
package com.gartetor.school;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.LoginResultInfo;
import com.gartetor.util.Logger;

class LoginHandler extends Handler {
	
	final LoginManager controller;
	
	/**
	 * These are message codes. Codes 2 and 6 are not handled here, and a message with any unlisted
	 * code falls to default and is ignored.
	 */
	static final int LOGIN_COMPLETED = 0;
	static final int LOGIN_FAILED = 1;
	static final int LOGIN_BEGIN = 3;
	static final int LOGIN_COMPLETE = 4;
	static final int COMPLETE_INFO = 5;
	static final int BUTTON_NUM_CHANGE = 7;
	static final int TOAST_STATE = 8;

	LoginHandler(LoginManager controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BUTTON_NUM_CHANGE:
			// Each countdown pass shows the seconds left, using msg.obj as the format string, then
			// reposts itself one second later with arg1 minus one. For example, starting at 60 the
			// text counts down from 60 to 1, and at 0 the send button comes back.
			int num = msg.arg1;
			if (num > 0) {
				controller.sendedTextView.setVisibility(View.VISIBLE);
				controller.sendCodeButton.setVisibility(View.GONE);
				String message = (String)msg.obj;
				controller.sendedTextView.setText(String.format(message, num));
				num--;
				Message changeMsg = this.obtainMessage(BUTTON_NUM_CHANGE, num, 0);
				changeMsg.obj = message;
				controller.handler.sendMessageDelayed(changeMsg, 1000);
			} else {
				controller.sendedTextView.setVisibility(View.GONE);
				controller.sendCodeButton.setVisibility(View.VISIBLE);
			}
			break;
		case LOGIN_COMPLETED:
			Logger.log(controller.tag, "login ok");
			LoginPayload data = (LoginPayload) msg.obj;
			// A null payload still notifies the listeners and sends the broadcast; only the stored
			// mode update is skipped.
			if (data != null) {
				UserPrefs.setMode(data.getContext(), UserPrefs.MODE_LOGGED_IN);
			}
			controller.listeners.onSuccess(0);
			if (controller.context != null) {
				Intent intent = new Intent("action_br_login_completed");
				intent.putExtra("login_status", true);
				controller.context.sendBroadcast(intent);
			}
			break;
		case LOGIN_FAILED:
			// msg.obj must be a non-null String here, because it is both logged and cast.
			Logger.log(controller.tag, "login error:" + msg.obj.toString());
			controller.listeners.onError(0, (String) msg.obj);
			if (controller.context != null) {
				Intent intent = new Intent("action_br_login_completed");
				intent.putExtra("login_status", false);
				controller.context.sendBroadcast(intent);
			}
			break;
		case LOGIN_BEGIN:
			Logger.log(controller.tag, "login LOGIN_BEGIN");
			controller.listeners.onStart(0);
			break;
		case LOGIN_COMPLETE:
			controller.listeners.onFinish(0);
			break;
		case COMPLETE_INFO:
			Logger.log(controller.tag, "login COMPLETE_INFO");
			if (msg.obj != null) {
				LoginPayload completeInfo = (LoginPayload) msg.obj;
				controller.showInfoDialog((LoginResultInfo) completeInfo.getPayload(),
						completeInfo.getContext());
			}
			break;
		case TOAST_STATE:
			if (msg.obj != null) {
				LoginPayload toastObj = (LoginPayload) msg.obj;
				controller.showErrorDialog(toastObj.getContext(), (String) toastObj.getPayload());
			}
			break;

		default:
			break;
		}
	}

}
