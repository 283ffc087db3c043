/*
 * Shows one subscription channel, either a newspaper (resource type 2) or RSS (any other type), as
 * a pull-to-refresh article list with a header and a load-more footer; tapping an article flips to
 * a ViewPager of the same articles. Each load fills the list adapter and the pager adapter from
 * the same item batches, so list position N and pager page N are the same article. A first load
 * reads the per-channel cache and, if the network is up, also fetches page 1 online. Scrolling to
 * the bottom of the list or paging onto the last article triggers loadMore, which bumps pageIndex
 * and reads cache or network depending on the refreshing flag. Background tasks report back
 * through listener objects built with this activity, and the subscribe button records the result
 * returned by finishWithResult.
 */
package com.gartetor.ui.rss;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.core.BaseActivity2;
import com.gartetor.ApiUrls;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache.UserSettingDb;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.CollectionCreateTask;
import com.gartetor.logic.NPSiteTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.RssItemSyncTask;
import com.gartetor.logic.RssSitePagedTask;
import com.gartetor.logic.RssSiteTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.NewRssArticleFragment.OnAddRssSubscriptionListener;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.OnRefreshListener;
import com.gartetor.widget.PullToRefreshListView;
import com.belvoro.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * One object serves as the bound-service connection, the pager and list scroll listener, the click
 * handler, the pull-to-refresh listener and the article-click and add-subscription callback.
 */
