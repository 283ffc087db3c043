/*
 * Runs the home screen of subscribed channels. It shows a paged, draggable grid of channels loaded
 * from the local collection store, a rotating banner strip fetched from the server, a barcode scan
 * entry with a manual ISBN overlay, and the user's avatar button. Setup needs the activity saved
 * by onAttach and the views found by onCreateView; onActivityCreated then starts the channel load,
 * the banner fetch and both service bindings. Opening a channel builds a PendingLaunch, which is
 * parked in pendingTransition when a login is needed and replayed from onActivityResult for
 * request 992. onResume compares the saved subscription version, school id, user name and theme
 * with current preferences and reloads only what differs, and onDestroy saves the channel order
 * and releases the services.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.BookShelf;
import com.gartetor.util.StringUtils;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.elnoren.util.AppConstants;
import com.gartetor.ApiUrls;
import com.gartetor.AppConfig;
import com.gartetor.GarteTorApplication;
import com.gartetor.bookstore.opds.LoginPreferences;
import com.gartetor.cache2.CachePaths;
import com.gartetor.cloud.CloudDiskActivity;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssPreferences;
import com.gartetor.document.BannerInfo;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.ThemeStyle;
import com.gartetor.document.WebViewerParams;
import com.gartetor.imageloader.DisplayOptions;
import com.gartetor.imageloader.DisplayOptionsBuilder;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.CollectionLoadTask;
import com.gartetor.logic.ContentFetchTask;
import com.gartetor.logic.FileDownloadTask2;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.SyncListener;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.school.LoginBinder;
import com.gartetor.school.LoginManager;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginListener;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.async.TaskListener;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringValidator;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.OnAddPageListener;
import com.gartetor.widget.OnDragListener;
import com.gartetor.widget.OnItemClickListener;
import com.gartetor.widget.OnPageChangedListener;
import com.gartetor.widget.OnTabListener;
import com.gartetor.widget.PagerIndicators;
import com.gartetor.widget.PagerOnMainIndicator;
import com.gartetor.widget.ScrollPager;
import com.google.zxing.client.android.CaptureActivity2;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvoro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, the channel load task, the cloud service connection, grid
 * paging, dragging and indicator tabs. Most methods below are callbacks wired up in initViews and
 * onActivityCreated rather than called directly.
 */
