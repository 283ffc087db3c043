package com.gartetor.ui.rss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.ShareHelper;
import com.elnoren.share.model.ShareInfo;
import com.elnoren.util.AppConstants;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache.UserSettingDb;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.imageloader.ImageSize;
import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.logic.NewsFavoriteTask;
import com.gartetor.logic.RssNewsDetailTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WxClientApi;
import com.belvoro.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, for long presses on the WebView, for retry requests
 * from the load-state child fragment and for the article task.
 */
public class NewRssArticleFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener, RetryListener, TaskListener {

    private static final String logTag = NewRssArticleFragment.class.getSimpleName();
    private static String CUR_UUID_KEY = "curUUID";
    private static String POSITION_KEY = "position";
    private static String CATA_ID_KEY = "cataId";
    private static String ITEM_INFO_KEY = "rssChannelItemInfo";
    private LoadStateCallback loadStateHelper;
    private FolderInfo fontSetting;
    private RssNewsDetailTask rssArticleTask;
    /**
     * Pixels added per font level; with fontLevel, updateFontSize derives fontSize as 14 +
     * fontLevel * fontScale.
     */
    private int fontScale = 2;
    private int fontSize;
    /**
     * Current text-size level, restored from the stored FolderInfo index; 2 gives the default size
     * of 18.
     */
    private int fontLevel = 2;
    private ImageManager imageLoader = ImageManager.getInstance();
    private UserSettingDb fontSettingStore;
    /**
     * Set only to true, by setUserVisibleHint, and it then decides whether onPostExecute hides the
     * progress view itself.
     */
    private boolean visibleToUser = false;
    /**
     * True while the article task runs, so onRetry does not start a second load.
     */
    private boolean loading = false;
    /**
     * Gates the text-size and add-favorite buttons until an article has been rendered.
     */
    private boolean contentReady = false;

    private RssSiteDb channelStore;
    private FavoriteTable2 favoriteStore;
    private WxClientApi wxApi;
    private ShareHelper shareHelper;

    /**
     * Set with contentReady once HTML is handed to the WebView, and checked by onPageFinished and
     * setUserVisibleHint before they hide the progress view.
     */
    boolean contentLoaded = false;
    /**
     * Cached subscription state, pushed to the page when it reports it is ready.
     */
    boolean subscribed = false;

    int position;

    String siteUuid;
    private String cataId;
    private RssNewsDetailInfo newsDetail;
    private RssChannelItemInfo channelItemInfo;

    /**
     * Optional callback on the host activity; onAttach sets it only when the activity implements
     * this interface.
     */
    public interface OnAddRssSubscriptionListener {
        public void onAddChannel(RssChannelInfo channel, String cataid, int position);

        public int getOnItemClickPosition();
    }

    OnAddRssSubscriptionListener subscriptionListener;
    CollectionDao subscriptionStore;

    WebView webView;
    private ImageView shareButton;
    ImageView collectButton;
    private ImageView textSizeButton;
    private View loadStateContainer;
    View loadingProgress;

