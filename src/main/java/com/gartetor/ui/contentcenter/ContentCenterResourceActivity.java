/*
 * Shows a drill-down browser of subscribable resources: a root list of categories and, for each
 * tapped category, a sublist view pushed onto a stack inside the gesture layout and animated in
 * and out. Each list is described by a ResourceListState stored as the tag of its view and its
 * ListView. currentTab, onScroll and the load callbacks use that state to find the list's adapter,
 * URL template and paging flags. Pages load through ResourceLoadTask with the page number
 * substituted into the URL template, and scrolling to the footer fetches the next page. Subscribe
 * and unsubscribe callbacks from the adapters update history through the bound cloud service and
 * remove cached image files.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.ApiUrls;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.ResourceLoadTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.AppConfig;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.OnDrawerStateListener;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentCenterResourceActivity extends BaseActivity implements ServiceConnection,
        GestureDetector.OnGestureListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResourceActionListener {
    private final int initialIndex = 0;
    protected int stackLevel = 1;

    public ContentCenterResourceActivity() {
        className = ContentCenterResourceActivity.class.getSimpleName();
        imageDownloader = ImageManager.getInstance();
    }

    private final String className;
    protected boolean isAnimating;
    protected boolean gestureEnabled;

    private Context context;
    private View contentCenterView;
    private TextView titleView;
    private ImageView doneButton;
    private ListView listView;
    private View waitView;

    private ResourceListAdapter adapter;
    private ImageManager imageDownloader;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation scaleInAnim;
    private Animation scaleOutAnim;

    private List<IResourceInfo> resourceList;
    private CollectionDao dataManager;
    private CloudServiceBinder serviceBinder;

    /**
     * Index 0 holds the root content view added in onCreate and the last entry is the page on
     * screen; animatePage reads the last two entries, so going back needs at least two.
     */
    ArrayList<View> viewStack;
    GestureRelativeLayout gestureLayout;
    private GestureDetector gestureDetector;
    /**
     * Replaced on every initLoader call, so onBackPressed notifies the listener bound to the most
     * recently initialized tab.
     */
    OnDrawerStateListener backTask;
    /**
     * Category id of the last category opened; openChannel sends it to the channel screen as the
     * "cataId" extra.
     */
    private String currentCataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_center_main);
        context = this;

        bindViews();
        dataManager = CollectionDao.getInstance(getApplicationContext());
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        scaleInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
        scaleOutAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);

        titleView.setText("内容中心");
        doneButton.setOnClickListener(this);
        viewStack = new ArrayList<View>();
        viewStack.add(contentCenterView);

        resourceList = new ArrayList<IResourceInfo>(); // 资源列表
        adapter = new ResourceListAdapter(this, resourceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The detector is only fed touches from dispatchTouchEvent, and only while the root page
        // is the sole entry on the stack.
        gestureDetector = new GestureDetector(this, new ResourceReloadTask(this, this));
        gestureLayout.setGestureDetector(gestureDetector);

        // Builds a state with an inflated sublist view that is not added to the layout, then
        // points the state's list, wait view and adapter at the root layout's widgets.
        final ResourceListState state = createContentTab(false);
        contentCenterView.setTag(state);

        state.listView = listView;
        state.contentView = waitView;
        state.adapter = adapter;

        int schoolId = UserPrefs.getSchoolId(context);
        int areaId = UserPrefs.getAreaId(context);
        // The formatted URL becomes the root tab's template; buildPageUrl later fills in its page
        // placeholder for each request.
        state.keyword = String.format(ApiUrls.resourceCatasUrl, AppConfig.environment, areaId, schoolId,
                AppConfig.sessionToken, AppConfig.userAgent, DisplayUtil.getDisplayMetrics2(getApplicationContext()).densityDpi);
        // A resource type of -1 marks the root category list; it travels to the loader as the
        // second string argument.
        state.resourceType = -1;

        initLoader(state);
        // The root list is requested as page 1 immediately, without the network check that
        // onItemClick performs.
        state.loader.execute(new String[]{buildPageUrl(state.keyword, 1), state.resourceType + ""});

        final Intent intent = new Intent(this, RssCloudService.class);
        // Flags of 0 omit BIND_AUTO_CREATE, so onServiceConnected fires only while the service
        // exists by other means. Until then serviceBinder stays null and the subscribe callbacks
        // skip their history calls.
        bindService(intent, this, 0);
    }

    /**
     * Replaces every literal "p_a_g_e" with the number: "list?page=p_a_g_e" with page 3 gives
     * "list?page=3". A template without the marker is returned unchanged.
     */
    String buildPageUrl(String urlTemplate, int page) {
        return urlTemplate.replace("p_a_g_e", page + "");
    }

    /**
     * Returns true when no network is available, after showing a toast; onItemClick proceeds only
     * when this returns false.
     */
    protected boolean checkNetwork() {
        boolean flag = HttpUtils.isNetworkAvailable(context);
        if (!flag) {
            ToastUtils.showNoNetwork(context);
        }
        return !flag;
    }

    /**
     * Inflates a sublist page and wires its ListView to this activity for scroll and click events.
     * With addView true the page is attached to the layout and pushed as the new top of viewStack;
     * otherwise the caller must place it.
     */
    ResourceListState createContentTab(boolean addView) {
        final List<IResourceInfo> items = new ArrayList<IResourceInfo>();
        final ResourceListAdapter adapter = new ResourceListAdapter(context, items);
        adapter.setSubscriber(dataManager);
        adapter.setListener(this);

        final ResourceListState state = new ResourceListState(this);

        final View view = LayoutInflater.from(this).inflate(R.layout.content_center_sublist, gestureLayout, false);

        state.titleView = (TextView) view.findViewById(R.id.tvTitle);
        state.subtitleView = (TextView) view.findViewById(R.id.tv_moreAppIsmaking);
        state.listView = (ListView) view.findViewById(R.id.lvContent);
        state.contentView = view.findViewById(R.id.pbSubContentWait);
        state.contentView.setVisibility(View.VISIBLE);
        // The footer holds the load-more spinner that loadNextPage reveals; the more button stays
        // hidden.
        state.footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, state.listView, false);
        state.loadMoreView = (RelativeLayout) state.footerView.findViewById(R.id.rlWaitMore);
        Button btnMore = (Button) state.footerView.findViewById(R.id.btnMore);
        btnMore.setVisibility(View.GONE);
        state.loadMoreView.setVisibility(View.GONE);
        state.listView.addFooterView(state.footerView);
        // onScroll recovers the state from the ListView tag, and currentTab recovers it from the
        // page view tag set below.
        state.listView.setTag(state);
        state.listView.setFooterDividersEnabled(false);
        state.listView.setOnScrollListener(this);
        state.listView.setAdapter(adapter);
        state.listView.setOnItemClickListener(this);
        state.adapter = adapter;

        view.setTag(state);

        if (addView) {
            gestureLayout.addView(view);
            viewStack.add(view);
        }

        return state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one openChannel passes to startActivityForResult.
        if (requestCode == 0) {
            if (data != null) {
                final boolean isAdded = data.getBooleanExtra("isAdded", false);
                final int position = data.getIntExtra("position", -1);
                RssChannelInfo item = data.getParcelableExtra("channelInfo");
                if (isAdded) {
                    List<IResourceInfo> items = currentTab().adapter.getItems();
                    // A valid position marks that row directly. Otherwise the first RssChannelInfo
                    // in the current tab whose name equals the returned channel's name is marked.
                    // Add state 2 is the value written for an added channel.
                    if (position > -1) {
                        RssChannelInfo subItem = (RssChannelInfo) items.get(position);
                        subItem.setAddState(2);
                    } else if (item != null) {
                        String channelName = item.getName();
                        for (IResourceInfo subItem : items) {
                            if (subItem instanceof RssChannelInfo && ((RssChannelInfo) subItem).getName().equals(channelName)) {
                                item = (RssChannelInfo) subItem;
                                item.setAddState(2);
                                break;
                            }
                        }
                    }
                    currentTab().adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void bindViews() {
        gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
        contentCenterView = findViewById(R.id.llContentCenter);
        titleView = (TextView) findViewById(R.id.tvTitle);
        listView = (ListView) findViewById(R.id.lvContent);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        waitView = findViewById(R.id.pbContentWait);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btnDone) {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        } else if (vId == R.id.btnMore) {
        }
    }

    /**
     * Reads the state from the tag of the top view, so it follows every push and pop of viewStack.
     */
    private ResourceListState currentTab() {
        return (ResourceListState) viewStack.get(viewStack.size() - 1).getTag();
    }

    /**
     * Forward slides the new top in while the page beneath scales out; backward slides the top out
     * and scales the page beneath back in. The attached listeners finish the transition, and the
     * remove listener gets the view to pop.
     */
    private void animatePage(boolean forward) {
        if (!isAnimating) {
            View activeView = viewStack.get(viewStack.size() - 1);
            View hiddenView = viewStack.get(viewStack.size() - 2);

            if (forward) {
                activeView.setVisibility(View.VISIBLE);
                activeView.startAnimation(slideInAnim);
                slideInAnim.setAnimationListener(new ResourceAnimationStartListener(this));
                hiddenView.startAnimation(scaleOutAnim);
            } else {
                activeView.clearAnimation();
                activeView.startAnimation(slideOutAnim);
                slideOutAnim.setAnimationListener(new ResourceViewRemoveAnimListener(this, activeView));
                hiddenView.startAnimation(scaleInAnim);
            }
        }
    }

    /**
     * The view is dropped from viewStack at once so currentTab reports the page beneath. Detaching
     * it from the layout is posted to a Handler so it runs after the current callback returns.
     */
    void popView(View view) {
        resetTab((ResourceListState) view.getTag());
        new Handler().post(new ResourceViewRemover(this, view));
        isAnimating = false;
        viewStack.remove(view);
    }

    /**
     * Clears the loading flag and drops the view references so a stale loader callback on a popped
     * tab does not touch detached views.
     */
    protected void resetTab(ResourceListState tab) {
        tab.loading = false;
        tab.contentView = null;
        tab.loadMoreView = null;
        tab.hasMore = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ResourceListState tab = (ResourceListState) view.getTag();
        // Needs at least one data row besides the footer, and either the list scrolled past its
        // first row or a row count equal to totalPages. The last visible index must reach the end.
        // Example: 21 items (20 rows plus footer), first visible 12 and 9 visible gives 12 + 9 =
        // 21, so the next page is requested.
        if ((totalItemCount > 1 && (firstVisibleItem > 0 || (totalItemCount - 1) == tab.totalPages))
                && (firstVisibleItem + visibleItemCount == totalItemCount) && !tab.loading) {
            // The flag is set before loading starts so further scroll events during the request do
            // not start a duplicate load.
            tab.loading = true;
            loadNextPage(tab);
        }
    }

    @Override
    public void onBackPressed() {
        // With a sublist on screen, the back key closes it with the reverse animation instead of
        // leaving the activity.
        if (viewStack.size() > 1) {
            if (backTask != null) {
                backTask.onClose();
            }
            animatePage(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean flag = false;
        // A rightward swipe goes back when the horizontal travel exceeds 50 pixels and the
        // vertical travel, and the horizontal speed exceeds 50. Example: from (100,200) to
        // (220,230) moves 120 across and 30 down, so it triggers if the speed passes 50.
        if (viewStack.size() > 0 && e1 != null && e2 != null) {
            boolean xy = (e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY());
            if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50 && xy) {
                onBackPressed();
                flag = true;
            }
        }
        return flag;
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
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assumes the service returns a CloudServiceBinder; the cast fails for any other binder.
        serviceBinder = (CloudServiceBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onResourceSubscribed(String resource, IResourceInfo info) {
        // Channels are recorded by uuid, name and resource type. Web apps are recorded by title
        // and icon with 10 for free apps and 0 otherwise. The statistic is counted even when the
        // binder is not connected.
        if (info instanceof RssChannelInfo) {
            RssChannelInfo item = (RssChannelInfo) info;
            if (serviceBinder != null) {
                serviceBinder.addHistory(resource, item.getUuid(), item.getName(), item.getResourceType());
            }
        } else if (info instanceof WebAppInfo) {
            WebAppInfo item = (WebAppInfo) info;
            if (serviceBinder != null) {
                serviceBinder.addHistory(resource, item.getTitle(), item.getIcon(), item.isFree() ? 10 : 0);
            }
        }
        StatisticReporter.addSubscription(context);
    }

    @Override
    public void onResourceUnsubscribed(String resource, IResourceInfo info) {
        // The cached image is deleted only when the binder is connected, because filePath is set
        // only inside those branches. Channels use their name as the key and web apps use their
        // title.
        String filePath = null;
        if (info instanceof RssChannelInfo) {
            RssChannelInfo item = (RssChannelInfo) info;
            if (serviceBinder != null && item != null) {
                serviceBinder.deleteHistory(item.getUuid(), item.getResourceType());
                filePath = CachePaths.imagePathByName(item.getName());
            }
        } else if (info instanceof WebAppInfo) {
            WebAppInfo item = (WebAppInfo) info;
            if (serviceBinder != null && item != null) {
                serviceBinder.deleteHistory(item.getTitle(), item.isFree() ? 10 : 0);
                filePath = CachePaths.imagePathByName(item.getTitle());
            }
        }

        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics start on resume and stop in onPause, so they cover only the time the page is
        // in the foreground.
        StatisticReporter.initStatistics(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticReporter.stopStatistics(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event always reaches super, so list clicks and scrolling still work while the
        // detector watches for gestures.
        if (gestureEnabled && viewStack.size() == 1) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!checkNetwork()) {
            ResourceListState tab = currentTab();
            IResourceInfo item = (IResourceInfo) tab.adapter.getItem(position);
            if (item instanceof RssCataInfo) {
                RssCataInfo cata = (RssCataInfo) item;
                // The new page is pushed before animatePage runs, because animatePage animates the
                // top two entries of viewStack.
                ResourceListState state = createContentTab(true);
                // The parent tab and currentCataId both record the opened category, and
                // openChannel later sends that id with the channel.
                tab.pageType = cata.getCataId();
                currentCataId = cata.getCataId();
                state.adapter.setKeyword(cata.getCataId());
                state.keyword = cata.getUrl();
                state.resourceType = cata.getResourceType();
                state.pageType = currentCataId;
                initLoader(state);
                state.titleView.setText(cata.getCataName());
                animatePage(true);
            } else if (item instanceof RssChannelInfo) {
                openChannel(tab, position, item);
            } else if (item instanceof WebAppInfo) {
            }
        }
    }

    /**
     * Each call creates a fresh loader bound to this tab through its callback and replaces
     * backTask with a listener for the same tab.
     */
    private void initLoader(ResourceListState tab) {
        ResourceLoadTask loadTask = new ResourceLoadTask(context);
        tab.loader = loadTask;
        loadTask.setRepository(dataManager);
        loadTask.setListener(new ResourceLoadCallback(this, tab));
        backTask = new ResourceDialogListener(this, tab);
    }

    // Shows the "more coming" hint when the loaded rows fit on the screen
    void setFooterVisibility(ResourceListState tab, int pageSize) {
        // With a screen height of 640 dp, (640 - 48) / 80 is 7 in integer division. Page sizes up
        // to 6 show the subtitle and 7 or more hide it.
        if (((DisplayUtil.getScreenHeightDp(context) - 48) / 80) >= (pageSize + 1)) {
            tab.subtitleView.setVisibility(View.VISIBLE);
        } else {
            tab.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a separate task and callback from the first-page loader so footer loading can report
     * into the same tab. pageNo is incremented before the URL is built, so a tab at page 1
     * requests page 2.
     */
    private void loadNextPage(ResourceListState tab) {
        tab.loadMoreView.setVisibility(View.VISIBLE);
        final ResourceLoadTask loadTask = new ResourceLoadTask(context);
        tab.secondaryLoader = loadTask;
        loadTask.setRepository(dataManager);
        loadTask.setListener(new ResourceFooterLoadCallback(this, tab));
        tab.pageNo++;
        loadTask.execute(new String[]{buildPageUrl(tab.keyword, tab.pageNo), tab.resourceType + ""});
    }

    /**
     * The item is added to the adapter first, and an icon is fetched only when no file exists yet
     * at its cache path. Channels build the icon URL from the image base URL plus their relative
     * image path and need a non-empty path and name. Web apps use their summary as the image URL.
     */
    void loadItemIcon(ResourceListState state, Object entry) {
        IResourceInfo item = (IResourceInfo) entry;
        state.adapter.addItem(item);

        if (item instanceof RssChannelInfo) {
            RssChannelInfo subItem = (RssChannelInfo) item;
            if (subItem.getImgUrl() != null && !subItem.getImgUrl().equals("")
                    && subItem.getName() != null && !subItem.getName().equals("")) {
                String imgUrl = ApiUrls.rssImageBaseUrl + subItem.getImgUrl();
                String savePath = CachePaths.iconPathByName(subItem.getName());
                if (!StringUtils.isEmpty(savePath) && !new File(savePath).exists()) {
                    imageDownloader.displayImageWithListener(imgUrl,
                            new ResourceImageLoadListener(this, savePath, state));
                }
            }
        } else if (item instanceof WebAppInfo) {
            WebAppInfo subItem = (WebAppInfo) item;
            String imgUrl = subItem.getSummary();
            String savePath = CachePaths.iconPathByName(subItem.getTitle());
            if (!StringUtils.isEmpty(savePath) && !new File(savePath).exists()) {
                imageDownloader.displayImageWithListener(imgUrl,
                        new ResourceCoverLoadListener(this, savePath, state));
            }
        }
    }

    /**
     * Load callbacks can call this off the main thread; the adapter notification is posted to the
     * UI thread.
     */
    final void runOnUi(final ResourceListState state) {
        runOnUiThread(new ResourceAdapterNotifier(this, state));
    }

    /**
     * Passes the channel, its list position and the current category id to the channel screen. The
     * result returns to onActivityResult under request code 0, which uses the position to mark the
     * row as added.
     */
    private void openChannel(ResourceListState tab, int position,
            IResourceInfo entry) {
        final RssChannelInfo item = (RssChannelInfo) entry;
        Intent intent = new Intent(context, RssChannelContentActivity.class);
        intent.putExtra("channelInfo", item);
        intent.putExtra("from", "contentCenter");
        intent.putExtra("position", position);
        intent.putExtra("cataId", currentCataId);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }
}
