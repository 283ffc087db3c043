/*
 * Once school data has loaded, logs in again with the saved user name and password. It does so
 * only when the saved school id and that school's area both resolve in the service's DAOs;
 * otherwise it does nothing.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

class SavedSchoolRestorer implements DataLoadedListener {
	
	final LoginService service;
	final Context context;

	SavedSchoolRestorer(LoginService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public void onDataLoaded() {
		SchoolInfo school = service.schoolInfoDao
				.getSchool(UserPrefs.getSchoolId(context));
		if (school != null) {
			AreaInfo area = service.areaInfoDao
					.getAreaById(school.getAreaId());
			if (area != null) {
				service.loginManager
						.login(UserPrefs.getUsername(context),
								UserPrefs.getPassword(context), school,
								area, context);
			}
		}
	}

}
