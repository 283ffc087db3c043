package com.gartetor.statistics;

import android.content.Context;
import android.provider.Settings;

import com.gartetor.util.HttpUtils;

public class StatisticsManager {

	private static StatisticsManager instance;

	private final Context context;
	private UserInfoProvider infoProvider;

	private StatisticsManager(Context context) {
		this.context = context;
	}

	public static synchronized StatisticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setInfoProvider(UserInfoProvider infoProvider) {
		this.infoProvider = infoProvider;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getUserAgent() {
		return HttpUtils.userAgent;
	}
}
