/*
 * Shows the user's favourite RSS items and opens one for reading on tap. onCreate builds the
 * adapter over the favorites list and gets the user's FavoriteTable2, then starts an
 * RssFavoriteTask for the current page. addItem buffers items in items and fetches uncached
 * images, and flushItems moves the buffer into the adapter. onResume starts a fresh load only when
 * the stored favourite version has changed.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.logic.FileDownloadTask;
import com.gartetor.logic.RssFavoriteTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.OnRssItemClickListener;
import com.gartetor.ui.rss.RssChannelContentReadActivity;
import com.gartetor.ui.rss.RssChannelItemAdapter;
import com.gartetor.widget.GestureRelativeLayout;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssFavoriteActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, OnRssItemClickListener {
	
	private View 								titleBar;
	private View 								doneButton;
	private TextView 							titleText;
	private ListView 							listView;
	View	 									waitView;
	
	protected boolean 							loadingMore;
	protected ArrayList<RssChannelItemInfo> 	items;
	
	RssChannelItemAdapter						adapter;
	List<RssChannelItemInfo> 					favorites;

	private GestureRelativeLayout 				container;
	private RssFavoriteTask						loader;
	private FavoriteTable2 						favoriteDao;
	private GestureDetector						gestureDetector;

	private long								lastUpdate = 0;
	

	
	int											page = 1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees each touch first; if it consumes one, the event is not passed
		// on to the views.
		return (gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev));
	}

	/**
	 * Protected so a subclass can supply another layout before initViews looks up the ids.
	 */
	protected void initLayout() {
		setContentView(R.layout.rss_channel_content);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		initViews();

		// The favorites list is the adapter's backing list; onItemClick checks positions against
		// it.
		adapter = new RssChannelItemAdapter(RssFavoriteActivity.this, favorites = new ArrayList<RssChannelItemInfo>());
		adapter.setTagEnabled(true);
		adapter.setItemClickListener(this);
		String username = UserPrefs.getUsername(RssFavoriteActivity.this);
		favoriteDao = FavoriteTable2.getInstance(getApplicationContext(), username);
		
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		titleText.setText(R.string.my_favorites);
		
		loadFavorites();

		// Recorded after starting the first load, so onResume reloads only on a later version
		// change.
		lastUpdate = RssPreferences.getFavoriteVersion(RssFavoriteActivity.this);
		
		doneButton.setOnClickListener(this);
		
		gestureDetector = new GestureDetector(this, new RssFavoriteBackHandler(RssFavoriteActivity.this, this));
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	private void loadFavorites() {
		// A new task is built for each load, since a task is executed once here.
		loader = new RssFavoriteTask(this);
		loader.setFavoriteSource(favoriteDao);
		loader.setListener(new RssFavoriteLoadTask(this));
		loader.setPageIndex(page);
		loader.execute(new String[0]);
	}
	
	final void addItem(Object document) {
		RssChannelItemInfo item = (RssChannelItemInfo)document;
		items.add(item);
		
		// Items of resource type 11 skip the image fetch.
		if (item.getResourceType() != 11) {
			String imageUrl = item.getImageUrl();
			
			// fetch the item's image unless it is already cached
			String imagePath = CachePaths.imagePathByName(item.getId());
			File image = new File(imagePath);
			// Downloads only an http(s) URL to a known cache path that has no file yet, so a
			// cached image is not fetched again.
			if (imageUrl != null && imagePath != null && imageUrl.startsWith("http") && !image.exists()) {
				new FileDownloadTask().execute(new String[] {
						imageUrl, imagePath });
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}
	
	private void initViews() {
		titleBar = findViewById(R.id.activityTitle);
		titleBar.setVisibility(View.VISIBLE);

		listView = (ListView)findViewById(R.id.lvRssChannelContent);
		waitView = findViewById(R.id.pbRssChannelContentWait);
		container = (GestureRelativeLayout)findViewById(R.id.mrlContainer);
		titleText = (TextView)findViewById(R.id.tvTitle);
		doneButton = findViewById(R.id.btnDone);
		
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {
			finishWithAnimation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		long version = RssPreferences.getFavoriteVersion(RssFavoriteActivity.this);
		if (version != lastUpdate) {
			lastUpdate = version;
			
			loadFavorites();
		}
	}

	final void flushItems() {
		// Hands buffered items to the adapter, refreshes the list once, then empties the buffer
		// for the next batch.
		for (RssChannelItemInfo item : items) {
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
		items.clear();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Footer dividers show only when the list holds items.
		if (totalItemCount == 0) {
			listView.setFooterDividersEnabled(false);
		}
		else {
			listView.setFooterDividersEnabled(true);
		}
	}

	@Override
	public void onItemClick(RssChannelItemInfo item, int position) {
		// Ignores a null item or a position outside favorites.
		if (position >= 0 && position < favorites.size() && item != null) {
			Intent intent = new Intent(this, RssChannelContentReadActivity.class);
			// The reader gets a 1-based position: the first row (0) is sent as 1.
			intent.putExtra("position", position + 1);
			intent.putExtra("id", item.getId());
			intent.putExtra("favorite", true);
			this.startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}
}
