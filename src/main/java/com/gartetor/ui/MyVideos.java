/*
 * Shows the user's collected video channels in a grid shelf through the ChannelShelfActivity flow.
 * initViews inflates the video grid layout, setupAdapter binds the shared channels list to a
 * VideoChannelAdapter, and loadChannels starts a CollectionLoadTask whose ChannelLoadListener
 * receives the results. onLoadFinished then appends a null element to channels. Opening a channel
 * starts the video player with a SeriesInfo built from it, and the add action opens the content
 * center on a video category.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionLoadTask;
import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;
import com.gartetor.util.StatisticReporter;
import com.belvoro.R;

public class MyVideos extends ChannelShelfActivity {

	@Override
	protected void initViews() {
		super.initViews();
		
		// The grid sits in an inflated layout kept as loadingView, so gridView must be looked up
		// inside that view rather than in the activity.
		loadingView = LayoutInflater.from(this)
				.inflate(R.layout.my_video_grid, null);
		gridView = (GridView) loadingView.findViewById(R.id.gvVideo);
		viewSwitcher = (GLViewSwitcher) findViewById(R.id.bookSwitcher);
		titleView.setText(R.string.my_video);
	}

	@Override
	public void setupAdapter() {
		adapter = new VideoChannelAdapter(this, channels);
	}

	@Override
	protected void loadChannels() {
		// An earlier task that is still running is cancelled first, so two loads never run at the
		// same time.
		if (loader != null && !loader.isFinished() && !loader.isCancelled()) {
			loader.cancel(true);
		}

		// A new task is built on every call, and its listener and DAO are set before execute so
		// both are in place when it runs.
		loader = new CollectionLoadTask(this);
		loader.setListener(new ChannelLoadListener(this));
		loader.setCollectionDao(syncManager);
		loader.execute(String.valueOf(3));
	}

	@Override
	public void openChannel(RssChannelInfo channel) {
		// The channel's id and name become the series id and name, so a channel opens in the
		// player as a series.
		SeriesInfo seriesInfo = new SeriesInfo();
		seriesInfo.setSeriesId(channel.getChannelId());
		seriesInfo.setSeriesName(channel.getChannelName());

		Intent intent = new Intent(MyVideos.this, SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SeriesInfo", seriesInfo);
		bundle.putInt("videoType", 1);
		bundle.putString("from", "subscription");
		bundle.putInt("resourceType", 3);
		bundle.putInt("moduleId", 3);
		intent.putExtras(bundle);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onAddClicked() {
		Intent i = new Intent(this, ContentCenterVideoActivity.class);
		// The category is built locally with a name, a sort order and a path, and is passed as the
		// "cata" extra.
		RssCataInfo cata = new RssCataInfo();
		cata.setName("视频");
		cata.setSortOrder(3);
		cata.setPath("-3");
		i.putExtra("cata", cata);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		StatisticReporter.openSubscriptions(this);
	}

	@Override
	protected void onLoadFinished() {
		// The null element is added after loading completes, so the list holds the loaded channels
		// followed by one null entry.
		channels.add(null);
	}
}
