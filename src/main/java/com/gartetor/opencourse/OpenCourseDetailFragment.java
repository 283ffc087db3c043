/*
 * Shows the details of one open-course recommendation. newInstance stores the recommendation in
 * the fragment arguments under "recommendInfo", onCreateView inflates the layout and caches its
 * views, and onActivityCreated reads the recommendation back and fills those views. The picture is
 * shown by a child fragment added into the picture frame. The play button starts the video player
 * activity with the course id, title and video list url.
 */
package com.gartetor.opencourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gartetor.util.StringUtils;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.fragment.base.ImageDownloadFragment;
import com.belvoro.R;

public class OpenCourseDetailFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = OpenCourseDetailFragment.class.getSimpleName();
	
	private Button playButton;
	private TextView titleText;
	private TextView collegeText;
	private TextView lecturerText;
	private TextView periodText;
	private TextView summaryText;
	/**
	 * Assigned in onActivityCreated; showPicture and playVideo read it, so neither may run before
	 * that.
	 */
	private OpenCourseRecommendInfo info;
	
	/**
	 * Callers must use this factory, because onActivityCreated reads the recommendation from the
	 * arguments under the same "recommendInfo" key.
	 */
	public static Fragment newInstance(OpenCourseRecommendInfo info) {
		OpenCourseDetailFragment fragment = new OpenCourseDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("recommendInfo", info);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.opencourse_recommend_detail, container, false);
		titleText = (TextView) view.findViewById(R.id.tvRecommendTitle);
		collegeText = (TextView) view.findViewById(R.id.tvCollegeContent);
		lecturerText = (TextView) view.findViewById(R.id.tvLecturerContent);
		periodText = (TextView) view.findViewById(R.id.tvPeriodContent);
		summaryText = (TextView) view.findViewById(R.id.tvSummaryContent);
		playButton = (Button) view.findViewById(R.id.btnPlay);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the cached views are already set here;
		// without the argument, info is null and the calls below throw.
		info = (OpenCourseRecommendInfo) getArguments().getParcelable("recommendInfo");    //传递过来
		showPicture(info.getPictureUrl());
		titleText.setText(info.getTitle());
		// Each detail line shows its label followed by the value.
		collegeText.setText("学校：" + info.getCollege());
		lecturerText.setText("讲师：" + info.getLecturer());
		periodText.setText("讲时：" + info.getPeriod());
		summaryText.setText("简介：" + info.getSummary());
		playButton.setOnClickListener(this);
	}
	
	private void showPicture(String url) {
		// When StringUtils.isEmpty reports the url empty, no child fragment is added and the frame
		// stays empty.
		if (!StringUtils.isEmpty(url)) {
			FragmentManager fm = getChildFragmentManager();
			Fragment settingFragment = ImageDownloadFragment.withImageUrl(
					new OpenCourseRecommendItemFragment(), url);
			// This relies on withImageUrl leaving arguments on the returned fragment; the
			// recommendation is added to them so the item fragment receives the course too.
			settingFragment.getArguments().putParcelable("recommendInfo", info);
			// The url also serves as the child fragment's tag.
			fm.beginTransaction().add(R.id.flPicture, settingFragment, url)
					.commit();

			Log.d(TAG, "showPicture");
		}
	}
	
	/**
	 * Every startActivity(Intent) call made through this fragment, including the one in playVideo,
	 * is followed by the slide_in_right and hold transition.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		playVideo();
	}

	/**
	 * Wraps the course id and title in a SeriesInfo and hands it, with fixed player options, to
	 * the player activity.
	 */
	private void playVideo() {
		SeriesInfo iSeriesInfo = new SeriesInfo();
		iSeriesInfo.setId("" + info.getId());
		iSeriesInfo.setTitle(info.getTitle());
		Intent intent = new Intent(getActivity(), SsvideoPlayerActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("SeriesInfo", iSeriesInfo);
		b.putInt("videoType", 1);
		b.putBoolean("canTraceAfter", true);
		b.putInt("moduleId", 1);
		b.putString("from", "opencource");
		// ApiUrls.videoVoUrl is a format string into which the course id is inserted, giving the
		// value passed as videoListUrl.
		b.putString("videoListUrl", String.format(
				ApiUrls.videoVoUrl, info.getId()));
		intent.putExtras(b);
		startActivity(intent);
	}	
}
