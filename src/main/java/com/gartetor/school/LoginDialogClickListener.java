/*
 * Handles a dialog button press by opening the next login screen. With no saved school it opens
 * the school picker, and otherwise the login screen. Each screen comes from a configured intent
 * action when AppConfig supplies one, else from an explicit activity class, and it slides in from
 * the bottom.
 */
package com.gartetor.school;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gartetor.AppConfig;
import com.gartetor.R;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.ui.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	
	final LoginBinder binder;
	final Context context;
	final int requestCode;

	LoginDialogClickListener(LoginBinder binder, Context context,
			int requestCode) {
		this.binder = binder;
		this.context = context;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		int schoolId = UserPrefs.getSchoolId(context);
		// A stored id of -1 skips the database lookup and counts as no school.
		Object school = schoolId != -1 ? SchoolDao.getInstance(context)
				.getSchool(schoolId) : null;
		if (school == null) {
			if (AppConfig.schoolDistrictAction != null) {
				intent.setAction(AppConfig.schoolDistrictAction);
			} else {
				intent.setClass(context, SchoolDistrictActivity.class);
			}
		} else {
			if (AppConfig.loginAction != null) {
				intent.setAction(AppConfig.loginAction);
			} else {
				intent.setClass(context, LoginActivity.class);
			}
		}
		// Integer.MIN_VALUE means no result is wanted. Any larger code requires the context to be
		// an Activity, as the transition below also does.
		if (requestCode > Integer.MIN_VALUE) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
		((Activity) context).overridePendingTransition(
				R.anim.slide_in_bottom, R.anim.hold);
	}
}
