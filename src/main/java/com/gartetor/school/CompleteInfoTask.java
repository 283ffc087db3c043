/*
 * Sends extra phone and email details for the controller's account and hands the parsed reply back
 * to that same LoginManager. The request URL fills ApiUrls.userPerfectOpacUrl with the verify
 * code, school id, user name, password, phone and email. The result is stamped with the phone and
 * email, then passed to onLoginResult with the caller's message code.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.util.StringUtils;
import com.gartetor.ApiUrls;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;

public class CompleteInfoTask implements Runnable {
	
	final LoginManager controller;
	private String phone;
	private String email;
	private String verifyCode;
	private int messageWhat;
	private Context context;

	public CompleteInfoTask(LoginManager controller, int messageWhat, String phone,
			String email, String verifyCode, Context context) {
		this.controller = controller;
		this.phone = phone;
		this.email = email;
		this.verifyCode = verifyCode;
		this.messageWhat = messageWhat;
		this.context = context;
	}

	@Override
	public void run() {
		String url = String.format(ApiUrls.userPerfectOpacUrl,
				HttpUtils.encode(verifyCode), controller.schoolId,
				HttpUtils.encode(controller.userName),
				HttpUtils.encode(controller.password),
				HttpUtils.encode(phone), HttpUtils.encode(email));
		LoginResultInfo loginResult = ServerResponseParser.parseSimpleLogin(url);
		// An empty phone is stored as 0, and "123" is stored as 123L. Any non-digit text makes
		// Long.parseLong throw a NumberFormatException, and run() does not catch it.
		loginResult.setLoginTime(StringUtils.isEmpty(phone) ? 0 : Long.parseLong(phone));
		loginResult.setSchoolName(email);
		controller.onLoginResult(messageWhat, loginResult, context);
	}

}