public class RssChannelContentActivity extends BaseActivity2 implements ServiceConnection,
		OnPageChangeListener, OnClickListener, OnScrollListener, OnAddRssSubscriptionListener,
		OnRssItemClickListener, OnRefreshListener {

	protected final String logTag = "RssChannelContentActivity";
	// 服务 相关
	CloudServiceBinder rssService; // 服务binder

	PullToRefreshListView listView; // rss列表
	ViewPager viewPager;
	private ViewFlipper viewFlipper;
	String cataId;

	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;

	/**
	 * Backing list given to RssChannelItemAdapter; onItemClick checks positions against its size.
	 */
	private List<RssChannelItemInfo> channelItems; // 列表中的文章项
	private View headerView; // list头部view
	private TextView titleView; // 标题
	LinearLayout dateLayout;
	private TextView monthView; // 月
	private TextView yearView; // 年
	TextView dayView; // 日
	private View contentView; // 新闻列表所在布局
	private Button moreButton; // 加载更多
	private View footerView; // list脚部view
	RelativeLayout footerLoadingLayout; // 加载更多时的loading提示
	Button addButton; // 添加订阅按钮

	private View viewPagerView;
	private RssArticlePagerAdapter pagerAdapter;
	private boolean detailShown;
	private boolean pageDragging;
	boolean firstPageHintShown;

	View waitView; // 等待动画view
	RssChannelItemAdapter adapter;
	/**
	 * Backing list given to RssArticlePagerAdapter; onPageScrolled treats index size() - 1 as the
	 * last page and onPageSelected indexes it directly.
	 */
	private ArrayList<RssChannelItemInfo> articleList;
	/**
	 * Set only after onItemClick's bounds check, so getOnItemClickPosition returns 0 until an
	 * article has been tapped.
	 */
	private int onItemClickPosition; // 当前被点击的item的位置

	private RssSiteDb siteInfoStore;
	private RssSitePagedTask rssChannelTask;
	private RssSitePagedTask rssMoreTask;
	private RssSiteTask newspaperTask;
	private RssSiteTask newspaperMoreTask;
	private RssItemSyncTask rssOnlineTask;
	private RssItemSyncTask rssMoreOnlineTask;
	private NPSiteTask newspaperOnlineTask;
	private NPSiteTask newspaperMoreOnlineTask;

	RssChannelInfo channelInfo; // 频道信息实体
	String pendingUrl;
	/**
	 * Last page already requested; every load-more path increments it before building its request,
	 * so the first load-more asks for page 2.
	 */
	int pageIndex; // 加载更多时的页码
	/**
	 * Guards onScroll and onPageScrolled against starting a second load-more; it is set true just
	 * before each loadMore call they make.
	 */
	boolean loadingMore; // 是否正在加载更多
	boolean subscriptionAdded; // 是否在当前活动中完成创建订阅
	/**
	 * Set when a page-1 online task starts; onScroll will not start a load-more while it is true,
	 * and onRefresh cancels the page-1 online tasks only when it is set.
	 */
	boolean onlineLoading; // 正在网络加载
	boolean noMoreArticles; // 是否已无更多文章
	boolean finishing; // 是否正在finish当前activity

	private CollectionDao subscriptionManager; // 创建订阅的管理器
	private UserSettingDb cacheManager;
	private FolderInfo userSetting;

	Context context; // 上下文

	protected boolean viewPagerOpen;
	protected final int typeRss = 1;
	/**
	 * loadChannelContent, loadMore and onRefresh compare the resource type against this value
	 * only, so every other type takes the RSS path.
	 */
	protected final int typeNewspaper = 2;

	protected boolean returnFromImage;
	/**
	 * Picks the load-more source: true sends loadMoreNewspaper and loadMoreRss online, false reads
	 * the next cached page; resetList is what sets it true.
	 */
	private boolean refreshing;

	/**
	 * URL-encoded and sent as the keyword argument of online newspaper load-more requests; addItem
	 * replaces it with each non-empty item keyword, so the last such keyword wins.
	 */
	private String searchKeyword;

	private ImageManager imageLoader;

	/**
	 * Stays 0 unless the launching intent says it came from contentCenter, in which case a missing
	 * "position" extra gives -1; it is returned unchanged in finishWithResult.
	 */
	private int channelPosition;

	public RssChannelContentActivity() {
		pageIndex = 1;
		noMoreArticles = false;
		finishing = false;
		viewPagerOpen = false;
		returnFromImage = false;
		refreshing = false;
		searchKeyword = "";
		// Starting true means neither list scrolling nor pager paging can start a load-more until
		// onRefresh sets it false.
		loadingMore = true;
		subscriptionAdded = false;
		imageLoader = ImageManager.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent and added as the flipper's first child; the article pager view
		// becomes the second child in onItemClick, and showNext and showPrevious move between
		// them.
		contentView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content, null);
		setContentView(R.layout.rss_channel_content_viewflipper);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.vfRssContent);
		viewFlipper.addView(contentView);

		context = this;
		subscriptionManager = CollectionDao.getInstance(getApplicationContext());

		// Order matters: initViews must find listView and add its header and footer before
		// initChannelAdapter sets the adapter, initChannelAdapter reads channelInfo, which the
		// next three calls use, and bindChannelHeader sets cataId before initPagerAdapter passes
		// it on.
		initViews();
		initGestures();
		initChannelAdapter();
		bindChannelHeader();
		initPagerAdapter();
		loadChannelContent();
		addButton.setOnClickListener(this);
		// Flags are 0, without BIND_AUTO_CREATE, so the binder only arrives if the service is
		// running; until onServiceConnected sets rssService it stays null, which onAddChannel
		// checks for.
		bindService(new Intent(this, RssCloudService.class), this, 0);
	}

	private void initPagerAdapter() {
		articleList = new ArrayList<RssChannelItemInfo>();
		pagerAdapter = new RssArticlePagerAdapter(getSupportFragmentManager(), articleList, this);
		// The pager adapter's keyword is the channel id, while the list adapter's keyword in
		// initChannelAdapter is the channel name.
		pagerAdapter.setKeyword(channelInfo.getChannelId());
		// cataId is null unless bindChannelHeader found a contentCenter launch.
		pagerAdapter.setUrl(cataId);
	}

	private void initChannelAdapter() {
		// The launching intent must carry a "channelInfo" parcelable; every loader and onCreate
		// step after this dereferences it without a null check.
		channelInfo = (RssChannelInfo) getIntent().getParcelableExtra("channelInfo");
		siteInfoStore = RssSiteDb.getInstance(getApplicationContext(), channelInfo.getChannelId());
		channelItems = new ArrayList<RssChannelItemInfo>();
		adapter = new RssChannelItemAdapter(this, channelItems);
		adapter.setKeyword(channelInfo.getChannelName());
		adapter.setSiteInfoProvider(siteInfoStore);
		adapter.setItemClickListener(this);
		// Header and footer views were added in initViews, which ListView requires before
		// setAdapter.
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	/**
	 * 绑定频道头部信息
	 */
	private void bindChannelHeader() {
		titleView.setText(channelInfo.getChannelName());
		String previousActivity = getIntent().getStringExtra("from");
		if (previousActivity != null && !previousActivity.equals("")) {
			// Position and cataId are read only when the "from" extra equals contentCenter; other
			// callers leave both at their defaults.
			if (previousActivity == "contentCenter" || previousActivity.equals("contentCenter")) {
				channelPosition = getIntent().getIntExtra("position", -1);
				cataId = getIntent().getStringExtra("cataId");
			}
		}
		// Add state 0 shows the add button; any other value leaves it as the layout inflated it.
		if (channelInfo.getAddState() == 0) {
			addButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示日期
	 * 
	 * @param date
	 */
	final void showDateParts(String date) {
		// The string is split on literal dots; when there are exactly three parts, they fill year,
		// month (with the 月 suffix) and day in that order, and any other part count leaves all
		// three views unchanged.
		String[] dateParts = date.split("\\.");
		if (dateParts.length == 3) {
			// 设置日期
			monthView.setText(dateParts[1] + "月");
			yearView.setText(dateParts[0]);
			dayView.setText(dateParts[2]);
		}
	}

	/**
	 * 加载新闻或rss频道内容
	 */
	private void loadChannelContent() {
		int channelType = channelInfo.getResourceType();
		// 新闻
		if (channelType == typeNewspaper) {
			Logger.debug(logTag, "now channel is newspaper");
			loadNewspaperContent();
		}
		// rss
		else {
			Logger.debug(logTag, "now channel is rss");
			loadRssContent();
		}
	}

	// =======================================================加载报纸（新闻）频道内容

	/**
	 * 加载新闻频道内容
	 */
	private void loadNewspaperContent() {
		// A non-empty cache is shown first while the online fetch, if possible, runs alongside it.
		boolean hasCache = siteInfoStore.getCount() > 0;
		if (hasCache) {
			loadNewspaperCache();
		}
		// With cache but no network, only the cache task runs and the wait view is left for that
		// task's listener.
		boolean netAvailable = HttpUtils.isNetworkAvailable(context);
		if (netAvailable) {
			loadNewspaperOnline();
		} else {
			// Hide the wait animation only when nothing at all can be loaded, otherwise it would
			// spin forever.
			if (!hasCache) {
				ToastUtils.showById(context, R.string.message_no_network);
				waitView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 缓存加载报纸（新闻）频道内容
	 */
	private void loadNewspaperCache() {
		newspaperTask = new RssSiteTask();
		newspaperTask.setListener(new RssChannelRefreshTask(this));
		newspaperTask.setSiteSource(siteInfoStore);
		newspaperTask.execute();
	}

	/**
	 * 在线加载新闻频道内容
	 */
	private void loadNewspaperOnline() {
		// Any earlier page-1 newspaper task is cancelled and its listener cleared before a new one
		// replaces the field.
		cancelNewspaperTask(newspaperOnlineTask);
		onlineLoading = true;
		// Page 1 with an empty keyword; load-more requests later fill in pageIndex and the encoded
		// searchKeyword.
		String npChannelUrl = String.format(ApiUrls.npDetailListUrl, channelInfo.getChannelId(), 1, "");
		Logger.debug(logTag, "loadNPChannelContentOnLine url:" + npChannelUrl);
		newspaperOnlineTask = new NPSiteTask(this);
		newspaperOnlineTask.setListener(new RssChannelPageLoadTask(this));
		newspaperOnlineTask.setSiteSource(siteInfoStore);
		newspaperOnlineTask.execute(npChannelUrl, channelInfo.getChannelName());
	}

	/**
	 * 添加列表项
	 * 
	 * @param items
	 */
	void appendLoadedArticles(List<RssChannelItemInfo> items) {
		// Both adapters receive the same batch in the same order, which keeps list positions and
		// pager pages aligned.
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
		pagerAdapter.addAll(items);
		pagerAdapter.notifyDataSetChanged();
		// The caller's list is emptied on return so it can be reused for the next batch.
		items.clear();
	}
	
	// =======================================================加载rss频道内容

	/**
	 * 加载rss频道内容
	 */
	private void loadRssContent() {
		boolean hasCache = siteInfoStore.getCount() > 0;
		if (hasCache) {
			loadRssCache();
		}
		boolean netAvailable = HttpUtils.isNetworkAvailable(context);
		if (netAvailable) {
			loadRssOnline();
		} else {
			if (!hasCache) {
				ToastUtils.showById(context, R.string.message_no_network);
				waitView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 缓存加载rss频道内容
	 */
	private void loadRssCache() {
		rssChannelTask = new RssSitePagedTask();
		rssChannelTask.setListener(new RssChannelCacheRefreshTask(this));
		rssChannelTask.setRepository(siteInfoStore);
		rssChannelTask.execute();
	}

	/**
	 * 在线加载rss频道内容
	 */
	private void loadRssOnline() {
		Logger.debug(logTag, "loadRssChannelContentOnLine");
		onlineLoading = true;
		int type = channelInfo.getResourceType();
		String rssChannelUrl;
		// 类型16、17直接使用频道自身的地址
		if(type == 17 || type == 16) {
			rssChannelUrl = channelInfo.getChannelUrl();
		} else {
			rssChannelUrl = String.format(ApiUrls.rssItemListUrl, channelInfo.getChannelId(), 1);
		}
		Logger.debug(logTag, "" + rssChannelUrl);
		rssOnlineTask = new RssItemSyncTask(context);
		rssOnlineTask.setListener(new RssChannelOnlineLoadTask(this));
		rssOnlineTask.setRepository(siteInfoStore);
		rssOnlineTask.execute(rssChannelUrl, channelInfo.getChannelName());
	}

	/**
	 * 重设列表，清除列表中现有的所有文章
	 */
	final void resetList() {
		// After a reset, load-more goes online (see loadMoreNewspaper and loadMoreRss) rather than
		// paging through the cache.
		refreshing = true;
		adapter.clear();
		pagerAdapter.clear();
		adapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		// Restarting at 1 makes the next load-more request page 2 again.
		pageIndex = 1;
		noMoreArticles = false;
		// Only the cache-reading tasks are cancelled here; online tasks are cancelled through
		// cancelNewspaperTask and cancelRssTask.
		if (rssChannelTask != null) {
			rssChannelTask.cancel(true);
		}
		if (rssMoreTask != null) {
			rssMoreTask.cancel(true);
		}
		if (newspaperTask != null) {
			newspaperTask.cancel(true);
		}
		if (newspaperMoreTask != null) {
			newspaperMoreTask.cancel(true);
		}
	}

	/**
	 * 添加列表项
	 * 
	 * @param items
	 */
	void appendArticles(List<RssChannelItemInfo> items) {
		adapter.addAll(items);
		pagerAdapter.addAll(items);
		adapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		items.clear();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lvRssChannelContent);
		waitView = findViewById(R.id.pbRssChannelContentWait);
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.mrlContainer);
		// 初始化header view
		headerView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_header, null);
		titleView = (TextView) headerView.findViewById(R.id.tvRssChannelContentTitle);
		addButton = (Button) headerView.findViewById(R.id.btnAdd);
		dateLayout = (LinearLayout) headerView.findViewById(R.id.llDate);
		monthView = (TextView) headerView.findViewById(R.id.tvMonth);
		yearView = (TextView) headerView.findViewById(R.id.tvYear);
		dayView = (TextView) headerView.findViewById(R.id.tvDay);

		listView.addHeaderView(headerView); // 必须在setAdapter之前调用
		listView.setHeaderDividersEnabled(false);
		listView.setOnRefreshListener(this);
		listView.prepareForRefresh();
		// 初始化footer view
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, listView, false);
		footerLoadingLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore); // 脚部加载提示
		moreButton = (Button) footerView.findViewById(R.id.btnMore); // 加载更多按钮

		listView.addFooterView(footerView); // 必须在setAdapter之前调用
		listView.setFooterDividersEnabled(false);
		moreButton.setVisibility(View.GONE);
		footerLoadingLayout.setVisibility(View.GONE);

	}

	private void initGestures() {
		// Creates the detector only when none exists; onItemClick nulls the field so that
		// returning to the list rebuilds it and hands it to gestureLayout again.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this, new RssChannelReloadTask(this, this));
			gestureLayout.setGestureDetector(gestureDetector);
		}
	}

	// ============================================================按下手机返回键

	@Override
	public void onBackPressed() {
		// Back works in three levels: image view returns to the article pager, the article pager
		// returns to the list, and the list finishes the activity.
		if (viewPagerOpen) {
			viewPagerOpen = false;
			// Leaving the image view lands on the article pager, so the next back press must take
			// the detail branch.
			detailShown = true;
			hideImageView();
		} else if (detailShown) {
			detailShown = false;
			hideDetailView();
			adapter.notifyDataSetChanged();
			// onItemClick set gestureDetector to null, so this recreates the list's gesture
			// handling.
			initGestures();
		} else {
			finishWithResult();
		}
	}

	private void hideImageView() {
		viewFlipper.setInAnimation(this, R.anim.alpha_in);
		viewFlipper.setOutAnimation(this, R.anim.alpha_out);
		viewFlipper.showPrevious();
	}

	private void hideDetailView() {
		viewFlipper.setInAnimation(this, R.anim.scale_in_left);
		viewFlipper.setOutAnimation(this, R.anim.slide_out_right);
		viewFlipper.showPrevious();
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		// The caller learns whether a subscription was created during this visit, gets channelInfo
		// with any add state changed here, and gets the list position it passed in.
		intent.putExtra("isAdded", subscriptionAdded);
		intent.putExtra("channelInfo", channelInfo);
		// channelPosition lets the caller update the matching row in its own list.
		intent.putExtra("position", channelPosition);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		// Set after finish(), so it only records that finishing has begun.
		finishing = true;
	}

	@Override
	public void onClick(View v) {
		int choice = v.getId();

		// 加载更多
		if (choice == R.id.btnMore) {
			loadMore();
		}
		// 添加订阅
		else if (choice == R.id.btnAdd) {
			// Ignores taps that arrive after the button was already hidden, so one visit starts at
			// most one subscribe task from this button.
			if (addButton.getVisibility() == View.GONE) {
				return;
			}
			addButton.setVisibility(View.GONE);
			ToastUtils.showById(context, R.string.add_subscription);
			// Add state moves to 1 before the task runs; onAddChannel later sets 2 when a
			// subscription for this same channel is reported.
			channelInfo.setAddState(1);
			CollectionCreateTask task = new CollectionCreateTask(this, subscriptionManager);
			task.setListener(new RssChannelSubscribeTask(this));
			task.execute(channelInfo);
			StatisticReporter.addSubscription(context);
		}
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		// Same type rule as loadChannelContent: type 2 pages newspaper content, everything else
		// pages RSS.
		int type = channelInfo.getResourceType();
		if (type == typeNewspaper) {
			loadMoreNewspaper();
		} else {
			loadMoreRss();
		}
	}

	/**
	 * 加载更多新闻内容
	 */
	private void loadMoreNewspaper() {
		// After resetList the cache is no longer the source, so the next page comes from the
		// server.
		if (refreshing) {
			loadMoreNewspaperOnline();
		} else {
			loadMoreNewspaperCache();
		}
	}

	/**
	 * 加载更多报纸的缓存
	 */
	private void loadMoreNewspaperCache() {
		footerLoadingLayout.setVisibility(View.VISIBLE);
		// Incremented before the request, so with pageIndex at 1 this reads cached page 2.
		pageIndex++;
		newspaperMoreTask = new RssSiteTask();
		newspaperMoreTask.setListener(new RssChannelLoadMoreCacheTask(this));
		newspaperMoreTask.setSiteSource(siteInfoStore);
		newspaperMoreTask.setPageIndex(pageIndex);
		newspaperMoreTask.execute();
	}

	/**
	 * 加载更多报纸的在线内容（从web读取）
	 */
	private void loadMoreNewspaperOnline() {
		footerLoadingLayout.setVisibility(View.VISIBLE);
		pageIndex++;
		newspaperMoreOnlineTask = new NPSiteTask(context);
		// Falls back to the raw keyword if encoding throws; for example "a b" becomes "a+b" when
		// encoding succeeds.
		String encodedKeyword = searchKeyword;
		try {
			// UTF-8 is a charset every Java platform must support, so the catch branch is not
			// reached in practice.
			encodedKeyword = URLEncoder.encode(searchKeyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String npChannelUrl = String
				.format(ApiUrls.npDetailListUrl, channelInfo.getChannelId(), pageIndex, encodedKeyword);
		newspaperMoreOnlineTask.setListener(new RssChannelLoadMoreTask(this));
		newspaperMoreOnlineTask.setSiteSource(siteInfoStore);
		newspaperMoreOnlineTask.setPageIndex(pageIndex);
		newspaperMoreOnlineTask.execute(npChannelUrl, channelInfo.getChannelName());
	}

	/**
	 * 加载更多rss内容
	 */
	private void loadMoreRss() {
		// Same online-versus-cache choice as loadMoreNewspaper, keyed on refreshing.
		if (refreshing) {
			loadMoreRssOnline();
		} else {
			loadMoreRssCache();
		}
	}

	/**
	 * 加载更多rss内容
	 */
	private void loadMoreRssCache() {
		footerLoadingLayout.setVisibility(View.VISIBLE);
		pageIndex++;
		rssMoreTask = new RssSitePagedTask();
		rssMoreTask.setListener(new RssChannelCacheSyncTask(this));
		rssMoreTask.setRepository(siteInfoStore);
		rssMoreTask.setPageNumber(pageIndex);
		rssMoreTask.execute();
	}

	private void loadMoreRssOnline() {
		Logger.debug(logTag, "loadMoreRssChannelContentOnLine");
		footerLoadingLayout.setVisibility(View.VISIBLE);
		pageIndex++;
		String rssChannelUrl;
		rssMoreOnlineTask = new RssItemSyncTask(context);
		// Unlike loadRssOnline, load-more always builds the item API URL, here with the
		// incremented pageIndex.
		rssChannelUrl = String.format(ApiUrls.rssItemListUrl, channelInfo.getChannelId(), pageIndex);
		rssMoreOnlineTask.setListener(new RssChannelLoadMoreOnlineTask(this));
		rssMoreOnlineTask.setRepository(siteInfoStore);
		rssMoreOnlineTask.setPageNumber(pageIndex);
		rssMoreOnlineTask.execute(rssChannelUrl, channelInfo.getChannelName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticReporter.stopStatistics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticReporter.initStatistics(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bindService call in onCreate.
		unbindService(this);
	}

	/**
	 * 转为显示正文，切换到viewFlipper的下一个view上，并播放动画方式是移动、向左
	 */
	private void showNextPage() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		// PageChangeAnimationListener receives the slide-in animation's callbacks as the article
		// pager comes into view.
		animation.setAnimationListener(new PageChangeAnimationListener(this));
		viewFlipper.setInAnimation(animation);
		viewFlipper.setOutAnimation(this, R.anim.scale_out_left);
		viewFlipper.showNext();

	}

	// 初始化viewpager
	private void initViewPager() {
		cacheManager = UserSettingDb.getInstance(getApplicationContext());
		// Looks up the current user's stored settings and creates and saves a default one with
		// index 2 the first time.
		userSetting = cacheManager.findByUsername(UserPrefs.getUsername(context));
		if (userSetting == null) {
			userSetting = new FolderInfo();
			// A missing settings record is replaced by a default one with index 2 and the current
			// username, saved before the pager is built.
			userSetting.setIndex(2);
			userSetting.setName(UserPrefs.getUsername(context));
			cacheManager.save(userSetting);
		}
		viewPagerView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager,
				null);
		viewPager = (ViewPager) viewPagerView.findViewById(R.id.vpReadContent);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 redraws the list on both cancel and OK results.
		if (requestCode == 100 && (resultCode == RESULT_CANCELED || resultCode == RESULT_OK)) {
			adapter.notifyDataSetChanged();
		}
		if (requestCode == 200) {
			returnFromImage = false;
		}
	}

	private void scheduleHintReset() {
		// java.util.Timer runs the task once, 2000 ms later, on the timer's own background thread
		// rather than the UI thread.
		new Timer().schedule(new ScrollResetTask(this), 2000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state changes are ignored; load-more is driven entirely from onScroll.
		return;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The header and footer count as list items, so more than 2 means at least one article;
		// for example header plus 5 articles plus footer gives 7, and first visible 3 with 4
		// visible reaches 7 and triggers a load.
		if (totalItemCount == (firstVisibleItem + visibleItemCount) && totalItemCount > 2
				&& !loadingMore && !onlineLoading) {
			Logger.debug(logTag, "onScroll totalItemCount:" + totalItemCount + ", firstVisibleItem:"
					+ firstVisibleItem + ", visibleItemCount:" + visibleItemCount);
			loadingMore = true;
			loadMore();
		} else if (totalItemCount == (firstVisibleItem + visibleItemCount) && noMoreArticles) {
			ToastUtils.showById(context, R.string.message_last_article);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Idle leaves pageDragging unchanged; only the start of a drag sets it and settling clears
		// it.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			pageDragging = true;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			pageDragging = false;
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Position 0 with zero pixel offset while the user drags in the detail view means an
		// attempt to swipe before the first article; the hint shows once and scheduleHintReset is
		// started.
		if (arg0 == 0 && arg2 == 0 && detailShown && pageDragging && !firstPageHintShown) {
			ToastUtils.show2(this, getString(R.string.message_fisrt_article));
			firstPageHintShown = true;
			scheduleHintReset();
		} else if (arg0 == articleList.size() - 1 && arg2 == 0 && !loadingMore) {
			loadingMore = true;
			loadMore();
		} else if (arg0 == articleList.size() - 1 && arg2 == 0 && loadingMore && noMoreArticles
				&& pageDragging) {
			ToastUtils.showById(context, R.string.message_last_article);
		}
		// Moving off the first page re-arms the first-article hint.
		if (arg0 != 0) {
			firstPageHintShown = false;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		String username = UserPrefs.getUsername(context);
		// arg0 must be a valid index into articleList, which the pager adapter pages over.
		String channelCode = articleList.get(arg0).getItemId();
		RssSiteInfo siteInfo = siteInfoStore.findById(channelCode);
		String usernames = siteInfo == null ? null : siteInfo.getReadUsers();
		// Adds the user to the article's readers only when the stored reader string does not
		// already contain the username or when no record exists.
		if (usernames == null || !usernames.contains(username)) {
			siteInfoStore.markRead(channelCode, username);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Assumes the binder returned by RssCloudService is a CloudServiceBinder.
		rssService = (CloudServiceBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	void addLoadedItem(List<RssChannelItemInfo> tempChannelList, Object itemObj) {
		RssChannelItemInfo channelItemInfo = (RssChannelItemInfo) itemObj;
		// A null item or null target list is logged and skipped instead of throwing.
		if (channelItemInfo == null) {
			Log.e("RssChannelContentActivity", "channelItemInfo is null");
		} else if (tempChannelList == null) {
			Log.e("RssChannelContentActivity", "tempChannelList is null");
		} else {
			tempChannelList.add(channelItemInfo);
			String imageUrl = channelItemInfo.getImageUrl();
			// The image cache path is derived from the item id; a download starts only when that
			// path is non-empty and no file exists there yet.
			String cacheFile = CachePaths.imagePathByName(channelItemInfo.getItemId());
			if (!StringUtils.isEmpty(cacheFile)) {
				File f = new File(cacheFile);
				if (!f.exists()) {
					imageLoader.displayImageWithListener(imageUrl, new BitmapSaveAndRefreshListener(this, cacheFile));
				}
			}
		}
	}

	final void addItem(List<RssChannelItemInfo> tempChannelList, Object itemObj) {
		RssChannelItemInfo channelItemInfo = (RssChannelItemInfo) itemObj;
		tempChannelList.add(channelItemInfo);
		// Unlike addLoadedItem, there is no null check here, and a non-empty item keyword becomes
		// the searchKeyword used by online newspaper load-more.
		if (!StringUtils.isEmpty(channelItemInfo.getKeyword())) {
			searchKeyword = channelItemInfo.getKeyword();
		}
		String imageUrl = channelItemInfo.getImageUrl();
		String cacheFile = CachePaths.imagePathByName(channelItemInfo.getItemId());
		if (!StringUtils.isEmpty(cacheFile)) {
			File f = new File(cacheFile);
			if (!f.exists()) {
				// Uses BitmapSaveListener, while addLoadedItem uses BitmapSaveAndRefreshListener
				// for the same download.
				imageLoader.displayImageWithListener(imageUrl, new BitmapSaveListener(this, cacheFile));
			}
		}
	}

	@Override
	public void onRefresh() {
		Logger.debug(logTag, "onRefresh");
		// Clearing loadingMore re-enables scroll- and page-triggered load-more, and pageIndex
		// restarts so the next load-more asks for page 2.
		loadingMore = false;
		pageIndex = 1;
		// Page-1 online tasks are cancelled only if one was marked as running, and onlineLoading
		// is cleared first.
		if (onlineLoading) {
			onlineLoading = false;
			cancelNewspaperTask(newspaperOnlineTask);
			cancelRssTask(rssOnlineTask);
		}
		// Load-more online tasks are always cancelled, since their pages would belong to the list
		// being refreshed.
		cancelNewspaperTask(newspaperMoreOnlineTask);
		cancelRssTask(rssMoreOnlineTask);
		int type = channelInfo.getResourceType();
		if (type == typeNewspaper) {
			Logger.debug(logTag, "now channel is newspaper");
			loadNewspaperOnline();
		} else {
			Logger.debug(logTag, "now channel is rss");
			loadRssOnline();// 在线刷新
		}
	}

	private void cancelNewspaperTask(NPSiteTask currentTask) {
		if (currentTask != null) {
			// Cancels only a task not already cancelled, and clears its listener either way.
			if (!currentTask.isCancelled()) {
				currentTask.cancel(true);
			}
			// Cleared even for a task that was already cancelled.
			currentTask.setListener(null);
		}
	}

	private void cancelRssTask(RssItemSyncTask currentTask) {
		if (currentTask != null) {
			Logger.debug(logTag, "cancelRssOnlineLoadTask");
			if (!currentTask.isCancelled()) {
				currentTask.cancel(true);
			}
			currentTask.setListener(null);
		}
	}

	@Override
	public void onAddChannel(RssChannelInfo info, String toFolder, int itemId) {
		// Stores the current time in milliseconds as the subscription version.
		RssPreferences.setSubscriptionVersion(context, System.currentTimeMillis());
		subscriptionAdded = true;
		// The history entry is skipped when the service has not connected.
		if(rssService != null) {
			rssService.addHistory(toFolder, info.getChannelId(), info.getChannelName(), info.getResourceType());
		} 
		if (info.getChannelId().equals(channelInfo.getChannelId())) {
			channelInfo.setAddState(2);
			// Posting through a view queues ContentRefreshRunnable on the UI thread instead of
			// running it inside this callback.
			dateLayout.post(new ContentRefreshRunnable(this));
		}
	}

	@Override
	public int getOnItemClickPosition() {
		return onItemClickPosition;
	}

	@Override
	public void onItemClick(RssChannelItemInfo info, int position) {
		// Taps with a null item or a position outside channelItems are ignored and leave
		// onItemClickPosition unchanged.
		if (info == null || position < 0 || position >= channelItems.size()) {
			return;
		} else {
			onItemClickPosition = position;
		}
		String username = UserPrefs.getUsername(context);
		String channelCode = info.getItemId();
		if (siteInfoStore != null) {
			RssSiteInfo siteInfo = siteInfoStore.findById(channelCode);
			String usernames = null;
			if (siteInfo != null) {
				usernames = siteInfo.getReadUsers();
			}
			if(usernames == null || !usernames.contains(username)) {
				siteInfoStore.markRead(channelCode, username);
			}
		}
		detailShown = true;
		// The article pager is built lazily on the first tap and added once as the flipper's
		// second child; later taps reuse it.
		if (this.viewPager == null) {
			initViewPager();
			viewFlipper.addView(viewPagerView);
		}
		// Disables list gestures while the detail view is shown; initGestures recreates the
		// detector on the way back.
		gestureDetector = null;
		// List and pager adapters get the same batches in the same order, so the tapped list
		// position is also the pager page.
		viewPager.setCurrentItem(position);
		showNextPage();
	}

}
