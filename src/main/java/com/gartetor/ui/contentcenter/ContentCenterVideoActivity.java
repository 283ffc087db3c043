/*
 * Builds a two-level browser of video or audio categories and their channels inside one activity.
 * The intent's "cata" picks the branch by its sort order, 3 for video and 4 for audio. The root
 * list shows categories from an RssCataLoadTask. Deeper pages are inflated sublist views, each
 * with a ChannelListState stored as its tag; they are pushed onto gestureLayout and viewStack and
 * slid in with shared animations. Back presses and rightward flings pop the top page, reaching the
 * end of a list loads the next page for currentCata, and subscription changes go to the
 * RssCloudService binder once it connects.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.AppConfig;
import com.gartetor.ApiUrls;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.RssCataLoadTask;
import com.gartetor.logic.RssChannelLoadTask;
import com.gartetor.logic.RssChannelQueryTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.ContentSearchActivity;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.OnDrawerStateListener;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentCenterVideoActivity extends BaseActivity implements ServiceConnection, GestureDetector.OnGestureListener, 
		View.OnClickListener, AbsListView.OnScrollListener, ChannelChangeListener {
	
	private Context context;
	
	private GestureDetector gestureDetector;
	GestureRelativeLayout gestureLayout;
	private ImageView backButton;
	private TextView titleView;
	private ImageView searchButton;
	private ListView contentList;
	
	private View contentLayout;
	private View waitView;
	
	/**
	 * Pages in display order: index 0 is the root contentLayout and the last entry is the visible
	 * top page. animateTransition reads the top two entries.
	 */
	ArrayList<View> viewStack;
	/**
	 * While true, animateTransition ignores every request; removePage clears it.
	 */
	protected boolean animating;	// 动画控制
	protected int displayMode = 1;	// 显示模式
	private Animation slideInRight;
	private Animation slideOutRight;
	private Animation scaleInLeft;
	private Animation scaleOutLeft;
	
	List<RssCataInfo> cataList;
	RssCataAdapter cataAdapter;
	List<RssChannelInfo> channelList; // 订阅列表项信息集合
	ChannelListAdapter channelAdapter;
	
	/**
	 * Its sort order decides video or audio paging, and its path is sent with every added
	 * subscription history.
	 */
	private RssCataInfo cata;	// Main cata
	/**
	 * createChannelPage reads its name and paging reads its path, so it must be set before either
	 * runs.
	 */
	RssCataInfo currentCata;	// Current cata
	
	private CollectionDao settings;
	/**
	 * Gets onClose on each back press while a sub page is open. loadVideoChannels and
	 * loadAudioChannels replace it; this class never clears it.
	 */
	OnDrawerStateListener currentTask;
	
	RssChannelLoadTask videoTask = null; // 异步加载任务
	RssChannelQueryTask audioTask = null;
	/**
	 * Null until onServiceConnected runs, so history updates are skipped until the binding
	 * completes.
	 */
	private CloudServiceBinder cloudService;
	
	private ImageManager imageManager = ImageManager.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_center);
		context = this;
		
		initViews();
		settings = CollectionDao.getInstance(getApplicationContext());
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		scaleInLeft = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
		scaleOutLeft = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);
		
		backButton.setOnClickListener(this);
		
		viewStack = new ArrayList<View>();
		cata = getIntent().getParcelableExtra("cata");
		// Without a cata the screen stays empty: no list, no gesture detector and no service
		// binding. onDestroy mirrors this by unbinding only when cata is set.
		if (cata != null) {
			if (cata.getSortOrder() == 3) {
				ChannelListState state = createVideoPage();
				// The detached sub page only tracks the load. Its spinner is swapped for the
				// screen-wide waitView, so the callback hides the main indicator.
				state.progressView = waitView;
				loadVideoCata(state, false);
			} else if (cata.getSortOrder() == 4) {
				ChannelListState state = createAudioPage();
				state.progressView = waitView;
				loadAudioCata(state, false);
			}
			titleView.setText(cata.getName());
			// The root is added after page creation and nothing was pushed before it, so it sits
			// at index 0 under every later page.
			viewStack.add(contentLayout);
			gestureDetector = new GestureDetector(this, new VideoReloadTask(this, this));
			gestureLayout.setGestureDetector(gestureDetector);
			// Flag 0 binds without auto-creating the service, so onServiceConnected fires only
			// once the service is running.
			bindService(new Intent(this, RssCloudService.class), this, 0);
		}
	}
	
	private void initViews() {
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		contentLayout = findViewById(R.id.llContentCenter);
		waitView = findViewById(R.id.pbContentWait);
		titleView = (TextView) contentLayout.findViewById(R.id.tvTitle);
		contentList = (ListView) contentLayout.findViewById(R.id.lvContent);
		
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		
		searchButton = (ImageView) findViewById(R.id.btnSearch);
		// Without AppConfig.searchEnabled the search button keeps its layout visibility and gets
		// no click listener.
		if (AppConfig.searchEnabled) {
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(this);
		}
		
		waitView = findViewById(R.id.pbContentWait);
		TextView hint = (TextView) findViewById(R.id.tvLoading);
		hint.setText(R.string.loading_videos_please_wait);
	}
	
	/**
	 * Fills cataAdapter through VideoCataLoadCallback. Passing transition true also animates,
	 * which needs at least two pages on viewStack.
	 */
	private void loadVideoCata(ChannelListState state, boolean transition) { // 加载目录
		RssCataLoadTask cataTask = new RssCataLoadTask(context);
		cataTask.setListener(new VideoCataLoadCallback(this, state));
		if (transition) {
			animateTransition(true);
		}
		cataTask.execute(new String[] {ApiUrls.videoCataUrl});
	}
	
	private void loadAudioCata(ChannelListState state, boolean transition) {
		RssCataLoadTask cataTask = new RssCataLoadTask(context);
		cataTask.setListener(new AudioCataLoadCallback(this, state));
		if (transition) {
			animateTransition(true);
		}
		cataTask.execute(new String[] {ApiUrls.audioCataUrl});
	}
	
	/**
	 * Binds a fresh category list to the root contentList in display mode 3, which
	 * createChannelPage later reads to pick the big row layout. This method sets no
	 * ChannelListState tag on contentList, so onScroll does not page it.
	 */
	private ChannelListState createVideoPage() { // 创建组页面
		ChannelListState newState = createSubPage(false);
		cataList = new ArrayList<RssCataInfo>();
		cataAdapter = new RssCataAdapter(context, cataList, R.layout.video_audio_cata_list_item);
		cataAdapter.setDisplayMode(3);
		contentList.setAdapter(cataAdapter);
		contentList.setOnItemClickListener(new VideoCataClickListener(this));
		contentList.setOnScrollListener(this);
		return newState;
	}
	
	/**
	 * Needs cataAdapter and currentCata already set. It replaces channelList and channelAdapter,
	 * so the prefetch methods always feed the newest channel page, then pushes the page through
	 * createSubPage(true).
	 */
	final ChannelListState createChannelPage() { // 创建列表页面
		channelList = new ArrayList<RssChannelInfo>();
		if (cataAdapter.getDisplayMode() == 3) {
			channelAdapter = new ChannelListAdapter(context, channelList, R.layout.rss_channel_big_list_item2);
		} else {
			channelAdapter = new ChannelListAdapter(context, channelList, R.layout.rss_channel_list_item);
		}
		channelAdapter.setMode(cataAdapter.getDisplayMode());
		channelAdapter.setAccount(settings);
		channelAdapter.setListener(this);
		// createSubPage adds the footer before setAdapter is called here, since older ListView
		// versions reject addFooterView after an adapter is set.
		ChannelListState newState = createSubPage(true);
		newState.pageText.setText(currentCata.getName());
		newState.listView.setAdapter(channelAdapter);
		newState.listView.setOnItemClickListener(new ChannelPlayClickListener(this));
		return newState;
	}
	
	/**
	 * Audio twin of createVideoPage, using display mode 4 and CataClickListener.
	 */
	private ChannelListState createAudioPage() { // 创建组页面
		ChannelListState newState = createSubPage(false);
		cataList = new ArrayList<RssCataInfo>();
		cataAdapter = new RssCataAdapter(context, cataList, R.layout.video_audio_cata_list_item);
		cataAdapter.setDisplayMode(4);
		contentList.setAdapter(cataAdapter);
		contentList.setOnItemClickListener(new CataClickListener(this));
		contentList.setOnScrollListener(this);
		return newState;
	}
	
	/**
	 * Inflates one sublist page and keeps its views in a new ChannelListState. With openable true
	 * the page is pushed onto gestureLayout and viewStack; with false only the state is returned.
	 */
	ChannelListState createSubPage(boolean openable) {
		ChannelListState state = new ChannelListState(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.content_center_sublist, gestureLayout, false);
		state.pageText = (TextView) layout.findViewById(R.id.tvTitle);
		state.firstButton = (Button) layout.findViewById(R.id.btnOpdsHome);
		state.listView = (ListView) layout.findViewById(R.id.lvContent);
		state.logoView = (ImageView) layout.findViewById(R.id.btnSearch);
		state.secondButton = (Button) layout.findViewById(R.id.addLibrary);
		
		state.progressView = layout.findViewById(R.id.pbSubContentWait);
		state.progressView.setVisibility(View.VISIBLE);
		state.footerView = inflater.inflate(R.layout.listview_footer_more, null);
		state.layout = (RelativeLayout) state.footerView.findViewById(R.id.rlWaitMore);
		Button moreButton = (Button) state.footerView.findViewById(R.id.btnMore);
		// Both the More button and the wait row start hidden. loadMoreVideo and loadMoreAudio show
		// state.layout while a page loads.
		moreButton.setVisibility(View.GONE);
		state.layout.setVisibility(View.GONE);
		state.listView.addFooterView(state.footerView);
		// This tag lets onScroll get the state back from the list, and the layout tag below does
		// the same for removePage.
		state.listView.setTag(state);
		state.listView.setFooterDividersEnabled(false);
		state.listView.setOnScrollListener(this);
		
		layout.setTag(state);
		if (openable) {
			gestureLayout.addView(layout);	// 添加新页面
			viewStack.add(layout);
		}
		return state;
	}
	
	/**
	 * Cancels any earlier RssChannelQueryTask held in audioTask before replacing it. It then makes
	 * ChannelPageListener the back-press listener and animates the pushed page in.
	 */
	final void loadVideoChannels(ChannelListState state) {
		if (audioTask != null) {
			audioTask.cancel(true);
		}
		audioTask = new RssChannelQueryTask(context);
		audioTask.setListener(new ChannelLoadCallback(this, state));
		audioTask.setRepository(settings);
		currentTask = new ChannelPageListener(this, state);
		animateTransition(true);
	}
	
	/**
	 * Counterpart using RssChannelLoadTask in videoTask, with MoreLoadCallback and
	 * VideoDialogListener.
	 */
	final void loadAudioChannels(ChannelListState state) { // 加载组数据
		if (videoTask != null) {
			videoTask.cancel(true);
		}
		videoTask = new RssChannelLoadTask(context);
		videoTask.setListener(new MoreLoadCallback(this, state));
		videoTask.setRepository(settings);
		currentTask = new VideoDialogListener(this, state);
		animateTransition(true);
	}
	
	/**
	 * Picks the next-page load by the main category's sort order. With no currentCata, or any
	 * other order, nothing loads and hasMore stays set, so that list stops triggering.
	 */
	private void loadMoreCatas(ChannelListState state) {
		if (cata != null) {
			if (cata.getSortOrder() == 3) {
				if (currentCata != null) {
					loadMoreVideo(state);
				}
			} else if (cata.getSortOrder() == 4) {
				if (currentCata != null) {
					loadMoreAudio(state);
				}
			}
		}
	}
	
	/**
	 * The page is incremented before formatting. With page 1 the request URL gets currentCata's
	 * path and 2.
	 */
	private void loadMoreVideo(ChannelListState state) {
		state.layout.setVisibility(View.VISIBLE);
		RssChannelQueryTask loadTask = new RssChannelQueryTask(context);
		loadTask.setListener(new VideoLoadCallback(this, state));
		state.page++;
		loadTask.execute(new String[] {String.format(ApiUrls.videoListUrl, currentCata.getPath(), state.page)});
	}
	
	private void loadMoreAudio(ChannelListState state) {
		state.layout.setVisibility(View.VISIBLE);
		RssChannelLoadTask loadTask = new RssChannelLoadTask(context);
		loadTask.setListener(new VideoPageLoadCallback(this, state));
		state.page++;
		loadTask.execute(new String[] {String.format(ApiUrls.audioListUrl, currentCata.getPath(), state.page)});
	}
	
	/**
	 * Adds one streamed channel to the current channelAdapter. If the channel has both an image
	 * URL and a uuid, it starts a cover download only when no cached file exists for that URL. A
	 * non-RssChannelInfo argument fails the cast.
	 */
	void prefetchChannelCover(Object data) {
		RssChannelInfo channel = (RssChannelInfo) data;
		channelAdapter.addChannel(channel);
		if (channel.getImgUrl() != null && !channel.getImgUrl().equals("") && channel.getUuid() != null && !channel.getUuid().equals("")) { // 封面地址存在
			String coverPath = CachePaths.imageFilePath(channel.getImgUrl());
			if (!StringUtils.isEmpty(coverPath) && !new File(coverPath).exists()) { // 图片不存在
				imageManager.displayImageWithListener(channel.getImgUrl(), new VideoImageLoadListener(this, coverPath));
			}
		}
	}
	
	/**
	 * Same as prefetchChannelCover, but the download reports to CoverLoadListener.
	 */
	void prefetchCatalogCover(Object data) {
		RssChannelInfo channel = (RssChannelInfo) data;
		channelAdapter.addChannel(channel);
		if (channel.getImgUrl() != null && !channel.getImgUrl().equals("") && channel.getUuid() != null && !channel.getUuid().equals("")) { // 封面地址存在
			String coverPath = CachePaths.imageFilePath(channel.getImgUrl());
			if (!StringUtils.isEmpty(coverPath) && !new File(coverPath).exists()) { // 图片不存在
				imageManager.displayImageWithListener(channel.getImgUrl(), new CoverLoadListener(this, coverPath));
			}
		}
	}
	
	/**
	 * Needs at least two entries on viewStack, or get throws. Forward slides the top page in while
	 * the page below scales out; backward reverses both. The animation objects are shared fields,
	 * so each call replaces their listener.
	 */
	private void animateTransition(boolean forward) {
		if (!animating) {
			View currentView = viewStack.get(viewStack.size() - 1);
			View nextView = viewStack.get(viewStack.size() - 2);
			if (forward) { // 前进动画
				currentView.setVisibility(View.VISIBLE);
				currentView.startAnimation(slideInRight);
				slideInRight.setAnimationListener(new SlideInAnimationListener(this));
				nextView.startAnimation(scaleOutLeft);
			} else { // 后退动画
				currentView.clearAnimation();
				currentView.startAnimation(slideOutRight);
				slideOutRight.setAnimationListener(new SlideOutAnimationListener(this, currentView));
				nextView.startAnimation(scaleInLeft);
			}
		}
	}
	
	/**
	 * Releases the page's loads and defers removing the view by posting RemoveViewTask to this
	 * thread's looper. The page leaves viewStack at once, so the next back press sees the smaller
	 * stack.
	 */
	void removePage(View pageView) { // 删除指定页面
		ChannelListState pageState = (ChannelListState) pageView.getTag();
		releasePage(pageState);
		Handler handler = new Handler();
		handler.post(new RemoveViewTask(this, pageView));
		animating = false;
		viewStack.remove(pageView);
	}
	
	/**
	 * Cancels the page's live bookCache and bookLoader. Setting loaded makes callbacks such as
	 * VideoCataLoadCallback ignore late results, and callbacks that null-check progressView skip
	 * it.
	 */
	protected void releasePage(ChannelListState state) {
		if (state.bookCache != null && !state.bookCache.isCancelled()) {
			state.bookCache.cancel(true);
		}
		if (state.bookLoader != null && !state.bookLoader.isCancelled()) {
			state.bookLoader.cancel(true);
		}
		state.hasMore = false;
		state.progressView = null;
		state.layout = null;
		state.loaded = true;
	}
	
	@Override
	protected void onDestroy() {
		if (cata != null) {
			unbindService(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ChannelListState state = (ChannelListState) view.getTag();
		// hasMore works as an in-flight guard, set before loadMoreCatas. totalItemCount includes
		// the footer, so a footer-only list never pages. Example: 10 channels plus the footer is
		// 11, and first visible 3 with 8 visible gives 3 + 8 = 11, so a load starts. When
		// everything fits on screen, firstVisibleItem stays 0 and the load runs only if 11 - 1
		// equals state.nextPage.
		if (totalItemCount > 1 && state != null && (firstVisibleItem > 0 || (totalItemCount - 1) == state.nextPage)
				&& firstVisibleItem + visibleItemCount == totalItemCount	/* 到达底部 */
				&& !state.hasMore) {
			state.hasMore = true;
			loadMoreCatas(state);
		}
	}
	
	@Override
	public void onBackPressed() {
		// With sub pages open, this notifies currentTask and animates the top page out. With only
		// the root left, the activity finishes as usual.
		if (viewStack.size() > 1) {
			if (currentTask != null) {
				currentTask.onClose();
			}
			animateTransition(false);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The toolbar back button finishes the whole activity even while sub pages are open,
		// unlike the back key.
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.btnSearch) {
			Intent searchIntent = new Intent(this, ContentSearchActivity.class);
			searchIntent.putExtra("channel", 11);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition must follow finish directly to replace the exit animation.
		// Placing it here covers every way the activity finishes.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean consumed = false;

		if (viewStack.size() > 0 && e1 != null && e2 != null) {
			// Only rightward flings qualify: horizontal travel must beat vertical travel, and both
			// distance and speed must exceed 50. Example: dx 120, dy 30 and velocityX 400 trigger
			// a back press. A dx of -120 fails the first test.
			boolean horizontalMovement = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
			if (((e2.getX() - e1.getX()) > 50) && (Math.abs(velocityX) > 50) && horizontalMovement) {
				onBackPressed();
				consumed = true;
			}
		}
		return consumed;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		// The cast fails if the service returns any binder other than a CloudServiceBinder.
		cloudService = (CloudServiceBinder) binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		
	}
	
	@Override
	public void onChannelAdded(RssChannelInfo channel) {
		if (cloudService != null) {
			// History records the main category's path, not currentCata's. The statistic below is
			// reported even while unbound.
			cloudService.addHistory(cata.getPath(), channel.getUuid(), channel.getChannel(), channel.getResourceType());
		}
		StatisticReporter.addSubscription(context);
	}

	@Override
	public void onChannelRemoved(RssChannelInfo channel) {
		if (cloudService != null && channel != null) {
			cloudService.deleteHistory(channel.getUuid(), channel.getResourceType());
			// Also deletes the cover cached under the channel's uuid. The delete result is
			// ignored, and nothing happens while unbound.
			String iconPath = CachePaths.imagePathByName(channel.getUuid());
			File iconFile = new File(iconPath);
			if (iconFile.exists()) {
				iconFile.delete();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticReporter.initStatistics(context);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticReporter.stopStatistics(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees each touch before any child view, and a consumed event never
		// reaches the list. Without a cata the detector is null and touches pass straight through.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
}
