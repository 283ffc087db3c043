/*
 * Recommended open-course banner page: the base image fragment shows the image, and a click opens
 * the player for the course stored under "recommendInfo" in the arguments.
 */
package com.gartetor.opencourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.fragment.base.ImageDownloadFragment;
import com.belvoro.R;

/**
 * 公开课荐课版块页面
 */
public class OpenCourseRecommendItemFragment extends ImageDownloadFragment {

	@Override
	public void onClick(View v) {
		// Unlike the micro-video path, which sends a VideoDetail and moduleId 2, this sends only
		// the series plus moduleId 1 and a videoListUrl built from the course id.
		SeriesInfo seriesInfo = new SeriesInfo();
		// The arguments must already hold a parcelable under "recommendInfo"; this class never
		// puts it there, and without it the getId call fails.
		OpenCourseRecommendInfo recommendInfo = getArguments().getParcelable(
				"recommendInfo");
		long id = recommendInfo.getId();
		seriesInfo.setSeriesId("" + id);
		seriesInfo.setSeriesName(recommendInfo.getName());
		seriesInfo.setResolution(recommendInfo.getResolution());
	
		seriesInfo.setTitle(recommendInfo.getTitle());
		seriesInfo.setVideoId(recommendInfo.getVideoId());
		seriesInfo.setSummary(recommendInfo.getSummary());

		Intent intent = new Intent(getActivity(), SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SeriesInfo", seriesInfo);
		bundle.putInt("videoType", 1);
		bundle.putBoolean("canTraceAfter", true);
		bundle.putInt("moduleId", 1);
		bundle.putString("from", "opencource");
		 bundle.putString("videoListUrl",
				 String.format(ApiUrls.videoVoUrl,id));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_image;
	}
}