    /**
     * All four values go into the argument bundle under the key constants, which onActivityCreated
     * and bindArticleInfo read back.
     */
    static NewRssArticleFragment newInstance(String curUUID, int position,
                                             RssChannelItemInfo itemInfo, String cataId) {
        NewRssArticleFragment f = new NewRssArticleFragment();
        Bundle args = new Bundle();
        args.putString(CUR_UUID_KEY, curUUID);
        args.putInt(POSITION_KEY, position);
        args.putParcelable(ITEM_INFO_KEY, itemInfo);
        args.putString(CATA_ID_KEY, cataId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views are looked up here; wiring them waits for onActivityCreated, where the
        // arguments and stores are available.
        View root = inflater.inflate(R.layout.rss_channel_content_scrollview, null);
        webView = (WebView) root.findViewById(R.id.rss_read_txt);
        loadingProgress = root.findViewById(R.id.pbRssReadWait);

        View bottomBar = root.findViewById(R.id.bottom_bar);
        textSizeButton = (ImageView) bottomBar.findViewById(R.id.rss_read_text);
        collectButton = (ImageView) bottomBar.findViewById(R.id.rss_read_collect);
        shareButton = (ImageView) bottomBar.findViewById(R.id.rss_read_share);

        loadStateContainer = root.findViewById(R.id.loadStateContainer);
        // The retry area starts hidden and is shown only when a load returns no article.
        loadStateContainer.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The client API is set up on attach because the JsBridge share commands use wxApi later.
        wxApi = WxClientApi.getInstance(activity);
        wxApi.registerApp();

        if (activity instanceof OnAddRssSubscriptionListener) {
            subscriptionListener = (OnAddRssSubscriptionListener) activity;
        }
    }

    /**
     * Initialisation order matters: arguments and stores first, then checkSubscribed (which needs
     * subscriptionStore and channelItemInfo), then fonts and the WebView, and only then the load,
     * whose callbacks touch all of these.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        position = getArguments().getInt(POSITION_KEY);
        favoriteStore = FavoriteTable2.getInstance(getActivity().getApplicationContext(),
                UserPrefs.getUsername(getActivity()));

        siteUuid = getArguments().getString(CUR_UUID_KEY);
        cataId = getArguments().getString(CATA_ID_KEY);

        channelStore = RssSiteDb.getInstance(getActivity().getApplicationContext(), siteUuid);
        subscriptionStore = CollectionDao.getInstance(getActivity());

        channelItemInfo = getArguments().getParcelable(ITEM_INFO_KEY);
        subscribed = checkSubscribed();

        // The load-state fragment is created once per instance; it is placed in loadStateContainer
        // and later shows retry or is removed.
        if (loadStateHelper == null) {
            loadStateHelper = (LoadStateCallback) LoadStateFragment
                    .showWithStyle(this, getChildFragmentManager(),
                            R.id.loadStateContainer, 0, 0);
        }

        initFontLevel();
        initWebView();

        // The share helper pulls its ShareInfo lazily through shareBeanProvider, so it sees
        // whatever newsDetail holds at share time.
        shareHelper = new ShareHelper(getActivity(), shareBeanProvider);
        subscriptionStore = CollectionDao.getInstance(getActivity());

        bindArticleInfo();
    }

    /**
     * Reads the user's stored level, or creates a record at level 2 for a user without one, keeps
     * it in fontSetting for saveFontLevel, then recomputes fontSize.
     */
    private void initFontLevel() {
        FolderInfo folderInfo = getFontSettings();
        if (folderInfo == null) {
            folderInfo = new FolderInfo();
            folderInfo.setIndex(2);
            folderInfo.setName(UserPrefs.getUsername(getActivity()));
            // fontSettingStore is non-null here because getFontSettings creates it on first use
            // just above.
            fontSettingStore.save(folderInfo);
            fontLevel = 2;
        } else {
            fontLevel = folderInfo.getIndex();
        }

        fontSetting = folderInfo;

        Log.i(logTag, "curFontLevel=" + fontLevel);
        updateFontSize();
    }

    /**
     * Creates the settings store lazily, so any caller can use it before initFontLevel has run;
     * returns null when the user has no record.
     */
    protected FolderInfo getFontSettings() {
        if (fontSettingStore == null) {
            fontSettingStore = UserSettingDb.getInstance(getActivity().getApplicationContext());
        }
        String username = UserPrefs.getUsername(getActivity());
        return fontSettingStore.findByUsername(username);
    }

    /**
     * Example: level 1 gives 16, level 2 gives 18, level 3 gives 20.
     */
    private void updateFontSize() {
        fontSize = 14 + fontLevel * fontScale;
    }

    /**
     * Starts or restarts loading the article; onRetry also calls it.
     */
    private void bindArticleInfo() {
        RssChannelItemInfo info = channelItemInfo;
        // With no item in the arguments, a bare item is built whose category is the site uuid, so
        // the favorite lookup and the task still get an item.
        if (info == null) {
            String uuid = getArguments()
                    .getString(CUR_UUID_KEY);
            info = new RssChannelItemInfo();
            info.setCategory(uuid);
        }
        // The favorite icon is set from the store before loading, and onPostExecute sets it again
        // from the loaded detail.
        if (info.getCategory() != null) {
            if (favoriteStore.contains(info.getCategory())) {
                collectButton.setImageResource(R.drawable.rss_collected);
            } else {
                collectButton.setImageResource(R.drawable.rss_uncollected);
            }
        }
        // An unfinished earlier task is cancelled so two loads cannot race to fill newsDetail and
        // the WebView.
        if (rssArticleTask != null && !rssArticleTask.isFinished()) {
            rssArticleTask.cancel(true);
        }
        rssArticleTask = new RssNewsDetailTask(getActivity());
        rssArticleTask.setDocumentCache(channelStore);
        rssArticleTask.setFavoriteCache(favoriteStore);
        rssArticleTask.setListener(this);
        // An item with status 0 is always loaded without the cache.
        if (info.getStatus() == 0) {
            rssArticleTask.setUseCache(false);
        }
        rssArticleTask.execute(info);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes JsBridge to page scripts under the name androidjsbridge; its methods run off the
        // UI thread, so it posts its work back to the activity.
        webView.addJavascriptInterface(new JsBridge(this), "androidjsbridge");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                notifyFontChanged();

                // Only the page whose position matches the item the host reports as clicked hides
                // its own progress view, 500 ms after rendering.
                if (contentLoaded
                        && position == subscriptionListener.getOnItemClickPosition()) {
                    loadingProgress.postDelayed(new Runnable() {
                        public void run() {
                            loadingProgress.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                if (url.startsWith("jsbridge://")) {
                    // The page signals it is ready; the fragment then tells it the device type
                    // and, if subscribed, pushes the subscription status, which it could not
                    // accept earlier.
                    if (url.contains("NotificationReady")) {
                        webView.loadUrl("javascript:jsBridge.setDevice('android')");
                        if (subscribed) {
                            notifySubscriptionStatus();
                        }
                    }
                } else if (url.startsWith("imgclick")) {
                    if (HttpUtils.isNetworkAvailable(getActivity())) {
                        int pos = url.indexOf(":");
                        if (pos > -1) {
                            String tmpUrl = url.substring(pos + 1, url.length());
                            Intent intent = new Intent(getActivity(), RssImageActivity.class);
                            intent.putExtra("imgUrl", tmpUrl);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
                        }
                    }
                } else {
                    // Any other URL gets the default WebViewClient decision.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });
        webView.setFocusable(true);
        // Long presses go to onLongClick on this fragment.
        webView.setOnLongClickListener(this);

        textSizeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * On API levels up to ECLAIR it calls emulateShiftHeld(false) through reflection, and between
     * them and HONEYCOMB_MR2 the no-argument form, which starts text selection; from HONEYCOMB_MR2
     * on it returns false so the WebView handles the press itself. Reflection failures are printed
     * and the press is still reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            // emulateShiftHeld is only invoked on old API levels
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR) {
                Method method = WebView.class.getMethod("emulateShiftHeld", boolean.class);
                method.invoke(v, false);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                return false;
            } else {
                Method method = WebView.class.getMethod("emulateShiftHeld");
                method.invoke(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Public hook for re-reading the stored level; it does nothing before the activity and WebView
     * exist.
     */
    public void refreshFontLevel() {
        if (getActivity() != null && webView != null) {
            initFontLevel();
        }
    }

    /**
     * Status only moves from unsubscribed to subscribed here; a false result leaves the flag and
     * the page as they are.
     */
    public void refreshSubscriptionStatus() {
        boolean added = checkSubscribed();
        if (added) {
            subscribed = added;
            notifySubscriptionStatus();
        }
    }

    /**
     * Looks up the subscription by site uuid first, then by the item's link; the link lookup is
     * skipped once subscribed is already true.
     */
    private boolean checkSubscribed() {
        String username = UserPrefs.getUsername(getActivity());
        int schoolid = UserPrefs.getSchoolId(getActivity());
        return (siteUuid != null && subscriptionStore.existsCollection(
                siteUuid, schoolid, username))
                || (channelItemInfo != null && channelItemInfo.getLink() != null && !subscribed
                && subscriptionStore.existsCollection(
                channelItemInfo.getLink(), schoolid, username));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rss_read_text:
                // Text size cycles through levels: 16 is below 20 so level 1 becomes 2 (18), 18
                // becomes 3 (20), and 20 resets to level 1 (16). The new level is saved and sent
                // to the page.
                if (contentReady) {
                    if (fontSize < 20) {
                        ++fontLevel;
                    } else {
                        fontLevel = 1;
                    }
                    updateFontSize();
                    saveFontLevel();
                    notifyFontChanged();
                }
                break;
            case R.id.rss_read_collect:
                if (newsDetail != null) {
                    // The detail's read flag serves as the favorite state: set means remove;
                    // otherwise add, but only once content has been rendered.
                    if (newsDetail.isRead()) {
                        removeFavorite();
                    } else if (contentReady) {
                        addFavorite();
                    }
                }
                break;
            case R.id.rss_read_share:
                // Sharing asks shareBeanProvider for its data, so with no article loaded the bean
                // is null.
                shareHelper.share();
                break;
        }
    }

    private void cacheArticleImages() {
        cacheImagesIn(newsDetail.getContent());
    }

    /**
     * The pattern matches only img tags closed with "/>"; other img tags are not cached.
     */
    private void cacheImagesIn(String html) {
        Pattern p = Pattern.compile("<img[^>]*/>");
        Matcher m = p.matcher(html);
        while (m.find()) {
        	String img = m.group();
            cacheImage(img);
        }
    }

    /**
     * Takes the text between src=" and the next quote, which is 5 characters after the match; for
     * <img src="a.png"/> srcPos is 5, start is 10 and the URL is a.png. An image is downloaded
     * only when its cache file is missing, and it is saved to that path once loaded. The tag is
     * returned unchanged.
     */
    private String cacheImage(String img) {
    	int srcPos = img.indexOf("src=\"");
        if (srcPos > 0) {
            int start = srcPos + 5;
            int end = img.indexOf("\"", srcPos + 5);
            String url = img.substring(start, end);
            final String path = CachePaths.imageFilePathFromUrl(url);
            if (!StringUtils.isEmpty(path)) {
                File imgFile = new File(path);
                if (!imgFile.exists()) {
                    imageLoader.displayImageWithListener(
                            url, new NoOpImageLoadingListener() {
                        @Override
                        public void onComplete(String imageUri, View view,
                                               Bitmap loadedImage) {
                            if (loadedImage != null) {
                                CommonUtils.saveBitmap(loadedImage, path);
                            }
                        }
                    });
                }
            }
        }
        return img;
    }

    /**
     * Builds a single-key object literal, for example {'font':'18'}; values are inserted as they
     * are, without escaping.
     */
    private void callJsBridgeSingle(String name, String param, String value) {
        String data = String.format("{'%s':'%s'}", param, value);
        callJsBridge(name, data);
    }

    private void callJsBridgeDouble(String name, String param1, String value1, String param2, String value2) {
        String data = String.format("{'%s':'%s','%s':'%s'}", param1, value1, param2, value2);
        callJsBridge(name, data);
    }

    /**
     * Runs a trigger in the page by loading a javascript: URL; with the font example it loads
     * javascript:jsBridge.trigger('CLIENT_WEB_TEXT_FONT', {'font':'18'}).
     */
    private void callJsBridge(String name, String data) {
        String format = "javascript:jsBridge.trigger('%s', %s)";
        String url = String.format(format, name, data);
        webView.loadUrl(url);
    }

    /**
     * Collects the src values of the article's self-closing img tags in document order;
     * buildShareBean uses the first as the share image.
     */
    protected String[] getImageUrls() {
        ArrayList<String> imgUrls = new ArrayList<String>();
        
        Pattern p = Pattern.compile("<img[^>]*/>");
        Matcher m = p.matcher(newsDetail.getContent());
        while (m.find()) {
        	String img = m.group();
            int start = img.indexOf("src=\"") + 5;
            int end = img.indexOf("\"", start);
            if (end > start && start > 0) {
                imgUrls.add(img.substring(start, end));
            }
        }

        // Copies the list into an array of the same size; an article with no images gives an empty
        // array.
        String[] result = new String[imgUrls.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = imgUrls.get(i);
        }
        return result;
    }

    /**
     * A detail with media type 2 becomes shareMediaType=4 and sends its site id as dxid; any other
     * type becomes shareMediaType=1 with siteID and this fragment's cataId.
     */
    @SuppressLint("DefaultLocale")
    private String buildShareQuery() {
        String query;
        if (newsDetail.getMediaType() == 2) {
            query = String.format("shareMediaType=%d&dxid=%s&id=%s&source=%s",
                    4,
                    newsDetail.getSiteId(), newsDetail.getId(),
                    newsDetail.getSource());

        } else {
            query = String.format(
                    "shareMediaType=%d&siteID=%s&cataId=%s&id=%s&source=%s",
                    1,
                    newsDetail.getSiteId(), cataId,
                    newsDetail.getId(), newsDetail.getSource());
        }
        return query;
    }

    /**
     * Lets ShareHelper build the share data on demand instead of taking a copy when the fragment
     * is created.
     */
    private ShareBeanProvider shareBeanProvider = new ShareBeanProvider() {

        @Override
        public ShareInfo getShareBean() {
            return buildShareBean();
        }

    };

    /**
     * The drawable must be a BitmapDrawable; any other type fails the cast with a
     * ClassCastException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Returns null until an article is loaded; otherwise fills type 1, the share query as text,
     * title and summary, plus an image.
     */
    final ShareInfo buildShareBean() {
        ShareInfo bean = null;
        if (newsDetail != null) {
            bean = new ShareInfo();
            bean.setType(1);
            bean.setText(buildShareQuery());
            bean.setTitle(newsDetail.getTitle());
            bean.setSummary(newsDetail.getSummary());
            // The first image URL becomes the share URL, and its thumbnail comes from the cache
            // file that cacheImage wrote, scaled to 50 by 50.
            String[] urls = getImageUrls();
            String url = null;
            if (urls != null && urls.length > 0) {
                url = urls[0];
            }
            Bitmap bitmap = null;
            if (!StringUtils.isBlank(url)) {
                bean.setUrl(url);
                String path = CachePaths.imageFilePathFromUrl(url);
                bitmap = imageLoader.loadBitmapFromFileScaled(path, new ImageSize(50, 50));
            }
            // Falls back to the launcher icon when there is no image or its cache file cannot be
            // read.
            if (bitmap == null) {
                bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ic_launcher));
            }
            bean.setBitmap(bitmap);
        }
        return bean;
    }

    /**
     * Sends the current fontSize to the page; it runs after every page load and every level
     * change.
     */
    final void notifyFontChanged() {
        if (getActivity() != null && webView != null) {
            callJsBridgeSingle("CLIENT_WEB_TEXT_FONT", "font", "" + fontSize);
        }
    }

    /**
     * Always reports status 1, since status is only pushed once the site is known to be
     * subscribed.
     */
    final void notifySubscriptionStatus() {
        if (getActivity() != null && webView != null) {
            callJsBridgeDouble("CLIENT_SUBSCRIPTION_STATUS", "siteUUID", siteUuid, "status", "1");
        }
    }

    /**
     * Writes to the store only when the level differs from what fontSetting already holds.
     */
    private void saveFontLevel() {
        if (fontSetting.getIndex() != fontLevel) {
            fontSetting.setIndex(fontLevel);
            fontSettingStore.save(fontSetting);
        }
    }

    private void removeFavorite() {
        // The icon changes at once and is restored if the task reports failure.
        collectButton.setImageResource(R.drawable.rss_uncollected);
        NewsFavoriteTask task = new NewsFavoriteTask(favoriteStore, false);
        task.setListener(new EmptyTaskListener() {
            @Override
            public void onPostExecute(Object res) {
                // On success the favorite version is stamped with the current time, then the
                // detail's flag is cleared and a toast is shown.
                if ((Boolean) res) {
                    RssPreferences.setFavoriteVersion(collectButton.getContext(), System.currentTimeMillis());
                    applyFavoriteState(false);
                } else {
                    collectButton.setImageResource(R.drawable.rss_collected);
                }
            }
        });
        task.execute(newsDetail);
    }

    /**
     * Mirrors removeFavorite: the icon shows the new state at once and goes back if the task
     * fails.
     */
    private void addFavorite() {
        collectButton.setImageResource(R.drawable.rss_collected);
        NewsFavoriteTask task = new NewsFavoriteTask(favoriteStore, true);
        task.setListener(new EmptyTaskListener() {
            @Override
            public void onPostExecute(Object res) {
                if ((Boolean) res) {
                    RssPreferences.setFavoriteVersion(collectButton.getContext(), System.currentTimeMillis());
                    applyFavoriteState(true);
                } else {
                    collectButton.setImageResource(R.drawable.rss_uncollected);
                }
            }
        });
        task.execute(newsDetail);
    }

    /**
     * Keeps newsDetail's read flag, which the collect button reads, in step with the stored
     * favorite, and confirms it with a toast.
     */
    private void applyFavoriteState(boolean favorite) {
        if (newsDetail != null) {
            newsDetail.setRead(favorite);
            if (favorite) {
                ToastUtils.show2(getActivity(), getActivity().getString(
                        R.string.message_add_to_favorite));
            } else {
                ToastUtils.show2(getActivity(), getActivity().getString(
                        R.string.message_remove_from_favorite));
            }
        }
    }

    /**
     * The HTML is loaded with the given base URL, so relative links and scripts in the article
     * resolve against that URL.
     */
    private void loadHtmlContent(WebView webView, String baseUrl, String text) {
        webView.loadDataWithBaseURL(baseUrl, text, "text/html", "utf-8", null);
    }

    /**
     * Copies the webUrl, loadType, checkLogin and title fields into a WebViewerParams; returns
     * null if the JSON cannot be parsed.
     */
    final WebViewerParams parseViewerParams(String json) {
        WebViewerParams params = null;
        try {
            JSONObject jo = new JSONObject(json);
            params = new WebViewerParams();
            params.setAuthor(jo.optString("webUrl"));
            params.setStartPage(jo.optInt("loadType"));
            params.setEndPage(jo.optInt("checkLogin"));
            params.setTitle(jo.optString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Builds a channel from the subscription JSON and also stores its cataid in the cataId field
     * as a side effect; returns null for null input or unparsable JSON.
     */
    final RssChannelInfo parseChannelInfo(String json) {
        RssChannelInfo subscription = null;
        if (json != null) {
            subscription = new RssChannelInfo();
            try {
                JSONObject jo = new JSONObject(json);
                subscription.setSiteUuid(jo.optString("siteUUID"));
                subscription.setSiteName(jo.optString("siteName"));
                subscription.setSiteLogoUrl(jo.optString("siteLogoURL"));
                subscription.setScribeType(jo.optInt("scribeType"));

                cataId = jo.optString("cataid");
            } catch (JSONException e) {
                e.printStackTrace();
                subscription = null;
            }
        }
        return subscription;
    }

    /**
     * Returns null for null input or bad JSON, and an empty string when the cataid key is absent.
     */
    final String parseCataId(String json) {
        String cataid = null;
        if (json != null) {
            try {
                JSONObject jo = new JSONObject(json);
                cataid = jo.optString("cataid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cataid;
    }

    /**
     * Clears the ready flags so the buttons ignore taps during the load, shows placeholder text
     * when there is an item, and brings the progress view to the front.
     */
    @Override
    public void onPreExecute() {
        contentLoaded = false;
        loading = true;
        contentReady = false;
        loadStateContainer.setVisibility(View.GONE);
        if (channelItemInfo != null) {
            loadHtmlContent(webView, null, "正在载入...");
        }
        loadingProgress.setVisibility(View.VISIBLE);
        loadingProgress.bringToFront();
    }

    /**
     * A null result means the load failed and the retry UI is shown; otherwise the detail is
     * rendered.
     */
    @Override
    public void onPostExecute(Object result) {
        newsDetail = (RssNewsDetailInfo) result;
        loading = false;
        if (newsDetail != null) {
            loadStateContainer.setVisibility(View.GONE);
            // The cataId from the arguments, or from parseChannelInfo, overrides the one in the
            // loaded detail.
            if (cataId != null) {
                newsDetail.setCataId(cataId);
            }
            if (newsDetail.isRead()) {
                collectButton.setImageResource(R.drawable.rss_collected);
            } else {
                collectButton.setImageResource(R.drawable.rss_uncollected);
            }

            String content = newsDetail.getContent();
            if (loadStateHelper != null && getActivity() != null) {
                loadStateHelper.remove2(getChildFragmentManager());
            }

            // Images are fetched into the cache before rendering, so the share thumbnail can later
            // be read from disk.
            cacheArticleImages();

            String bridgeJsUrl = "http://bridge.example/CXJSBridge.js";

            String bridgeLocal = AppConstants.appDir + File.separator +
                    "webCache/CXJSBridge.js";
            File fBridge = new File(bridgeLocal);
            if (content.contains(bridgeJsUrl) && fBridge.exists()) {
                content = content.replace(bridgeJsUrl, "file://" + bridgeLocal);
            }

            String jqueryJsUrl = "/js/jquery/jquery.js";
            String jqueryLocal = AppConstants.appDir + File.separator +
                    "webCache/jquery.js";
            File fjquery = new File(jqueryLocal);
            if (content.contains(jqueryJsUrl) && fjquery.exists()) {
                content = content.replace(jqueryJsUrl, "file://" + jqueryLocal);
            }

            // Both flags are set before loading, so onPageFinished, which runs later, sees
            // contentLoaded as true.
            contentLoaded = true;
            contentReady = true;
            // The base URL comes from the item's guid, so relative resources resolve against the
            // article's own site.
            loadHtmlContent(webView, HttpUtils.getBaseUrl(channelItemInfo
                    .getGuid()), content);

            // A page already visible hides its progress view after 300 ms; other pages wait for
            // setUserVisibleHint or onPageFinished.
            if (visibleToUser) {
                loadingProgress.postDelayed(new Runnable() {
                    public void run() {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }, 300);
            }
        } else {
            // Failure hides the spinner and shows the retry prompt in the load-state container.
            loadingProgress.setVisibility(View.GONE);
            loadStateContainer.setVisibility(View.VISIBLE);
            if (loadStateHelper != null) {
                loadStateHelper.showRetry(getString(R.string.retry_load), 0);
            }
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    /**
     * Does nothing until the views exist. On becoming visible it hides a leftover progress view
     * and re-reads the stored font level, so a level saved on another page is applied here too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (loadingProgress != null && isVisibleToUser) {
            visibleToUser = isVisibleToUser;
            if (contentLoaded) {
                loadingProgress.setVisibility(View.GONE);
            }
            int level = getFontSettings().getIndex();
            if (fontLevel != level) {
                fontLevel = level;
                updateFontSize();
                notifyFontChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A retry made while a load is still running is ignored.
     */
    @Override
    public void onRetry() {
        if (!loading) {
            bindArticleInfo();
        }
    }

    /**
     * A running load is cancelled when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        if (rssArticleTask != null && !rssArticleTask.isFinished()) {
            rssArticleTask.cancel(true);
        }
        super.onDetach();
    }

    /**
     * Object injected into the page as androidjsbridge; the command names it compares against come
     * from EmptyJsBridge.
     */
    class JsBridge extends EmptyJsBridge {

        NewRssArticleFragment fragment;

        JsBridge(NewRssArticleFragment instance) {
            fragment = instance;
        }

        /**
         * Called from page script with a JSON string holding ClientCmd and params. Nothing is done
         * while offline, and the return value is always null.
         */
        @JavascriptInterface
        @Override
        public String CallJsBridge(final String jsonData) {
            if (HttpUtils.isNetworkAvailable(getActivity())) {
                // The command runs on the UI thread because it touches the WebView, the stores and
                // share dialogs; any exception is printed and dropped.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject joAction = new JSONObject(jsonData);
                            String cmd = joAction.optString("ClientCmd");

                            // params is itself a JSON string, or null when absent, and each
                            // command parses it.
                            String params = joAction.optString("params", null);

                            String cataid;
                            // Subscribing maps the cataid to a channel and runs
                            // JsBridgeSubscribeRunnable in the background only when that channel
                            // is not already in the user's collection.
                            if (CLIENT_SUBSCRIBE.equals(cmd)) {
                                cataid = parseCataId(params);
                                RssChannelInfo nowChannel = channelStore
                                        .convertToRssChannelInfo(cataid);
                                if (subscriptionStore != null) {
                                    boolean curSubcriStatus = subscriptionStore
                                            .existsCollection(nowChannel.getChannelId(),
                                                    UserPrefs.getSchoolId(getActivity()),
                                                    UserPrefs.getUsername(getActivity()));
                                    if ((nowChannel != null) && !curSubcriStatus) {
                                        cataid = parseCataId(params);
                                        CommonUtils.runInBackground(new JsBridgeSubscribeRunnable(JsBridge.this, nowChannel, cataid));
                                    }
                                }
                            } else if (CLIENT_SHARE_TO_TIMELINE.equals(cmd)) {

                                // The two share commands read a URL and title from params; the
                                // title is passed twice, as title and as description.
                                WebViewerParams viewerParams = parseViewerParams(params);
                                wxApi.shareToTimeLine(getActivity(), viewerParams.getAuthor(),
                                        viewerParams.getTitle(), viewerParams.getTitle(), null);
                            } else if (CLIENT_SHARE_TO_WECHAT.equals(cmd)) {
                                WebViewerParams viewerParams = parseViewerParams(params);

                                wxApi.shareToWXSession(getActivity(), viewerParams.getAuthor(),
                                        viewerParams.getTitle(), viewerParams.getTitle(), null);
                            } else if (CLIENT_SHARE_TO_SINA_WEIBO.equals(cmd)) {
                                shareHelper.shareToSinaWeibo();
                            } else if (CLIENT_SHARE_TO_TWITTER.equals(cmd)) {
                                shareHelper.shareToTwitter();
                            } else if (CLIENT_SHARE_TO_FRIENDS.equals(cmd)) {
                                shareHelper.shareToAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The page gets null back at once, while the command itself runs later on the UI
            // thread.
            return null;
        }
    }

}
