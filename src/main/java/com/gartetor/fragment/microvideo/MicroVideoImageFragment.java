/*
 * Banner page for one micro-video: the arguments carry the video as a parcelable and the caller's
 * image URL under image_download_url, and a click opens the player for that video through
 * MicroVideoGridAdapter.openPlayer.
 */
package com.gartetor.fragment.microvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gartetor.document.MicroVideoInfo;
import com.gartetor.fragment.base.ImageDownloadFragment;
import com.belvoro.R;

public class MicroVideoImageFragment extends ImageDownloadFragment {

	public static Fragment newInstance(MicroVideoInfo videoInfo,
			String imageUrl) {
		Fragment f = new MicroVideoImageFragment();
		Bundle args = new Bundle();
		args.putParcelable("videoInfo", videoInfo);
		args.putString("image_download_url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_image;
	}

	@Override
	public void onClick(View v) {
		MicroVideoInfo video = (MicroVideoInfo) getArguments().getParcelable("videoInfo");
		MicroVideoGridAdapter.openPlayer(getActivity(), video);
	}
}
