package com.gartetor.statistics;

import android.content.Context;

/**
 * 统计时提供当前用户的信息.
 */
public abstract class UserInfoProvider {

	public abstract String getUsername(Context context);

	public abstract int getSchoolId(Context context);
}
