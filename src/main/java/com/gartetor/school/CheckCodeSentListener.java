/*
 * Worker run by a CallbackTask that requests a check code for one phone number, then asks the
 * login handler to update the send-code button. The fetch result is ignored, so the handler
 * message is posted whatever the request returned.
 */
package com.gartetor.school;

import android.content.Context;
import android.os.Message;

import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.async.WorkCallback;
import com.gartetor.util.HttpUtils;

class CheckCodeSentListener implements WorkCallback {
	
	final LoginManager loginManager;
	final String phone;
	final Context context;
	
	
	CheckCodeSentListener(LoginManager loginManager, String phone, Context context){
		this.loginManager = loginManager;
		this.phone = phone;
		this.context = context;
	}
	
	@Override
	public void doWork() {
		String url = String.format(ApiUrls.sendCheckCodeUrl, phone);
		HttpUtils.fetch(url,true);
		
		// The message goes to the manager's shared handler with 60 as arg1 and the
		// sent-confirmation text as obj, delivered after a one-second delay.
		Message message = loginManager.handler.obtainMessage(LoginHandler.BUTTON_NUM_CHANGE, 60, 0);
		message.obj = context.getString(R.string.check_code_sended);
		loginManager.handler.sendMessageDelayed(message, 1000);
	}
}
