/*
 * Shows feed articles in a ViewPager, one fragment per article, starting from the article that was
 * tapped. onCreate reads the article id and 1-based position from the intent, builds the views,
 * attaches the adapter, then starts a paged load from the favorites cache. The load's callback
 * adds articles through appendArticle. Selecting a page marks that article read for the current
 * user. A bound cloud service, if connected, records channel subscriptions.
 */
package com.gartetor.ui.rss;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.core.BaseActivity2;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.RssFavoriteFeedTask;
import com.gartetor.scholarship.ui.ScholarshipContentFragment;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.util.ArrayList;

public class RssChannelContentReadActivity extends BaseActivity2 implements
		ServiceConnection, OnPageChangeListener, View.OnClickListener,
		NewRssArticleFragment.OnAddRssSubscriptionListener {

	/**
	 * Id of the article to open, taken from the "id" extra and matched against each appended
	 * article's category.
	 */
	protected String channelId;

	private Context context;
	private FavoriteTable2 cacheManager;
	private ViewPager viewPager;
	RssArticlePagerAdapter pagerAdapter;
	private RssSiteDb articleStore;
	private ArrayList<RssChannelItemInfo> articles;
	private View rootView;
	private int currentPage;
	/**
	 * Zero-based index of the tapped item; the "position" extra counts from 1.
	 */
	private int position;

	View progressView;

	private CloudServiceBinder cloudService;

	/**
	 * One-based page number for the feed task.
	 */
	int pageIndex = 1;

	/**
	 * Gates the last-article toast in onPageScrolled.
	 */
	protected boolean lastHintEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.channelId = getIntent().getStringExtra("id");

		this.position = getIntent().getIntExtra("position", 1)-1;

		// Flags 0 omit BIND_AUTO_CREATE, so cloudService is set only if RssCloudService is already
		// running.
		this.bindService(new Intent(this, RssCloudService.class), this, 0);

		// Order matters: initViews assigns viewPager, setupPager needs it and creates
		// cacheManager, and initPage's load needs both.
		initViews();
		setupPager();
		initPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupPager() {
		cacheManager = FavoriteTable2.getInstance(this.getApplicationContext(), UserPrefs.getUsername(this));
		articles = new ArrayList<>();
		pagerAdapter = new RssArticlePagerAdapter(getSupportFragmentManager(), articles,this);
		// The adapter shares the articles list, so adding through the adapter also changes what
		// onPageScrolled and onPageSelected index.
		pagerAdapter.setDisplayMode(1);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
	}

	private void initPage() {
		// 20 items per page
		pageIndex = (getIntent().getIntExtra("position", 0)-1)/20+1;
		loadChannelContent();
	}

	private void loadChannelContent() {
		RssFavoriteFeedTask task = new RssFavoriteFeedTask(this);
		task.setFavoriteSource(cacheManager);
		task.setListener(new RssContentLoadCallback(this));
		task.setPageIndex(pageIndex);
		task.execute();
	}

	private void initViews() {
		rootView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager, null);
		setContentView(rootView);

		viewPager = (ViewPager)rootView.findViewById(R.id.vpReadContent);
		progressView = rootView.findViewById(R.id.pbRssReadWait);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private boolean userScrolling = true;

	/**
	 * DRAGGING means the user's finger moves the pager, and SETTLING means it is moving on its
	 * own. IDLE leaves the flag as it was.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			userScrolling  = true;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			userScrolling = false;
		}
	}

	/**
	 * While false, onPageScrolled shows no edge toasts.
	 */
	boolean edgeHintEnabled = false;

	@Override
	public void onPageScrolled(int position,
							   float positionOffset, int positionOffsetPixels) {
		if(edgeHintEnabled){
			// Offset 0 on the first or last page during a drag means the user is pulling past an
			// end.
			if (position == 0 && positionOffsetPixels == 0 && userScrolling) {
				ToastUtils.show2(this,getString(R.string.message_fisrt_article));
			} else if (position == articles.size() - 1
					&& positionOffsetPixels == 0
					&& lastHintEnabled
					&& userScrolling) {
				ToastUtils.showById(context, R.string.message_last_article);
			}
		}
	}

	@Override
	public void onPageSelected(int selectedPage) {
		currentPage = selectedPage;
		String username = UserPrefs.getUsername(context);
		String itemId = articles.get(selectedPage).getCategory();
		// Checks before writing, so an article already read by this user is not marked again;
		// nothing happens while articleStore is null.
		if (articleStore != null && !articleStore.findById(itemId).getReadUsers().contains(username)) {
			articleStore.markRead(itemId, username);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	private int addedCount = 0;
	/**
	 * Adds one loaded article to the pager. addedCount counts the articles added here and serves
	 * as the pager index of the newest one, so the pager jumps to the article whose category
	 * equals channelId.
	 */
	void appendArticle(Object data) {
		RssChannelItemInfo article = (RssChannelItemInfo) data;
		pagerAdapter.add(article);
		pagerAdapter.notifyDataSetChanged();
		if (article.getCategory().equals(channelId)) {
			viewPager.setCurrentItem(addedCount);
		}
		addedCount++;
	}

	private String simpleName = RssChannelContentReadActivity.class.getSimpleName();

	@Override
	public void onAddChannel(RssChannelInfo channelInfo, String cataId, int type) {
		// The current time is stored as the subscription version to signal that subscriptions
		// changed.
		RssPreferences.setSubscriptionVersion(context, System.currentTimeMillis());
		if (cloudService != null) {
			cloudService.addHistory(cataId, channelInfo.getUuid(), channelInfo.getStatus(), channelInfo.getName());
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudService = (CloudServiceBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public int getOnItemClickPosition() {
		return position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the fragment of the current page, but only when that fragment is a
		// ScholarshipContentFragment.
		Fragment fragment = (Fragment)pagerAdapter.instantiateItem(
				viewPager, currentPage);
		if(fragment instanceof ScholarshipContentFragment){
			((ScholarshipContentFragment)fragment).onActivityResult(requestCode,resultCode,data);
		}
	}

}
