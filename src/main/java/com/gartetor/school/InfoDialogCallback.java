/*
 * Dispatches a dialog action by how many strings it gets. One string asks the login manager to
 * send a check code to that phone, and any other count starts a background task that completes the
 * user's info.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.document.LoginResultInfo;

class InfoDialogCallback implements ActionCallback{
	
	final LoginManager loginManager;
	final Context context;
	final LoginResultInfo info;
	
	
	InfoDialogCallback(LoginManager loginManager, Context context, LoginResultInfo info){
		this.loginManager = loginManager;
		this.context = context;
		this.info = info;
	}
	
	@Override
	public void onAction(Object... params) {
		if(params.length==1){
			String phone = (String) params[0];
			loginManager.sendCheckCode(context,phone);
			
		}else{
			// Any count other than one must supply at least three strings, in the order phone,
			// email, check code.
			String phone = (String) params[0];
			String email = (String) params[1];
			String vcode = (String) params[2];
			
			// The task runs on its own thread, so onAction returns before completion; the user
			// type comes from the login result held since construction.
			Thread loginThread = new Thread(new CompleteInfoTask(loginManager, info.getUserType(), phone, email, vcode, context));
			loginThread.start();
		}
	}
}
