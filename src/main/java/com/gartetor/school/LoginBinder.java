/*
 * Lets clients bound to a LoginService check login state: ensureLoggedIn reads the user's mode
 * from UserPrefs and either offers a yes/no login dialog or asks the service to log in
 * automatically. The shorter overloads fill in defaults: dialog shown, request code
 * Integer.MIN_VALUE.
 */
package com.gartetor.school;

import android.content.Context;
import android.os.Binder;

import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.R;

public class LoginBinder extends Binder {
	
	final LoginService service;

	public LoginBinder(LoginService service) {
		this.service = service;
	}

	public boolean ensureLoggedIn(Context context) {
		return ensureLoggedIn(context, true);
	}
	
	public boolean ensureLoggedIn(Context context, int requestCode) {
		return ensureLoggedIn(context, true, requestCode);
	}

	public boolean ensureLoggedIn(Context context, boolean showDialog) {
		// Integer.MIN_VALUE is the request code used when the caller supplies none.
		return ensureLoggedIn(context, showDialog, Integer.MIN_VALUE);
	}

	public boolean ensureLoggedIn(Context context, boolean showDialog,
			int requestCode) {
		boolean needLogin = false;
		// Returns true only in login-required mode, even when showDialog is false; in auto-login
		// mode tryLogin is started but false is returned.
		if (UserPrefs.getMode(context) == UserPrefs.MODE_LOGIN_REQUIRED) {
			needLogin = true;
			showLoginDialog(context, showDialog, requestCode);
		} else if (UserPrefs.getMode(context) == UserPrefs.MODE_AUTO_LOGIN) {
			service.tryLogin(context);
		}
		return needLogin;
	}

	private void showLoginDialog(Context context, boolean showDialog,
			int requestCode) {
		if (!showDialog) {
			return;
		}
		// Yes passes this binder, the context and the request code to LoginDialogClickListener; no
		// only dismisses.
		new AlertDialogBuilder(context)
				.setMessage(R.string.please_login_msg)
				.setPositiveButton(R.string.yes,
						new LoginDialogClickListener(this, context, requestCode))
				.setNegativeButton(R.string.no, null).show();
	}

	public void addListener(LoginListener listener) {
		// Listeners are held by the service's callback, not by this binder.
		service.callback.addListener(listener);
	}

	public void removeListener(LoginListener listener) {
		service.callback.removeListener(listener);
	}

}
