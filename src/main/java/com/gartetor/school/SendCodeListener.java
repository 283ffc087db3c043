/*
 * Click handler for a send-code button. Only a valid mobile number is passed on, as a single
 * string, which a one-argument ActionCallback such as InfoDialogCallback reads as a send-code
 * request; any other input shows a toast.
 */
package com.gartetor.school;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.gartetor.R;
import com.gartetor.util.StringValidator;
import com.gartetor.util.ToastUtils;

class SendCodeListener implements View.OnClickListener {
	
	final LoginManager loginManager;
	final EditText phone;
	final Context context;
	final ActionCallback callback;
	
	
	SendCodeListener(LoginManager loginManager, EditText phone, Context context, ActionCallback callback){
		this.loginManager = loginManager;
		this.phone = phone;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		String phoneStr = phone.getText().toString();
		if(!StringValidator.isMobileNumber(phoneStr)){
			ToastUtils.showById(context, R.string.phone_illegal);
			
		}else{
			callback.onAction(phoneStr);
		}
	}
}
