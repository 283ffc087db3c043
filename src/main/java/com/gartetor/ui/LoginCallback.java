/*
 * Reacts to login progress events for the login screen: it shows the wait view on start, and on
 * success or error clears loggingIn and hides the view. Success closes the screen with an OK
 * result, then syncs collections for the stored area, school and username and uploads the push
 * token. Error sets the mode to login-required, saves a guest account and shows the message.
 */
package com.gartetor.ui;

import android.view.View;

import com.gartetor.push.PushManager;
import com.gartetor.school.LoginListener;
import com.gartetor.school.UserPrefs;

class LoginCallback implements LoginListener {

	final LoginActivity loginActivity;

	LoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onStart(int id) {
		// UI work is skipped once the activity is finishing, so views are not touched on a closing
		// screen.
		if (!loginActivity.isFinishing()) {
			loginActivity.waitView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuccess(int id) {
		loginActivity.loggingIn = false;
		if (!loginActivity.isFinishing()) {
			loginActivity.waitView.setVisibility(View.GONE);
			loginActivity.finishWithResultOk();
		}
		// These steps sit outside the isFinishing check, so the sync and token upload run even
		// when the screen is already closing.
		int areaId = UserPrefs.getAreaId(loginActivity);
		int schoolId = UserPrefs.getSchoolId(loginActivity);
		String uid = UserPrefs.getUsername(loginActivity);
		loginActivity.loginManager.syncCollections(areaId, schoolId, uid, loginActivity);
		PushManager.getInstance().uploadToken(loginActivity.getApplicationContext());
	}

	@Override
	public void onFinish(int id) {
	}

	@Override
	public void onError(int id, String message) {
		loginActivity.loggingIn = false;
		if (!loginActivity.isFinishing()) {
			loginActivity.waitView.setVisibility(View.GONE);
			UserPrefs.setMode(loginActivity, UserPrefs.MODE_LOGIN_REQUIRED);
			UserPrefs.saveAccount(loginActivity, "guest", "", -1, "");
			loginActivity.showErrorDialog(message);
		}
	}

	@Override
	public void onCancel(int id) {
		if (loginActivity.loggingIn) {
			loginActivity.loggingIn = false;
		}
	}

}
