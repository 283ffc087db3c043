package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.BaseActivity2;
import com.elnoren.core.widget.GLViewSwitcher;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionLoadTask;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报纸/视频/有声读物的书架: 网格列出所订阅的频道, 最后一格为添加.
 */
public abstract class ChannelShelfActivity extends BaseActivity2 implements OnItemActionListener, View.OnClickListener {

	protected View loadingView;
	protected GridView gridView;
	protected GLViewSwitcher viewSwitcher;
	protected TextView titleView;
	protected ChannelListAdapter adapter;
	protected List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
	protected CollectionLoadTask loader;
	protected CollectionDao syncManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_shelf);
		syncManager = CollectionDao.getInstance(this);
		initViews();
		viewSwitcher.addView(loadingView);
		gridView.setUndragablePositions(getUndragablePositions());
		setupAdapter();
		adapter.setOnItemActionListener(this);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadChannels();
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnAdd) {
			onAddClicked();
		} else {
			finish();
		}
	}

	@Override
	public void onItemAction(int position, boolean canceled) {
		RssChannelInfo channel = channels.get(position);
		if (channel == null) {
			onAddClicked();
		} else {
			openChannel(channel);
		}
	}

	protected int[] getUndragablePositions() {
		return new int[]{channels.size() - 1};
	}

	protected void onLoadFinished() {
	}

	protected void onEmptyChannels() {
	}

	protected void onChannelSelected(RssChannelInfo channel) {
	}

	public abstract void setupAdapter();

	protected abstract void loadChannels();

	public abstract void openChannel(RssChannelInfo channel);

	public abstract void onAddClicked();
}
