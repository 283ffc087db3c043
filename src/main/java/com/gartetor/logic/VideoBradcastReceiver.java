/*
 * Turns video and audio broadcasts into statistic reports. Each handled action reads its ids from
 * the intent extras and packs them as name-value pairs. HttpUtils.toQueryString of those pairs
 * goes to the StatisticReporter call that matches the action and module.
 */
package com.gartetor.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.video.common.VideoConfig;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StatisticReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoBradcastReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(VideoConfig.actionPlayVideo)) {
			// A missing module extra reads as -1, which matches no branch, so nothing is reported.
			int moudle = intent.getIntExtra("module", -1);
			String videoId = intent.getStringExtra("videoId");
			String seriesId = intent.getStringExtra("seriesId");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("videoId",videoId));
			params.add(new BasicNameValuePair("seriesId",seriesId));
			// Module 1 also adds video and series names and reports a public-course play; modules
			// 3, 4 and 6 report course, academic and web-app plays with ids only; any other module
			// reports nothing.
			if (moudle == 1) {
				String videoName = intent.getStringExtra("videoName");
				String seriesName = intent.getStringExtra("seriesName");
				params.add(new BasicNameValuePair("videoName",videoName));
				params.add(new BasicNameValuePair("seriesName",seriesName));
				StatisticReporter.playPublicCourseVideo(context, HttpUtils.toQueryString(params));
			}else if (moudle == 3) {
				StatisticReporter.playCourseVideo(context, HttpUtils.toQueryString(params));
			}else if (moudle == 4) {
				StatisticReporter.playAcademicVideo(context, HttpUtils.toQueryString(params));
			}else if (moudle == 6) {
				StatisticReporter.playWebappVideo(context, HttpUtils.toQueryString(params));
			}
		}else if(intent.getAction().equals(VideoConfig.actionDownloadVideo)){
			int moudle = intent.getIntExtra("module", -1);
			// Downloads are reported only for module 1 and only when a videoId is present.
			if (moudle == 1) {
				String videoId = intent.getStringExtra("videoId");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("videoId",videoId));
				if (videoId != null) {
					StatisticReporter.downloadPublicCourseVideo(context, HttpUtils.toQueryString(params));
				}
			}
		}else if (intent.getAction().equals(VideoConfig.actionPlayAudio)) {
			// Audio plays are reported for any module, with the series and audio ids.
			String seriesId = intent.getStringExtra("seriesId");
			String audioId = intent.getStringExtra("audioId");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("seriesId",seriesId));
			params.add(new BasicNameValuePair("audioId",audioId));
			StatisticReporter.playAudioBook(context, HttpUtils.toQueryString(params));
		}
		
		
		
	}
	
}
