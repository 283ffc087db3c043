/*
 * Shows the user's subscribed newspaper channels as a grid, filling it through CollectionLoadTask
 * and opening each channel in RssChannelContentActivity. onAddClicked opens the subscription
 * screen for the newspaper category.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.view.LayoutInflater;

import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionLoadTask;
import com.gartetor.ui.contentcenter.NPSubscriptionActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

public class MyNewspapers extends ChannelShelfActivity {

	@Override
	protected void initViews() {
		super.initViews();
		loadingView = LayoutInflater.from(this).inflate(R.layout.my_newspaper_grid, null);
		gridView = (com.elnoren.bookshelf.GridView) loadingView.findViewById(R.id.gvNewspaper);
		viewSwitcher = (com.elnoren.core.widget.GLViewSwitcher)findViewById(R.id.bookSwitcher);
		titleView.setText(R.string.my_newspaper);
	}

	@Override
	public void setupAdapter() {
		adapter = new NewspaperAdapter(this, channels);
	}

	@Override
	protected void loadChannels() {
		// Any unfinished load is cancelled first, so only the newest task delivers channels.
		if (loader != null && !loader.isFinished() && !loader.isCancelled()) {
			loader.cancel(true);
		}
		loader = new CollectionLoadTask(this);
		loader.setListener(new ChannelLoadListener(this));
		loader.setCollectionDao(syncManager);
		// The collection key "2" matches the sort order and the "-2" path of the category built in
		// onAddClicked.
		loader.execute(new String[]{String.valueOf(2)});
	}

	@Override
	public void openChannel(RssChannelInfo channel) {
		Intent it = new Intent(this,RssChannelContentActivity.class);
		it.putExtra("channelInfo", channel);
		
		startActivity(it);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		StatisticReporter.openSubscriptions(this);
	}

	@Override
	public void onAddClicked() {
		Intent it = new Intent(this,NPSubscriptionActivity.class);
		RssCataInfo cataInfo = new RssCataInfo();
		cataInfo.setName("报纸");
		cataInfo.setSortOrder(2);
		cataInfo.setPath("-2");
		it.putExtra("cata", cataInfo);
		
		startActivity(it);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}


    @Override
    protected void onLoadFinished() {
        // A null entry is appended after each load, so the list, and the adapter built on it, hold
        // one more item than was loaded. Code that walks channels must allow for that null.
        channels.add(null);
    }


    @Override
    protected void onEmptyChannels() {
    	ToastUtils.showById(this, R.string.loading_newspaper_content_please_wait);
    }
}
