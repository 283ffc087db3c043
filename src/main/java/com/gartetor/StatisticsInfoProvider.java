/*
 * Answers the statistics module's user queries by reading username and school id from UserPrefs
 * for the given context.
 */
package com.gartetor;

import android.content.Context;

import com.gartetor.school.UserPrefs;
import com.gartetor.statistics.UserInfoProvider;

public class StatisticsInfoProvider extends UserInfoProvider {

	@Override
	public String getUsername(Context context) {
		return UserPrefs.getUsername(context);
	}
	
	@Override
	public int getSchoolId(Context context) {
		return UserPrefs.getSchoolId(context);
	}
}
