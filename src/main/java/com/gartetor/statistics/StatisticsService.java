package com.gartetor.statistics;

import android.app.IntentService;
import android.content.Intent;

import com.gartetor.statistics.dao.StatisticInfo;
import com.gartetor.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台把StatisticReporter送来的统计请求发给统计服务器.
 */
public class StatisticsService extends IntentService {

	private static final String TAG = "StatisticsService";

	public StatisticsService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		StatisticInfo info = (StatisticInfo) intent.getSerializableExtra("StatisticInfo");
		if (info == null || info.getUrl() == null) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (info.getUserAgent() != null) {
				conn.setRequestProperty("User-Agent", info.getUserAgent());
			}
			if ("POST".equals(info.getMethod()) && info.getBody() != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(info.getBody().getBytes("UTF-8"));
				out.close();
			}
			Logger.log(TAG, info.getUrl() + " -> " + conn.getResponseCode());
		} catch (Exception e) {
			Logger.warn(TAG, "statistic failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
