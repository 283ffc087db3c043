/*
 * Retry button handler that reshows the login manager's stored info dialog.
 */
package com.gartetor.school;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	
	final LoginManager loginManager;
	
	
	RetryClickListener(LoginManager loginManager){
		this.loginManager = loginManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginManager.infoDialog.show();
	}
}
