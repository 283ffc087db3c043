/*
 * Dialog click handler that retries the login using the account and password now in the inputs and
 * the activity's school and area info, passing the activity as the listener.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class RetryLoginListener implements DialogInterface.OnClickListener {

	final LoginActivity loginActivity;

	RetryLoginListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginActivity.loginManager.login(loginActivity.accountInput.getText().toString(),
				loginActivity.passwordInput.getText().toString(), loginActivity.getSchoolInfo(), loginActivity.getAreaInfo(),
				loginActivity);
	}
}
