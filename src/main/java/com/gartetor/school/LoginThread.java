/*
 * Performs one password login on a background thread and reports outcomes to the controller's
 * handler as messages. It sends LOGIN_BEGIN, fetches a public key, RSA-encrypts the password and
 * submits it with the area, school and user name. Result code 1 stores the account and profile in
 * UserPrefs and sends LOGIN_COMPLETED. Code 2 asks for more account details through COMPLETE_INFO,
 * and any other code sends LOGIN_FAILED with a message. An exception during the attempt is only
 * printed, so then nothing follows LOGIN_BEGIN.
 */
package com.gartetor.school;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.util.CryptoUtils;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StatisticReporter;

import java.io.File;

class LoginThread extends Thread {
	
	final LoginManager controller;
	private Context context;

	public LoginThread(LoginManager controller, Context context) {
		super();
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			login();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean login() {
		controller.handler.obtainMessage(LoginHandler.LOGIN_BEGIN).sendToTarget();

		boolean loginSuccess = false;
		String errorMsg = "";

		String publicKey = "";
		publicKey = ServerResponseParser.parseKey(ApiUrls.loginKeyUrl,
				publicKey);
		String userName = HttpUtils.encode(controller.userName);
		// A key that TextUtils.isEmpty treats as empty, whether null or "", skips the login
		// request and sends LOGIN_FAILED with the key-failure text.
		if (!TextUtils.isEmpty(publicKey)) {
			String password = CryptoUtils.encryptRsa(controller.password,
					CryptoUtils.parsePublicKey(publicKey));
			String password0 = HttpUtils.encode(password);
			String logUrl = String.format(ApiUrls.userLoginEncUrl,
					controller.areaId, controller.schoolId, userName, password0);
			LoginResultInfo loginResult = ServerResponseParser
					.parseLoginResult(logUrl);
			Logger.log(controller.tag, "login result:"
					+ loginResult.getResultCode() + ", phone" + loginResult.getLoginTime()
					+ ", email" + loginResult.getSchoolName());
			if (loginResult.getResultCode() == 1) {
				loginSuccess = true;
				StatisticReporter.login(context);
				UserPrefs.saveUserInfo(context, controller.userName,
						controller.password, controller.areaId,
						controller.schoolId, loginResult.getLoginTime(),
						loginResult.getSchoolName());
				String oldAvatar = UserPrefs.getUserAvatar(context);
				String oldMiniAvatar = UserPrefs.getUserMiniAvatar(context);
				// The stored avatar URLs are compared with the new ones. If either differs, both
				// cached image files are deleted and both URLs are replaced. The getters return ""
				// when unset, so the equals calls cannot meet null.
				if (!oldAvatar.equals(loginResult.getSchoolCode())
						|| !oldMiniAvatar.equals(loginResult.getPhone())) {//如果用户换了头像
					String bigPath = UserPrefs.getAvatarFilePath(context);
					String smallPath = UserPrefs.getMiniAvatarFilePath(context);
					File f1 = new File(bigPath);
					File f2 = new File(smallPath);
					if (f1.exists()) {
						f1.delete();
					}
					if (f2.exists()) {
						f2.delete();
					}
					UserPrefs.setUserAvatar(context, loginResult.getSchoolCode());
					UserPrefs.setUserMiniAvatar(context, loginResult.getPhone());
				}
				
				UserPrefs.setSchool(context, loginResult.getEmail());
				UserPrefs.setName(context, loginResult.getNickname());
				UserPrefs.setSchoolEditable(context, loginResult.isVerified());
				UserPrefs.setEmailEditable(context, loginResult.isStudent());
				UserPrefs.setNameEditable(context, loginResult.isActive());
				UserPrefs.setPhoneEditable(context, loginResult.isOpen());
				
				UserPrefs.setUid(context, loginResult.getAvatar());
				
				UserPrefs.setLoginResult(context, loginResult.getErrorMsg());
				
				LoginPayload data = new LoginPayload(controller, logUrl, context);
				controller.handler.obtainMessage(LoginHandler.LOGIN_COMPLETED, data)
						.sendToTarget();
			} else {
				if (loginResult.getResultCode() == 2) {
					// Without an Activity no dialog can be shown. The mode is set to require a
					// login, and the thread returns without sending any message after LOGIN_BEGIN.
					if (!(context instanceof Activity)) {
						UserPrefs.setMode(context, UserPrefs.MODE_LOGIN_REQUIRED);
						return loginSuccess;
					}
					LoginPayload completeInfo = new LoginPayload(controller, loginResult, context);
					controller.handler.obtainMessage(LoginHandler.COMPLETE_INFO, completeInfo)
							.sendToTarget();
					// Code 2 counts as success in the return value, even though the login is not
					// finished.
					loginSuccess = true;
				} else {
					// getUserNumber carries the server's error text. "timeout" and "error" map to
					// local strings, and other non-empty text is shown as it is. Null or empty
					// text falls back to the generic error.
					if ("timeout".equals(loginResult.getUserNumber())) {
						errorMsg = context.getString(R.string.login_timeout);
					} else if ("error".equals(loginResult.getUserNumber())) {
						errorMsg = context.getString(R.string.login_error);
					} else if (loginResult.getUserNumber() != null
							&& !loginResult.getUserNumber().equals("")) {
						errorMsg = loginResult.getUserNumber();
					} else {
						errorMsg = context.getString(R.string.login_error);
					}

					controller.handler.obtainMessage(LoginHandler.LOGIN_FAILED, errorMsg)
							.sendToTarget();
				}
			}
		} else {
			if (TextUtils.isEmpty(errorMsg)) {
				errorMsg = context.getString(R.string.login_key_fail);
			}
			controller.handler.obtainMessage(LoginHandler.LOGIN_FAILED, errorMsg)
					.sendToTarget();
		}
		return loginSuccess;
	}

}