public class SubscriptionFragment extends Fragment implements ServiceConnection,
        View.OnClickListener, TaskListener, OnSubscriptionClickListener, OnTabListener,
        OnAddPageListener, OnDragListener, OnItemClickListener, OnPageChangedListener {

    /**
     * Log tag, used by releaseServiceConnection.
     */
    private String tag = SubscriptionFragment.class.getSimpleName();
    /**
     * Subscription version from RssPreferences seen at the last check; onResume reloads the
     * channels when the stored version differs from it.
     */
    private long lastBookshelfTime = 0;

    protected SubscriptionGridAdapter channelAdapter;
    protected ArrayList<RssChannelInfo> channels;
    protected CollectionLoadTask channelTask;
    /**
     * Set when refreshChannelTask is called while a load is still running. onPostExecute clears it
     * and starts exactly one more load, so several requests made during one load collapse into a
     * single reload.
     */
    private boolean channelRefreshPending; //载入中又要求刷新
    View bottomToolBar;
    private ScrollPager channelPager;
    private PagerIndicators pagerIndicators;
    protected TextView titleText;
    protected Button addButton;
    protected Button scannerButton;
    View doneView;

    /**
     * The fade animations are loaded on first use by setManualInputVisible; the slide animations
     * below are loaded in onActivityCreated and shared by the done view and the toolbar.
     */
    private Animation alphaInAnim = null;
    private Animation alphaOutAnim = null;
    private Animation slideInAnim;
    private Animation slideOutAnim;

    private AppUpdateChecker adHelper;
    protected ImageManager imageLoader = ImageManager.getInstance();
    /**
     * Launch waiting for a login result. openChannel and handleScanResult set it; onActivityResult
     * for request 992 launches it on RESULT_OK and drops it otherwise.
     */
    protected PendingLaunch pendingTransition = null;
    /**
     * Holds the most recent fragment made by newInstance; fragments created any other way do not
     * update it.
     */
    protected static SubscriptionFragment instance;

    protected LoginBinder permissionChecker; //检测用户的登录模式
    private SchoolDao schoolManager; //我的所有图书馆
    private LoginManager schoolHelper; //图书馆登录
    protected SchoolServiceConnection loginConnection;
    LoginListener schoolListener;
    Handler handler;

    private View manualInputView; //输入ISBN
    EditText isbnInput;
    private Button cancelButton;
    private Button searchButton;
    private TextView topText;
    private TextView bottomText;

    private GarteTorApplication app;
    CloudServiceBinder cloudService;
    private SyncListener cloudCallback;

    protected List<BannerInfo> banners;
    protected List<View> bannerViews;
    protected BannerPagerAdapter bannerAdapter;
    protected ViewPager bannerPager;
    protected RelativeLayout bannerLayout;
    protected PagerOnMainIndicator bannerIndicator;
    /**
     * Index of the banner page shown; it is reset to 0 each time the banners are rebuilt with more
     * than one entry.
     */
    int bannerPosition;

    protected CollectionDao dbHelper;
    private String lastUserName;
    private Bitmap headPortrait;

    private SlidingMenu slidingMenu;
    private boolean inContentCenter;

    private int statusBarHeight;
    protected ImageView settingButton;
    private int currentSchoolId;
    /**
     * Last page reported by onPageSelected. onResume uses it to reselect the indicator after a
     * theme change.
     */
    private int currentPage;
    protected Activity activity;
    /**
     * Theme style value at the last check; onResume compares it with ThemeStyle.currentStyle to
     * detect a theme change made on another screen.
     */
    private int lastThemeColor;
    /**
     * True between onPause and onResume; onClick ignores taps while it is set.
     */
    private boolean paused;
    private final int defaultMode;

    public RelativeLayout getBannerLayout() {
        return bannerLayout;
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Creates the banner switch handler and the account listener up front, so both exist before
     * onActivityCreated registers the listener with LoginManager.
     */
    public SubscriptionFragment() {
        defaultMode = 1;
        handler = new BannerSwitchHandler(this);
        schoolListener = new AccountCallback(this);
    }

    /**
     * Stores the new fragment in the static instance field as well as returning it.
     */
    public static SubscriptionFragment newInstance() {
        instance = new SubscriptionFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only looked up here. Data and listeners that need the activity are set up
        // later in onActivityCreated.
        View root = inflater.inflate(R.layout.subsription, container, false);
        initViews(root);
        return root;
    }

    /**
     * Runs all data setup once onAttach has saved activity and onCreateView has found the views.
     * The order of steps matters wherever a later step uses a field set by an earlier one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schoolManager = SchoolDao.getInstance(activity.getApplicationContext());
        lastUserName = UserPrefs.getUsername(activity);
        // Reads the saved theme into the shared ThemeStyle.currentStyle and remembers it, so
        // onResume can tell when another screen has changed it.
        ThemeStyle.currentStyle = RssPreferences.getMyStyle(activity);
        lastThemeColor = ThemeStyle.currentStyle;

        app = (GarteTorApplication) activity.getApplication();
        refreshTitle();

        channels = new ArrayList<RssChannelInfo>();
        // The adapter shares the channels list that the load-task callbacks fill; the code calls
        // release() on it after each batch of changes.
        channelAdapter = createChannelAdapter(activity, channels);
        channelAdapter.setUseSavedColors(isEditable());
        banners = new ArrayList<BannerInfo>();
        bannerViews = new ArrayList<View>();
        bannerAdapter = new BannerPagerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        // The banner fetch runs in the background, and DataLoadCallback receives the response.
        loadBanners();

        // load status bar height
        Rect frame = new Rect();
        // The top of the window's visible display frame is the height taken above the content, and
        // the channel pager is given that value in pixels.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        channelPager.setStateBarHeightInpx(statusBarHeight);

        // dbHelper must be set before setCallback and refreshChannelTask below, because both pass
        // it on.
        dbHelper = CollectionDao.getInstance(activity
                .getApplicationContext());
        slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        channelAdapter.setCallback(dbHelper);
        channelAdapter.setClickListener(this);
        channelPager.setOnItemClickListener(this);
        channelPager.setOnPageChangedListener(this);
        channelPager.setOnDragListener(this);
        channelPager.setOnAddPageListener(this);
        pagerIndicators.setPagerIndicatorsListener(this);
        channelPager.setAdapter(channelAdapter);

        // First channel load. Its results arrive through onPreExecute, onUpdateProgress and
        // onPostExecute.
        refreshChannelTask();
        currentSchoolId = UserPrefs.getSchoolId(activity);
        // Baseline for the version check in onResume; a version equal to this one does not trigger
        // a second load.
        lastBookshelfTime = RssPreferences.getSubscriptionVersion(activity);
        ScholarshipManager.getInstance().setDelegate(new ScholarshipProvider(activity));

        // The service is started as well as bound, so it keeps running after onDestroy unbinds it,
        // because a started Android service outlives its bound clients.
        activity.startService(new Intent(activity, RssCloudService.class));
        app.registerService(RssCloudService.className);
        activity.bindService(new Intent(activity, RssCloudService.class), this, Context.BIND_AUTO_CREATE);

        // The login connection must exist before bindLoginService uses it.
        loginConnection = new SchoolServiceConnection(this);
        bindLoginService();
        app.registerService(LoginService.className);

        // The update check runs only when both config switches are on. Otherwise adHelper stays
        // null, and onResume and onPause skip it.
        if (AppConfig.enableAdHelper && AppConfig.enableAppUpdate) {
            adHelper = new AppUpdateChecker(activity);
            adHelper.checkUpdate();
        }
        // Registers the account listener and syncs collections for the saved area, school and
        // user.
        initLoginHelper();
        pagerIndicators.setSelectedColor(getResources().getColor(ThemeStyle.getStyleColor()));
        // Processes a scan result carried on the intent that started the host activity; an intent
        // without a CaptureIsbn extra does nothing.
        handleScanResult(activity.getIntent());
    }

    /**
     * Protected so that a subclass can bind differently. onDestroy still calls
     * unbindService(loginConnection), which Android rejects with an exception if that connection
     * was never bound.
     */
    protected void bindLoginService() {
        activity.bindService(new Intent(activity, LoginService.class), loginConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Factory hook for subclasses that need a different grid adapter over the same channel list.
     */
    protected SubscriptionGridAdapter createChannelAdapter(Context context, ArrayList<RssChannelInfo> channels) {
        return new SubscriptionGridAdapter(context, channels);
    }

    /**
     * Removes one channel everywhere: the list entry, the pager child at position (later children
     * shift left), the stored row for the current school and user, its cloud history and its
     * cached cover file. It then calls the onChannelsChanged hook.
     */
    @Override
    public void onSubscriptionClick(RssChannelInfo collection, int position) {
        // A negative position or a missing channel means there is nothing to remove.
        if (position < 0 || collection == null) {
            return;
        }

        // Removal from the list by object and removal from the pager by position must refer to the
        // same item; position comes from the adapter's click.
        channels.remove(collection);
        channelPager.removeChildWithShift(position);
        channelAdapter.release();
        if (dbHelper != null) {
            int schoolId = UserPrefs.getSchoolId(activity);
            String username = UserPrefs.getUsername(activity);
            dbHelper.deleteCollection(collection.getSiteId(), schoolId, username);
        }
        // History is deleted only once the cloud service binder is connected.
        if (cloudService != null && collection != null) {
            cloudService.deleteHistory(collection.getSiteId(), collection.getType());
        }
        // 删除站点封面
        String coverPath = CachePaths.imagePathByName(collection.getSiteId());
        File cover = new File(coverPath);
        if (cover.exists()) {
            cover.delete();
        }

        onChannelsChanged();
    }

    /**
     * Empty hook for subclasses, called after a channel has been removed.
     */
    protected void onChannelsChanged() {
    }

    /**
     * Only page 0 lets the sliding menu take full-screen swipes; on every other page, swipes stay
     * with the grid pager. It then fetches icons for the channels shown on the new page.
     */
    @Override
    public void onPageSelected(int newScreen) {
        if (slidingMenu != null) {
            if (newScreen == 0) {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
        currentPage = newScreen;
        pagerIndicators.setSelectedIndicator(newScreen);
        // Worked example: if getFirstChildOfPage returns 18, getChildrenPerPage returns 9 and the
        // list holds 20 entries, then end is min(20, 27) = 20, and icons are fetched for entries
        // 18 and 19.
        int start = channelPager.getFirstChildOfPage(newScreen);
        int end = Math.min(channels.size(), start + channelPager.getChildrenPerPage());

        for (; start < end; ++start) {
            // The trailing null entry reaches downloadChannelIcon as null and is skipped there.
            downloadChannelIcon(null, getChannel(start));
        }
    }

    /**
     * Applies the same touch-mode rule as onPageSelected, but reads the page from the pager's
     * current screen.
     */
    @Override
    public void updateTouchMode() {
        if (slidingMenu != null) {
            if (channelPager.getCurScreen() == 0) {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
    }

    /**
     * Entering edit mode blocks sliding-menu swipes so that drags move channels, and
     * setEditMode(true) turns on dragging in the pager.
     */
    @Override
    public void onEnterEditMode() {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
        setEditMode(true);
        StatisticReporter.editSubscription(activity);
    }

    @Override
    public void onDrag(float x, float y) {

    }

    /**
     * Indicator callbacks are forwarded unchanged to the indicator widget.
     */
    @Override
    public void onIndicatorSelected(int currentIndicator) {
        pagerIndicators.updateIndicators(currentIndicator);
    }

    @Override
    public void onIndicatorStart() {
        pagerIndicators.recycleIndicators();
    }

    /**
     * Shows the school name only when a positive school id is saved and that school is found in
     * the local store; any other case shows the app title.
     */
    protected void refreshTitle() {
        if (UserPrefs.getSchoolId(activity) > 0) {
            SchoolInfo school = schoolManager.getSchool(UserPrefs.getSchoolId(activity));
            if (school != null) {
                titleText.setText(school.getName());
            } else {
                titleText.setText(R.string.app_title);
            }
        } else {
            titleText.setText(R.string.app_title);
        }
    }

    /**
     * Starts a new load only when there is no task, or the last one has finished or been
     * cancelled. Otherwise it only marks a refresh as pending, so a second load does not start
     * while one is still filling the list.
     */
    protected void refreshChannelTask() {
        if (channelTask == null || channelTask.isFinished()
                || channelTask.isCancelled()) {
            channelTask = new CollectionLoadTask(activity);
            channelTask.setListener(this);
            channelTask.setCollectionDao(dbHelper);
            channelTask.execute(String.valueOf(5));
        } else {
            channelRefreshPending = true;
        }
    }

    /**
     * Called from onCreateView. updateHeadPortrait here reads preferences through activity, which
     * onAttach has already set.
     */
    protected void initViews(View root) {
        bannerPager = (ViewPager) root.findViewById(R.id.mianViewPager);
        bannerLayout = (RelativeLayout) root.findViewById(R.id.rlviewpager);
        // The banner area starts with a placeholder background; refreshBannerViews removes it once
        // more than one banner exists.
        bannerLayout.setBackgroundResource(R.drawable.banner_bg);
        bannerIndicator = (PagerOnMainIndicator) root.findViewById(R.id.llpagerIndicator);

        channelPager = (ScrollPager) root.findViewById(R.id.vpSubscriptions);
        pagerIndicators = (PagerIndicators) root.findViewById(R.id.llIndicators);
        bottomToolBar = root.findViewById(R.id.rlBottomToolBar);
        addButton = (Button) root.findViewById(R.id.ibtnAdd);
        scannerButton = (Button) root.findViewById(R.id.ibtnScanner);

        settingButton = (ImageView) root.findViewById(R.id.ibtnSetting);
        doneView = root.findViewById(R.id.vDone);
        titleText = (TextView) root.findViewById(R.id.tvAppTitle);
        settingButton.setOnClickListener(this);
        updateHeadPortrait();
        addButton.setOnClickListener(this);
        scannerButton.setOnClickListener(this);
        doneView.setOnClickListener(this);

        manualInputView = root.findViewById(R.id.manualInputIsbn);
        isbnInput = (EditText) manualInputView.findViewById(R.id.etISBN);
        cancelButton = (Button) manualInputView.findViewById(R.id.btnCancel);
        searchButton = (Button) manualInputView.findViewById(R.id.btnSearch);
        topText = (TextView) manualInputView.findViewById(R.id.tvTop);
        bottomText = (TextView) manualInputView.findViewById(R.id.tvBottom);

        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        topText.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        isbnInput.setOnEditorActionListener(new EditorActionListener(this));

        // The home button is made visible and clickable only when AppConfig.showHomeButton is set;
        // onClick then finishes the host activity.
        if (AppConfig.showHomeButton) {
            ImageView home = (ImageView) root.findViewById(R.id.btnHome);
            home.setVisibility(View.VISIBLE);
            home.setOnClickListener(this);
        }
    }

    /**
     * Fetches the carousel list for the saved school id, inserted into the URL as a string.
     * onResume calls this again when the school changes.
     */
    private void loadBanners() {
        ContentFetchTask task = new ContentFetchTask(new DataLoadCallback(this));
        task.execute(String.format(ApiUrls.carouselListUrl, "" + UserPrefs.getSchoolId(activity)));
    }

    /**
     * Accepts only a response whose result field is 1, and reads msg.list from it. Null data, any
     * other result value or a missing msg gives an empty list. Malformed JSON prints the stack
     * trace and also returns an empty list.
     */
    public ArrayList<BannerInfo> parseBanners(String data) {
        ArrayList<BannerInfo> result = new ArrayList<BannerInfo>();
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                if (object.optInt("result") == 1) {
                    JSONObject msg = object.optJSONObject("msg");
                    if (msg != null) {
                        SubscriptionFragment.parseBannerArray(result, msg.optJSONArray("list"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Appends to the caller's list rather than replacing it. Array entries that are not JSON
     * objects are skipped, and a null array adds nothing.
     */
    public static void parseBannerArray(List<BannerInfo> result, JSONArray array) {
        if (array != null) {
            JSONObject bannar = null;
            for (int i = 0; i < array.length(); ++i) {
                bannar = array.optJSONObject(i);
                if (bannar != null) {
                    result.add(parseBanner(bannar));
                }
            }
        }
    }

    /**
     * Missing keys fall back to the org.json opt defaults (an empty string for text, 0 for
     * numbers), so a banner is built even from a partial object.
     */
    private static BannerInfo parseBanner(JSONObject object) {
        BannerInfo banner = new BannerInfo();
        banner.setAndroidPadLogo(object.optString("androidpadlogo"));
        banner.setAndroidPhoneLogo(object.optString("androidphonelogo"));
        banner.setAppId(object.optString("appId"));
        banner.setAppUrl(object.optString("appurl"));
        banner.setAvailable(object.optInt("available"));
        banner.setDescription(object.optString("description"));
        banner.setId(object.optString("id"));
        banner.setInsertTime(object.optLong("insertTime"));
        banner.setIsWebapp(object.optInt("isWebapp"));
        banner.setNeedLogin(object.optInt("needLogin"));
        banner.setNorder(object.optInt("norder"));
        banner.setProductId(object.optInt("productid"));
        banner.setTitle(object.optString("title"));
        banner.setUseClientTool(object.optInt("useClientTool"));
        banner.setUnitId(object.optInt("unitid"));
        return banner;
    }

    final void refreshBannerViews() {
        // 首先从缓存中读，若不存在，下载
        bannerViews.clear();
        // Notifies the adapter right after clearing, so the pager drops the old pages before new
        // ones are added.
        bannerAdapter.notifyDataSetChanged();

        // Only banners whose image decodes from the cache get a page right away. A missing file
        // starts an async download, and BannerImageLoadListener receives the cache path and the
        // banner. A file that exists but fails to decode gets neither a page nor a download.
        for (BannerInfo banner : banners) {
            String path = CachePaths.iconPath(banner.getAndroidPhoneLogo());
            Bitmap bitmap = imageLoader.loadBitmapFromFile(path);
            if (bitmap != null) {
                bannerViews.add(createBannerView(bitmap, banner));
                bannerAdapter.notifyDataSetChanged();
            } else if (!TextUtils.isEmpty(path)
                    && !new File(path).exists()) {
                imageLoader.displayImageWithListener(banner.getAndroidPhoneLogo(),
                        new BannerImageLoadListener(this, path, banner));
            }
        }

        // Auto-scroll and the layout without background or padding apply only with two or more
        // banners; with one banner, the placeholder background stays. Each such call starts a new
        // AutoScrollThread.
        if (banners.size() > 1) {
            bannerPosition = 0;
            bannerLayout.setBackgroundResource(0);
            bannerLayout.setPadding(0, 0, 0, 0);
            new AutoScrollThread(this).start();
        }

    }

    /**
     * Inflated without a parent so the pager adapter can place it. A null bitmap shows the
     * placeholder background instead, and a tap goes to a BannerClickListener for that banner.
     */
    protected View createBannerView(Bitmap source, BannerInfo banner) {
        View view = activity.getLayoutInflater().inflate(
                R.layout.pageradapter_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.ivPager);
        if (source != null) {
            iv.setImageBitmap(source);
        } else {
            iv.setBackgroundResource(R.drawable.banner_bg);
        }
        iv.setOnClickListener(new BannerClickListener(this, banner));
        return view;
    }

    /**
     * Rebuilds one dot per banner and hides the row when there is at most one banner. For three
     * banners, dots 0, 1 and 2 are added, with dot 0 blue and dots 1 and 2 white.
     */
    final void refreshBannerIndicator() {
        bannerIndicator.getContainer().removeAllViews();
        int count = banners.size();
        if (count > 1) {
            bannerIndicator.setVisibility(View.VISIBLE);
        } else {
            bannerIndicator.setVisibility(View.GONE);

        }
        for (int j = 0; j < count; j++) {
            if (j == 0) {
                bannerIndicator.addDot(j, R.drawable.blue_circle_shape);
            } else {
                bannerIndicator.addDot(j, R.drawable.white_circle_shape);
            }
        }
    }

    /**
     * The LoginManager singleton is fetched and schoolListener added only while schoolHelper is
     * null, so repeated calls from onResume do not register the listener twice. syncCollections
     * runs on every call with the current area, school and user.
     */
    private void initLoginHelper() {
        if (schoolHelper == null) {
            schoolHelper = LoginManager.getInstance();
            schoolHelper.addListener(schoolListener);
        }
        int areaId = UserPrefs.getAreaId(activity);
        int schoolId = UserPrefs.getSchoolId(activity);
        String userName = UserPrefs.getUsername(activity);
        schoolHelper.syncCollections(areaId, schoolId, userName, activity);
    }

    /**
     * Compares saved state with preferences that other screens may have changed, and reloads only
     * the parts that differ.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing paused re-enables clicks and tells the update checker to stop ignoring updates.
        paused = false;
        if (adHelper != null) {
            adHelper.setIgnoreUpdate(paused);
        }

        long newTime = RssPreferences.getSubscriptionVersion(activity);
        String newUserName = UserPrefs.getUsername(activity);
        int newSchoolId = UserPrefs.getSchoolId(activity);
        // A school id of -1 is stored as 0 in the shared errorCode field; any other id is stored
        // unchanged.
        com.gartetor.util.AppConfig.errorCode = newSchoolId == -1 ? 0 : newSchoolId;

        // A change to the subscription version made on another screen triggers a channel reload.
        if (newTime != lastBookshelfTime) {
            refreshChannelTask();
            lastBookshelfTime = newTime;
        }

        // Banners depend only on the school, so a change of user alone does not refetch them.
        if (currentSchoolId != newSchoolId) {
            loadBanners();

        }

        // 重新载入个人订阅
        if (currentSchoolId != newSchoolId || !lastUserName.equals(newUserName)) {
            // A change of school or user reloads personal data. The new pair is saved first so
            // later comparisons use it; history syncs if the user is logged in and the cloud
            // service is bound; guest collections move to the new school; then login sync, channel
            // reload, title and avatar follow.
            currentSchoolId = newSchoolId;
            lastUserName = newUserName;
            if (UserPrefs.getMode(activity) == UserPrefs.MODE_LOGGED_IN && cloudService != null) {
                cloudService.syncHistory();
            }
            CollectionDao.getInstance(activity.getApplicationContext())
                    .moveGuestCollectionsToSchool("guest", newSchoolId);
            initLoginHelper();
            refreshChannelTask();
            refreshTitle();
            updateHeadPortrait();
        }
        // A theme change made elsewhere releases the channel adapter and recolours the page
        // indicator. currentPage is reselected so the highlighted dot takes the new colour.
        if (lastThemeColor != ThemeStyle.currentStyle) {
            lastThemeColor = ThemeStyle.currentStyle;
            channelAdapter.release();

            pagerIndicators.setSelectedColor(getResources().getColor(ThemeStyle.getStyleColor()));
            pagerIndicators.setSelectedIndicator(currentPage);
        }

    }

    /**
     * Hook for subclasses. This class returns false, which onActivityCreated passes to the
     * adapter's saved-colour setting.
     */
    protected boolean isEditable() {
        return false;
    }

    /**
     * Sets paused so onClick ignores taps, and tells the update checker to ignore updates while
     * the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (adHelper != null) {
            adHelper.setIgnoreUpdate(paused);
        }
    }

    /**
     * After a load, the last grid cell holds the null entry, so tapping it reaches openChannel
     * with null and opens the content center.
     */
    @Override
    public void onItemClick(int position) {
        RssChannelInfo info = getChannel(position);
        openChannel(info);
    }

    /**
     * 根据info中的url链接打开相应的应用
     */
    public void openChannel(RssChannelInfo info) {
        // Decision order: null opens the content center, edit mode ignores the tap, non-type-5
        // channels get a notice check, RSS-style types go straight to the channel content screen,
        // and the remaining channels are matched by site id, with anything unmatched opened as a
        // web app.
        if (info == null) {
            openContentCenter();
        } else {
            int type = info.getType();
            // In edit mode a tap is used for arranging channels, so no screen opens.
            if (channelAdapter.isEditable()) {
                return;
            }

            // For types other than 5, an order of 0 shows the notice if there is one and stops
            // there; any other order shows the notice and goes on to open the channel.
            if (info.getType() != 5) {
                String notice = info.getNotice();
                if (info.getOrder() == 0) {
                    if (!TextUtils.isEmpty(notice)) {
                        ToastUtils.show2(activity.getApplicationContext(),
                                info.getNotice());
                    }
                    return;
                } else if (!TextUtils.isEmpty(notice)) {
                    ToastUtils.show2(activity.getApplicationContext(),
                            info.getNotice());
                }
            }

            // Types 0, 10 and 15 continue to the site-id checks below. Every other type sets read
            // mode and add state to 2 on info, puts it in the intent and opens the channel content
            // screen.
            if (type != 10 && type != 15 && type != 0) {
                info.setReadMode(2);
                info.setAddState(2);
                Intent intent = new Intent(activity, RssChannelContentActivity.class);
                intent.putExtra("channelInfo", info);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.scale_out_left);
                StatisticReporter.openSubscriptions(activity);
                return;
            }

            // This site opens at once, without the login check that the branches below go through.
            if (info.getSiteId().equals(
                    activity.getString(R.string.site_id_best_library))) {
                Intent intent;
                intent = new Intent(activity, BestBeatifulLibActivity.class);

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.scale_out_left);
                StatisticReporter.openApp(activity, info.getSiteId());
                return;
            }

            // Each branch below only builds a PendingLaunch; the launch itself happens once, after
            // the login check.
            PendingLaunch target;
            if (info.getSiteId().equals(activity.getString(R.string.site_id_local_library_search))) {
                // 本地搜索
                target = buildLocalSearchTransition(info);

            } else if (info.getSiteId().equals(getString(R.string.site_id_shake))) {
                // 摇一摇
                Intent intent = new Intent(activity, ShakeActivity.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(activity.getString(R.string.site_id_scholarship))) {
                // 科研社区
                Intent intent = new Intent(activity, ResourceChannelActivity.class);
                target = new PendingLaunch(intent, R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(activity.getString(R.string.site_id_my_bookshelf))) {
                // 我的书架
                Intent intent = new Intent(activity, BookShelf.class);
                // The bookshelf screen takes its title from the channel name.
                intent.putExtra("title", info.getChannelName());
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(activity.getString(R.string.site_id_my_newspaper))) {
                // 我的报纸
                Intent intent = new Intent(activity, MyNewspapers.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(activity.getString(R.string.site_id_my_video))) {
                // 我的视频
                Intent intent = new Intent(activity, MyVideos.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(activity.getString(R.string.site_id_my_audio))) {
                // 我的音频
                Intent intent = new Intent(activity, MyAudios.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(
                    activity.getString(R.string.site_id_open_course))) {
                // 开放课程
                Intent intent = new Intent(activity, OpenCourseActivity.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(
                    activity.getString(R.string.site_id_tittle_video))) {
                Intent intent = new Intent(activity, TittleVideoActivity.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else if (info.getSiteId().equals(activity.getString(R.string.site_id_cloud_dick))) {
                //云盘
                Intent intent = new Intent(activity, CloudDiskActivity.class);
                target = new PendingLaunch(intent,
                        R.anim.slide_in_right, R.anim.scale_out_left);
            } else {
                // Fallback for any other site id: an appType of 2 picks WebAppCommonViewer, and
                // any other value picks WebAppViewerActivity. appType is also stored as the params
                // font size, and the channel URL is stored through setAuthor.
                int appType = info.getAppType();
                Intent intent;
                if (appType == 2){
                    intent = new Intent(activity, WebAppCommonViewer.class);
                }else {
                    intent = new Intent(activity, WebAppViewerActivity.class);
                }
                WebViewerParams params = new WebViewerParams();
                params.setFontSize(appType);
                params.setAuthor(info.getChannelUrl());
                params.setTitle(info.getChannelName());
                intent.putExtra("webViewerParams", params);
                target = new PendingLaunch(intent, R.anim.slide_in_right,
                        R.anim.scale_out_left);
            }

            // A true result from ensureLoggedIn means waiting: the launch is parked in
            // pendingTransition and replayed by onActivityResult for request 992. With no checker,
            // or no login requirement, the launch starts now and is reported.
            boolean blockForLogin = info.getNeedLogin() == 1 &&
                    permissionChecker != null
                    && permissionChecker.ensureLoggedIn(activity, 992);
            if (blockForLogin) {
                pendingTransition = target;
            } else {
                launchTransition(target);
                StatisticReporter.openApp(activity, info.getSiteId());
            }
        }
    }

    /**
     * Clears pendingTransition after launching, so a later 992 result cannot replay the same
     * launch.
     */
    protected void launchTransition(PendingLaunch target) {
        startActivity(target.getIntent());
        activity.overridePendingTransition(target.getEnterAnim(), target.getExitAnim());
        pendingTransition = null;
    }

    /**
     * The request is started on the host activity rather than on the fragment, so its result with
     * code 991 arrives at the activity's onActivityResult first.
     */
    protected void launchScanner() {
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        activity.startActivityForResult(intent, 991);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list; after a completed load, the
     * final index holds the null entry.
     */
    protected RssChannelInfo getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public void onAddPage() {
    }

    /**
     * Local search uses WebAppViewerActivity with font size and line spacing set to 1. An empty
     * channel URL shows a toast, but the launch is still returned and used.
     */
    public PendingLaunch buildLocalSearchTransition(RssChannelInfo info) {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setFontSize(1);
        params.setAuthor(info.getChannelUrl());
        params.setTitle(info.getChannelName());
        params.setLineSpacing(1);
        intent.putExtra("webViewerParams", params);
        if (StringUtils.isEmpty(info.getChannelUrl())) {
            ToastUtils.show2(activity, "馆藏查询链接获取失败，请重新登录或联系客服人员");
        }
        return new PendingLaunch(intent, R.anim.slide_in_right, R.anim.scale_out_left);
    }

    /**
     * When a load starts the list is emptied; onUpdateProgress then adds one channel per update,
     * and onPostExecute appends the null entry at the end.
     */
    @Override
    public void onPreExecute() {
        channels.clear();
    }

    @Override
    public void onUpdateProgress(Object progress) {
        addCollectionChannel((RssCollectionsInfo) progress);
    }

    /**
     * Before the add, channels.size() is the index the new channel will take, and its icon is
     * fetched now only if that index falls on the screen being shown. Example: with 4 entries, the
     * new channel gets index 4 and is downloaded only if getPageOfChild(4) equals getCurScreen();
     * other pages fetch their icons in onPageSelected.
     */
    protected void addCollectionChannel(RssCollectionsInfo src) {
        RssChannelInfo channel = InfoConverter.toRssChannelInfo(src);
        if (channelPager.getPageOfChild(channels.size()) == channelPager
                .getCurScreen()) {
            downloadChannelIcon(src, channel);
        }
        channels.add(channel);
    }

    /**
     * Appends the null entry that opens the content center when tapped, releases the adapter, and
     * runs the one queued reload if refreshChannelTask was called during this load.
     */
    @Override
    public void onPostExecute(Object result) {
        channels.add(null);
        channelAdapter.release();
        if (channelRefreshPending) {
            channelRefreshPending = false;
            refreshChannelTask();
        }
    }

    /**
     * Ignored while paused, so taps that arrive after onPause do nothing.
     */
    @Override
    public void onClick(View v) {
        if (paused) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ibtnAdd) {
            openContentCenter();
        } else if (id == R.id.vDone) {
            setEditMode(false);
        } else if (id == R.id.ibtnScanner) {
            launchScanner();
        } else if (id == R.id.btnCancel) {
            setManualInputVisible(false);
        } else if (id == R.id.btnSearch) {
            submitManualIsbn();
        } else if (id == R.id.tvTop) {
            setManualInputVisible(false);
        } else if (id == R.id.tvBottom) {
            setManualInputVisible(false);
        } else if (id == R.id.ibtnSetting) {
            ((MainActivity) getActivity()).showSettings();
        } else if (id == R.id.btnHome) {
            // The home button leaves by finishing the host activity with a slide-out animation.
            activity.finish();
            activity.overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
        }
    }

    /**
     * Saves the host activity, which onCreateView, onActivityCreated and the rest of the class
     * read through the activity field.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.activity = mActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 991 && data != null) {
            // inputIsbn set to true means the user asked to type the ISBN; the scan result is
            // still processed first.
            boolean manualIn = data.getBooleanExtra("inputIsbn", false);
            handleScanResult(data);
            if (manualIn) {
                //拍照失败的情况下，手动输入ISBN
                setManualInputVisible(true);
                isbnInput.setText("");
                isbnInput.requestFocus();
                // ShowKeyboardTask runs 300 ms later, once the overlay has started fading in.
                scheduleDelayedTask();
                StatisticReporter.reserved(activity);
            }
        } else if (requestCode == 992) {
            // Only a RESULT_OK result replays the parked launch; any other result discards it.
            if (pendingTransition != null && resultCode == Activity.RESULT_OK) {
                launchTransition(pendingTransition);
                pendingTransition = null;
            } else {
                pendingTransition = null;
            }
        } else if (requestCode == 993) {
            //图书扫描结果为已添加在书架的情况
            if (resultCode == Activity.RESULT_FIRST_USER) {
                // Only RESULT_FIRST_USER opens the dialog; other results for request 993 do
                // nothing.
                showAlreadyAddedDialog();
            }
        }
    }

    /**
     * Offers to go to the bookshelf or keep scanning. DialogOkListener and DialogCancelListener
     * hold this fragment so they can act on the choice.
     */
    public void showAlreadyAddedDialog() {
        new AlertDialogBuilder(activity)
                .setMessage(R.string.already_add_to_bookshelf)
                .setPositiveButton(R.string.goto_bookshelf, new
                        DialogOkListener(this))
                .setNegativeButton(R.string.continue_to_scan, new
                        DialogCancelListener(this))
                .show();
    }

    /**
     * Prefers the configured AppConstants.bookshelfAction over the BookShelf class.
     * FLAG_ACTIVITY_CLEAR_TOP reuses a bookshelf already in the task by closing the screens above
     * it.
     */
    protected void openBookshelf() {
        Intent intent;
        if (AppConstants.bookshelfAction != null) {
            intent = new Intent(AppConstants.bookshelfAction);
        } else {
            intent = new Intent(activity.getApplicationContext(), BookShelf.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    /**
     * Dispatches a CaptureIsbn string. Borrow-machine markers go to the loading screen for result
     * 993, URLs open in a viewer chosen by the system, ID-card text goes through the login check,
     * and anything else gets a toast. An intent without the extra does nothing.
     */
    protected void handleScanResult(Intent data) {
        String result = data.getStringExtra("CaptureIsbn");
        if (result != null) {
            Logger.log("CaptureIsbn : " + result);
            StatisticReporter.scanBarcode(activity);
            PendingLaunch transition;

            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", result);
            // Uses contains rather than startsWith, so the marker may appear anywhere in the
            // scanned text; starting from the host activity sends the 993 result there first.
            if (result.contains("BORROWMACHINE:") || result.contains("GEDE:")) {
                getActivity().startActivityForResult(intent, 993);
                return;
            } else if (StringValidator.isUrl(result)) {
                // 网址
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
                return;
            } else if (StringValidator.findIdCard(result) != null) {
                // 身份证
                transition = new PendingLaunch(intent, 0, 0);
                pendingTransition = transition;
                if (permissionChecker != null
                        && !permissionChecker.ensureLoggedIn(activity, 992)) {
                    launchTransition(transition);
                }
                return;
            } else {
                ToastUtils.showById(activity, R.string.scan_result_cannot_process);
                return;
            }
        }
    }

    /**
     * java.util.Timer runs ShowKeyboardTask once after 300 ms on the timer's own background
     * thread, not on the UI thread.
     */
    public void scheduleDelayedTask() {
        Timer timer = new Timer();
        timer.schedule(new ShowKeyboardTask(this), 300);
    }

    /**
     * Both animations are loaded on first use and then reused. Hiding also closes the soft
     * keyboard if the input method is active.
     */
    public void setManualInputVisible(boolean visible) {
        if (visible) {
            if (alphaInAnim == null) {
                alphaInAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
            }
            manualInputView.setVisibility(View.VISIBLE);
            manualInputView.startAnimation(alphaInAnim);
        } else {
            if (alphaOutAnim == null) {
                alphaOutAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
            }
            manualInputView.setVisibility(View.GONE);
            manualInputView.startAnimation(alphaOutAnim);
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(isbnInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * An empty entry shows a hint toast and keeps the overlay open. Otherwise the overlay closes
     * and the loading screen starts without a request code, so no 993 result comes back for a
     * typed ISBN.
     */
    final void submitManualIsbn() {
        String isbn = isbnInput.getText().toString();
        if (StringUtils.isEmpty(isbn)) {
            ToastUtils.showById(activity, R.string.scan_please_input_isbn);
        } else {
            setManualInputVisible(false);
            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", isbn);
            startActivity(intent);
        }
    }

    /**
     * When inContentCenter is false, it opens the content center screen if the network is up and
     * shows a no-network toast if not. When it is true, it sends a forward broadcast instead of
     * opening a new screen.
     */
    public void openContentCenter() {
        if (!inContentCenter) {
            if (!HttpUtils.isNetworkAvailable(activity)) {
                ToastUtils.showNoNetwork(activity);
            } else {
                startActivity(new Intent(activity, ContentCenterResourceActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        } else {
            Intent intent = new Intent("action_br_forward_ContentCenterResourceFragment");
            activity.sendBroadcast(intent);
        }

    }

    /**
     * Edit mode shows the done view, hides the bottom toolbar and enables dragging; leaving edit
     * mode reverses each step. The adapter is released after its editable flag changes.
     */
    private void setEditMode(boolean editMode) {
        channelAdapter.setEditable(editMode);
        channelAdapter.release();

        animateDoneView(editMode);
        animateToolBar(!editMode);
        channelPager.setDragEnabled(editMode);
    }

    /**
     * This method and animateToolBar share slideInAnim and slideOutAnim. setEditMode shows one of
     * the two views while hiding the other, so each switch attaches one hide listener. The hide
     * branch leaves visibility unchanged here and starts the slide with AlphaHideListener
     * attached.
     */
    private void animateDoneView(boolean show) {
        if (show && doneView.getVisibility() != View.VISIBLE) {
            doneView.setVisibility(View.VISIBLE);
            doneView.startAnimation(slideInAnim);
        } else if (!show && doneView.getVisibility() != View.GONE) {
            slideOutAnim.setAnimationListener(new AlphaHideListener(this));
            doneView.startAnimation(slideOutAnim);
        }
    }

    /**
     * Follows the same pattern as animateDoneView, using AlphaHideListenerTwo for the toolbar. A
     * call that matches the current visibility does nothing.
     */
    private void animateToolBar(boolean show) {
        if (show && bottomToolBar.getVisibility() != View.VISIBLE) {
            bottomToolBar.setVisibility(View.VISIBLE);
            bottomToolBar.startAnimation(slideInAnim);
        } else if (!show && bottomToolBar.getVisibility() != View.GONE) {
            slideOutAnim.setAnimationListener(new AlphaHideListenerTwo(this));
            bottomToolBar.startAnimation(slideOutAnim);
        }
    }

    /**
     * Refreshes a channel's cached cover. It picks a cover URL from extra for some types, skips
     * type 4 and fixed site ids, backs up the source cover while the preference says covers are
     * not yet moved, and downloads when the file is missing or a day old. A null channel does
     * nothing.
     */
    public void downloadChannelIcon(RssCollectionsInfo srcData,
                                    RssChannelInfo channel) {
        if (channel != null) {
            String siteId = channel.getSiteId();
            String coverUrl = null;
            // Types 0, 2, 3 and 10 take their cover URL from extra when it is not empty. Type 4
            // returns, and every other type downloads with an empty URL.
            if ((channel.getType() == 3)
                    || (channel.getType() == 2)
                    || (channel.getType() == 0)
                    || (channel.getType() == 10)
                    ) {
                if (!StringUtils.isEmpty(channel.getExtra()))
                    coverUrl = channel.getExtra();
            } else if (channel.getType() == 4) {
                return;
            }

            // Site ids starting with the fixed header prefix return here and get no downloaded
            // cover.
            if (siteId.startsWith(activity.getString(R.string.fixed_site_id_header))) {
                return;
            }

            // 本地备份
            if (srcData != null) {
                if (!RssPreferences.isMySiteCoverMoved(activity)) {
                    CollectionLoadTask.backUpSiteCover(srcData);
                }
            }

            // 封面不存在或已超过一天时重新下载
            String localPath = CachePaths.siteCoverPath(siteId);
            // A blank path from CachePaths leaves nowhere to store the cover, so nothing is
            // downloaded.
            if (StringUtils.isBlank(localPath)) {
                return;
            }

            File cover = new File(localPath);
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a cover last modified 25 hours ago is
            // fetched again, while one modified 23 hours ago is kept.
            if (!cover.exists()
                    || System.currentTimeMillis() - cover.lastModified() >= 24 * 60 * 60 * 1000) {
                FileDownloadTask2 downloader = new FileDownloadTask2();
                downloader.setListener(new LoadCompleteTask(this));
                // An empty coverUrl is passed as an empty string rather than null;
                // LoadCompleteTask receives the result.
                if (coverUrl != null && !coverUrl.equals("")) {
                    downloader.execute(siteId, localPath, coverUrl);
                } else {
                    downloader.execute(siteId, localPath, "");
                }
            }
        }
    }

    /**
     * Teardown order: stop the load, save the order of the current list, drop the cloud listener,
     * unbind both services, remove the login listeners, then store empty credentials.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channelTask != null) {
            // cancel(true) allows the running load to be interrupted, and the reference is then
            // dropped.
            if (!channelTask.isCancelled()) {
                channelTask.cancel(true);
            }
            channelTask = null;
        }
        saveChannelOrder();
        releaseServiceConnection();
        activity.unbindService(this);
        if (permissionChecker != null) {
            permissionChecker.removeListener(schoolListener);
        }
        if (schoolHelper != null) {
            schoolHelper.removeListener(schoolListener);
            schoolHelper = null;
        }

        activity.unbindService(loginConnection);
        LoginPreferences.saveCredentials(activity, "", "");
    }

    /**
     * Skips the null entry and saves the site ids in list order for the current school and user;
     * without a dao, nothing is saved.
     */
    private void saveChannelOrder() {
        List<String> collections = new ArrayList<String>();
        for (RssChannelInfo channel : channels) {
            if (channel != null)
                collections.add(channel.getSiteId());
        }
        int schoolId = UserPrefs.getSchoolId(activity);
        String username = UserPrefs.getUsername(activity);
        if (dbHelper != null)
            dbHelper.saveAllCollections(collections, schoolId, username);
    }

    /**
     * The binder is cast to CloudServiceBinder and a callback is registered; for a logged-in user,
     * history syncs right away.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (CloudServiceBinder) service;
        if (cloudService != null) {
            cloudCallback = new PlayerStateListener(this);
            cloudService.addListener(cloudCallback);
            if (UserPrefs.getMode(activity) == UserPrefs.MODE_LOGGED_IN) {
                cloudService.syncHistory();
            }
        }
    }

    /**
     * Called when the service connection is lost; releaseServiceConnection clears the binder.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        releaseServiceConnection();
    }

    /**
     * Removes the listener and clears both fields only when both are set. It is shared by
     * onServiceDisconnected and onDestroy.
     */
    private void releaseServiceConnection() {
        Logger.log(tag, "onServiceDisconnected");
        if (cloudService != null && cloudCallback != null) {
            cloudService.removeListener(cloudCallback);
            cloudService = null;
            cloudCallback = null;
        }
    }

    /**
     * The avatar source is tried in order: mini avatar file, full avatar file, saved mini avatar
     * value, saved avatar value. A blank result shows the default icon, a value not starting with
     * http is decoded as a local file, and a URL is loaded with memory and disk caching turned
     * off.
     */
    protected void updateHeadPortrait() {
        if (UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED) {
            settingButton.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            String path = UserPrefs.getMiniAvatarFilePath(activity);
            if (!new File(path).exists()) {
                path = UserPrefs.getAvatarFilePath(activity);
                if (!new File(path).exists()) {
                    path = UserPrefs.getUserMiniAvatar(activity);
                    if (path == null || path.trim().equals("")) {
                        path = UserPrefs.getUserAvatar(activity);
                    }
                }
            }
            // The two file paths are kept only when their file exists, so only the last fallback
            // values can be null or blank here.
            if (path == null || path.trim().equals("")) {
                settingButton.setImageResource(R.drawable.icon_user_head_portrait);
            } else if (!path.startsWith("http")) {
                headPortrait = BitmapFactory.decodeFile(path);
                if (headPortrait != null) {
                    settingButton.setImageBitmap(headPortrait);
                } else {
                    settingButton.setImageResource(R.drawable.icon_user_head_portrait);
                }
            } else {
                DisplayOptions options = new DisplayOptionsBuilder()
                        .setCacheInMemory(false).setCacheOnDisk(false)
                        .build();
                imageLoader.displayImageWithOptions(
                        path, options, new HeadImageLoadListener(this));
            }
        }
    }

    /**
     * Broadcasts a media scan request so the media store indexes the file; a null file is ignored.
     */
    protected void notifyMediaScanner(File file) {
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Writes a JPEG at quality 100 and returns true only when writing, closing and the scan
     * request all complete without an exception. Null arguments return false without touching any
     * file.
     */
    public boolean saveBitmap(Bitmap bitmap, File avatar) {
        boolean success = false;
        if (bitmap != null && avatar != null) {
            try {
                FileOutputStream out = new FileOutputStream(avatar);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                notifyMediaScanner(avatar);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Pager tabs are pages of the channel grid: selecting one jumps the pager to that page, and
     * getTabCount reports the pager's page count.
     */
    @Override
    public void onTabSelected(int position) {
        channelPager.setToScreen(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public int getTabCount() {
        return channelPager.getTotalPage();
    }
}
