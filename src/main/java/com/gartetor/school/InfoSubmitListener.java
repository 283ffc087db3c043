/*
 * Validates a three-field dialog when one of its buttons is clicked, and only hands the values on
 * when all three pass. Checks run in order and stop at the first failure, which shows one toast.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.R;
import com.gartetor.util.StringValidator;
import com.gartetor.util.ToastUtils;

class InfoSubmitListener implements DialogInterface.OnClickListener {
	
	final LoginManager loginManager;
	final EditText edt1;
	final EditText edt2;
	final EditText edt3;
	final Context context;
	final ActionCallback callback;
	final AlertDialogBuilder dialog;
	
	
	InfoSubmitListener(LoginManager loginManager, EditText edt1, EditText edt2, EditText edt3,
			Context context, ActionCallback callback, AlertDialogBuilder dialog){
		this.loginManager = loginManager;
		this.edt1 = edt1;
		this.edt2 = edt2;
		this.edt3 = edt3;
		this.context = context;
		this.callback = callback;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Fields are read by position: edt1 is the phone, edt2 the email, edt3 the check code.
		String phone = edt1.getText().toString();
		String mail = edt2.getText().toString();
		String checkCode = edt3.getText().toString();
		
		if(!StringValidator.isMobileNumber(phone)){
			ToastUtils.showById(context, R.string.phone_illegal);
			
		}else if(!StringValidator.isEmail(mail)){
			ToastUtils.showById(context, R.string.email_illegal);
			
		}else if(TextUtils.isEmpty(checkCode)){
			ToastUtils.showById(context, R.string.please_input_checkcode);
			
		}else{
			// Three arguments in this order fit an ActionCallback such as InfoDialogCallback that
			// reads phone, email and code by position; the dialog closes only on this path.
			callback.onAction(phone,mail,checkCode);
			dialog.dismiss();
		}
	}
}
