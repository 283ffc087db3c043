/*
 * Shows one RSS article in a WebView: onActivityCreated reads the fragment arguments, loads the
 * saved font level, configures the WebView and bottom bar, then runs RssNewsDetailTask with this
 * fragment as its listener. onPreExecute shows the known header with a loading note, and
 * onPostExecute turns the fetched detail into HTML (stripped tags, clickable and cached images,
 * resize and font scripts) and loads it. The bottom bar cycles the font size, toggles the favorite
 * through NewsFavoriteTask, and opens the share sheet, all working on the shared newsDetail,
 * fontLevel and fontSizePx state. onCreateView must run before onActivityCreated, because
 * setupWebView uses the views it finds.
 */
package com.gartetor.ui.rss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.gartetor.util.StringUtils;
import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.ShareHelper;
import com.elnoren.share.model.ShareInfo;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache.UserSettingDb;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.logic.NewsFavoriteTask;
import com.gartetor.logic.RssNewsDetailTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WxClientApi;
import com.belvoro.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RssArticleFragment extends Fragment implements OnClickListener,
		OnLongClickListener, TaskListener {

	static final String TAG = RssArticleFragment.class.getSimpleName();
	/**
	 * Bundle keys written by newInstance and read back in onActivityCreated and loadArticle.
	 */
	private static String uuidArgKey = "curUUID";
	private static String positionArgKey = "position";
	private static String itemArgKey = "rssChannelItemInfo";

	private WebView webView;
	private View loadingView;

	private ShareHelper shareHelper;

	ImageView collectButton;
	private ImageView shareButton;
	private ImageView textSizeButton;
	/**
	 * fontSizePx is derived as fontLevel * fontScaleBase + 8 in sp units, so levels 1, 2 and 3
	 * give 10, 12 and 14.
	 */
	private int fontScaleBase = 2;
	private int fontLevel = 1;
	private int fontSizePx;
	/**
	 * Index of this article's page, passed to openImage so the image viewer knows which item an
	 * image came from.
	 */
	private int position;
	private RssChannelItemInfo itemInfo;
	/**
	 * Set by onPostExecute; null until the detail task finishes, and the favorite button does
	 * nothing until then.
	 */
	private RssNewsDetailInfo newsDetail;

	private RssSiteDb channelDao;
	private FavoriteTable2 networkLogic;
	private UserSettingDb cacheDao;
	private ImageManager imageLoader = ImageManager.getInstance();

	// 点击图片时打开大图浏览
	RssArticleFragmentRssImgOnClickListener imageClickListener = new RssArticleFragmentRssImgOnClickListener() {

		// Opens the full-size image viewer with every image path from the article and the tapped
		// image's index, which arrives as a string from JavaScript and is parsed with
		// Integer.valueOf.
		@Override
		public void onClick(String itemPosition, String imagePosition) {
			Intent intent = new Intent(getActivity(), RssChannelContentImageActivity.class);
			intent.putExtra("imageuris", getImageUrls());
			intent.putExtra("imageposition", Integer.valueOf(imagePosition));
			getActivity().startActivityForResult(intent, 200);
			getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	};

	/**
	 * Stored record whose index holds the font level; saveFontLevel writes changes back through
	 * cacheDao.
	 */
	private FolderInfo fontSetting;

	private WxClientApi wxApi;

	/**
	 * The fragment is rebuilt from these arguments, so uuid, position and itemInfo survive
	 * re-creation by the framework.
	 */
	static RssArticleFragment newInstance(String uuid, int position,
			RssChannelItemInfo itemInfo) {
		RssArticleFragment articleFragment = new RssArticleFragment();
		Bundle args = new Bundle();
		args.putString(uuidArgKey, uuid);
		args.putInt(positionArgKey, position);
		args.putParcelable(itemArgKey, itemInfo);
		articleFragment.setArguments(args);
		return articleFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout holds the WebView, the loading spinner and a bottom bar with the text size,
		// favorite and share buttons.
		View rootView = inflater.inflate(R.layout.rss_channel_content_scrollview, null);
		webView = (WebView) rootView.findViewById(R.id.rss_read_txt);
		loadingView = rootView.findViewById(R.id.pbRssReadWait);
		View bottombar = rootView.findViewById(R.id.bottom_bar);
		textSizeButton = (ImageView) bottombar.findViewById(R.id.rss_read_text);
		collectButton = (ImageView) bottombar.findViewById(R.id.rss_read_collect);
		shareButton = (ImageView) bottombar.findViewById(R.id.rss_read_share);

		return rootView;
	}

	/**
	 * Registers the WeChat client each time the fragment attaches to an activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		wxApi = WxClientApi.getInstance(activity);
		wxApi.registerApp();
	}

	/**
	 * Order matters: initFontSetting creates cacheDao and fontSizePx before anything uses them,
	 * setupWebView needs the views from onCreateView, and loadArticle runs last because its
	 * callbacks touch the WebView and the buttons.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		position = getArguments().getInt(positionArgKey);
		networkLogic = FavoriteTable2.getInstance(getActivity().getApplicationContext(),
				UserPrefs.getUsername(getActivity()));
		String mRssChannelId = getArguments().getString(uuidArgKey);
		channelDao = RssSiteDb.getInstance(getActivity().getApplicationContext(),
				mRssChannelId);
		itemInfo = getArguments().getParcelable(itemArgKey);
		initFontSetting();
		setupWebView();
		shareHelper = new ShareHelper(getActivity(), shareBeanProvider);
		loadArticle();
	}

	/**
	 * Takes the font level from the stored setting, falling back to level 1 and saving a new
	 * record when none is returned, then recomputes fontSizePx.
	 */
	private void initFontSetting() {
		FolderInfo setting = loadFontSetting();
		if (setting == null) {
			setting = new FolderInfo();
			setting.setIndex(2);
			setting.setName(UserPrefs.getUsername(getActivity()));
			cacheDao.save(setting);
			fontLevel = 1;// 从1开始
		} else {
			fontLevel = setting.getIndex();
		}
		fontSetting = setting;
		updateFontSize();
	}

	/**
	 * Creates cacheDao lazily and looks up the setting for the current username; when nothing is
	 * stored it returns an unsaved default with index 2, which gives 12sp.
	 */
	protected FolderInfo loadFontSetting() {
		if (cacheDao == null) {
			cacheDao = UserSettingDb.getInstance(getActivity().getApplicationContext());
		}
		FolderInfo setting = cacheDao.findByUsername(UserPrefs.getUsername(getActivity()));
		if (setting == null) {
			setting = new FolderInfo();
			setting.setIndex(2);
			setting.setName(UserPrefs.getUsername(getActivity()));
		}
		return setting;
	}

	private void updateFontSize() {
		fontSizePx = fontLevel * fontScaleBase + 8;
	}

	private void loadArticle() {
		RssChannelItemInfo info;
		// Without item info, a bare RssChannelItemInfo whose category is the channel uuid is
		// handed to the task instead.
		if (itemInfo == null) {
			String uuid = getArguments().getString(uuidArgKey);
			info = new RssChannelItemInfo();
			info.setCategory(uuid);
		} else {
			info = itemInfo;
		}
		RssNewsDetailTask task = new RssNewsDetailTask(getActivity());
		task.setDocumentCache(channelDao);
		task.setFavoriteCache(networkLogic);
		task.setListener(this);
		task.execute(info);
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);// 设置允许访问文件数据
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Exposes openImage and openLink to the page under the name js2java; the anchors built in
		// replaceImages and buildArticleHtml call it.
		webView.addJavascriptInterface(new RssArticleFragmentJs2Java(this),
				"js2java");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.setFocusable(true);
		webView.setOnLongClickListener(this);
		textSizeButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * On API level 7 and below it calls emulateShiftHeld(boolean) by reflection, and on levels 8
	 * to 10 the no-argument form. It returns true to consume the long press; from Honeycomb on it
	 * returns false so the WebView handles the press itself.
	 */
	@Override
	public boolean onLongClick(View v) {
		try {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
				Class<?> cls = WebView.class;
				Method method = cls.getMethod("emulateShiftHeld",
						new Class<?>[] { Boolean.TYPE });
				method.invoke(v, false);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				return false;
			} else {
				Class<?> cls = WebView.class;
				Method method = cls.getMethod("emulateShiftHeld",
						new Class<?>[] {});
				method.invoke(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Does nothing before the activity or WebView exists; otherwise it re-reads the stored font
	 * level, so a level saved elsewhere takes effect, and pushes it to the page.
	 */
	public void refresh() {
		if(getActivity()==null ||webView==null){
			return;
		}
		initFontSetting();
		applyFontSize();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.rss_read_text) {
			// Cycles the levels: 10sp goes to 12, 12 to 14, and 14 is not below 14 so it resets to
			// level 1 (10sp).
			if (fontSizePx < 14) {
				fontLevel++;
			} else {
				fontLevel = 1;
			}
			updateFontSize();
			saveFontLevel();
			applyFontSize();
		} else if (id == R.id.rss_read_collect) {
			if (newsDetail != null) {
				// The detail's read flag is what tracks favorite state here; setFavoriteState
				// flips it once the task succeeds.
				if (newsDetail.isRead()) {
					removeFavorite();
				} else {
					addFavorite();
				}
			}
		} else if (id == R.id.rss_read_share) {
			// The share sheet opens only when the item's view count is exactly 13.
			if (itemInfo != null && itemInfo.getViewCount() == 13) {
				shareHelper.show();
			}
		}
	}

	/**
	 * Converts the sp size to pixels and calls the page's setFont function, which resizes every
	 * div.
	 */
	private void applyFontSize() {
		int fontSize = DisplayUtil.spToPx(getActivity(), fontSizePx);
		webView.loadUrl("javascript:setFont('" + fontSize + "px')");
	}

	/**
	 * Skips the database write when the level did not change.
	 */
	private void saveFontLevel() {
		if (fontSetting.getIndex() != fontLevel) {
			fontSetting.setIndex(fontLevel);
			cacheDao.save(fontSetting);
		}
	}

	private void removeFavorite() {
		// The icon is switched before the task runs so the tap shows at once; a failed result
		// switches it back.
		collectButton.setImageResource(R.drawable.rss_uncollected);
		NewsFavoriteTask task = new NewsFavoriteTask(networkLogic, false);
		task.setListener(new EmptyTaskListener() {
			@Override
			public void onPostExecute(Object result) {
				Boolean success = (Boolean) result;
				// On success a new favorite version timestamp is stored in RssPreferences, then
				// the flag and toast are updated.
				if (success) {
					RssPreferences.setFavoriteVersion(collectButton.getContext(),
							System.currentTimeMillis());
					setFavoriteState(false);
				} else {
					collectButton.setImageResource(R.drawable.rss_collected);
				}
			}
		});
		task.execute(newsDetail);
	}

	private void addFavorite() {
		collectButton.setImageResource(R.drawable.rss_collected);
		NewsFavoriteTask task = new NewsFavoriteTask(networkLogic, true);
		task.setListener(new EmptyTaskListener() {
			@Override
			public void onPostExecute(Object result) {
				Boolean success = (Boolean) result;
				if (success) {
					RssPreferences.setFavoriteVersion(collectButton.getContext(),
							System.currentTimeMillis());
					setFavoriteState(true);
				} else {
					collectButton.setImageResource(R.drawable.rss_uncollected);
				}
			}
		});
		task.execute(newsDetail);
	}

	/**
	 * The flag is updated even when the fragment has detached, but the toast is shown only while
	 * an activity is attached.
	 */
	private void setFavoriteState(boolean favorite) {
		if (newsDetail != null) {
			newsDetail.setRead(favorite);
			if (getActivity() == null) {
				return;
			}
			if (favorite) {
				ToastUtils.show2(getActivity(), getActivity().getString(
						R.string.message_add_to_favorite));
			} else {
				ToastUtils.show2(getActivity(), getActivity().getString(
						R.string.message_remove_from_favorite));
			}
		}
	}

	private void loadPage(WebView webView, String content, String message) {
		String htmlPage = buildPageHtml(webView.getContext(),
				content, message);
		webView.loadDataWithBaseURL("file://"
				+ Environment.getExternalStorageDirectory().getAbsolutePath(),
				htmlPage, "text/html", "utf-8", null);
	}

	/**
	 * replaceImages runs before addImageOnload because replaceImages strips every on* attribute,
	 * which would also remove the onload handler if it were added first.
	 */
	private String buildContentHtml() {
		String html = replaceImages(newsDetail.getContent(), position);
		html = addImageOnload(html);
		return html;
	}

	/**
	 * Repeats until nothing changes, because removing one attribute can leave text that forms a
	 * new match. Example: <img src="a" onerror="x"/> becomes <img src="a" />.
	 */
	private String removeEventHandlers(String html) {
		String previous;
		do {
			previous = html;
			html = html.replaceAll(
					"(?i)(?<=[\\s/\"'])on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
		} while (!html.equals(previous));
		return html;
	}

	/**
	 * Escapes backslash first so the backslashes added for quotes are not doubled, then escapes &
	 * before adding &quot; and &lt; so those entities are not re-escaped. Example: a'b"c becomes
	 * a\'b&quot;c.
	 */
	private String escapeJsInAttribute(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private String replaceImages(String html, int position) {
		// Removes every tag whose name does not start with br, p, img or a, together with &nbsp;
		// entities, keeping paragraphs, line breaks, images and links.
		String regEx_html = "</?(?!br|/?p|img|a)[^>]*>|&nbsp;";
		Pattern p_html = Pattern.compile(regEx_html);
		Matcher m_html = p_html.matcher(html);
		html = m_html.replaceAll("");
		html = removeEventHandlers(html);

		// Only self-closing <img .../> tags are matched; images written as <img ...> stay
		// unwrapped and unnumbered.
		Pattern pImage = Pattern.compile("<img[^>]*/>");
		Matcher matcher = pImage.matcher(html);
		int postion = 0;
		while (matcher.find()) {
			final String imgHtml = matcher.group();
			// The first argument is the page position, the second the running index of the image,
			// starting at 0 and matching the order used by getImageUrls.
			final String arg = "'" + position + "', '" + postion + "'";
			final String ss = "<a onclick=\"window.js2java.openImage(" + arg
					+ "); \">" + resolveImageSrc(imgHtml) + "</a>";
			html = html.replace(imgHtml, ss);
			postion++;
		}
		return html;
	}

	/**
	 * Returns the tag with its src pointing to the cached file when that file exists; otherwise it
	 * starts a download that saves the bitmap to the cache path and returns the tag unchanged, so
	 * the remote image shows now and the cached copy on later loads.
	 */
	private String resolveImageSrc(String imgHtml) {
		int start = imgHtml.indexOf("src=\"");
		if (start > 0) {
			start = start + "src=\"".length();
			int end = imgHtml.indexOf("\"", start);
			final String src = imgHtml.substring(start, end);
			// 图片缓存
			final String path = CachePaths.imageFilePathFromUrl(src);
			// A blank cache path for the URL leaves the tag as it is.
			if (StringUtils.isBlank(path)){
				return imgHtml;
			}
			File fImg = new File(path);
			if (!fImg.exists()) {
				imageLoader.displayImageWithListener(src,
						new NoOpImageLoadingListener() {
							@Override
							public void onComplete(String imageUri, View view,
									Bitmap loadedImage) {
								if (loadedImage != null) {
									CommonUtils.saveBitmap(loadedImage, path);
								}
							}
						});
			}else{
				return imgHtml.replace(src, "file://" + path);
			}
		}
		return imgHtml;
	}

	/**
	 * Gives every image an onload call to ResizeImage, which is defined in the page head by
	 * buildResizeScript.
	 */
	private String addImageOnload(String html) {
		return html.replace("<img", "<img onload=\"ResizeImage(this);\" ");
	}

	/**
	 * content is placed directly in the body and message in the only div; since setFont and the
	 * onload handler size divs, the font size applies to the message part, which holds the article
	 * body after loading.
	 */
	private String buildPageHtml(Context context, String content,
			String message) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<style type=\"text/css\">");
		sb.append("p{text-indent:2em;line-height:1.6;word-break:break-all;}");
		sb.append("h4{margin-top:5px;margin-bottom:5px;}");
		sb.append("img{display:block;}");
		sb.append("</style>");
		sb.append(buildResizeScript(context));
		sb.append(buildFontScript(context));
		sb.append("</head>");
		sb.append("<body>");
		sb.append(content);
		sb.append("<div>");
		sb.append(message);
		sb.append("</div>");
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Builds the header from getAudioUrl in large bold text, then getImageUrl and getShareUrl in
	 * small grey text, an optional link, and a rule. RssNewsDetailInfo is also passed here, so it
	 * is a kind of RssChannelItemInfo.
	 */
	private String buildArticleHtml(RssChannelItemInfo article) {
		if (article == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("<span style=\"padding:3 \"><font size=\"5\"><strong>");
		if (article.getAudioUrl() != null) {
			builder.append(article.getAudioUrl());
		}
		builder.append("</strong></font>");
		builder.append("<br />");
		builder.append("<font size=\"2\" color=\"#666666\">");
		if (article.getImageUrl() != null) {
			builder.append(article.getImageUrl());
		}
		if (article.getShareUrl() != null) {
			builder.append("  " + article.getShareUrl());
		}
		builder.append("</font></span>");
		// 原文链接
		if(!StringUtils.isEmpty(article.getCoverUrl())){
			builder.append("<span style=\"float:right; background-color:#00A0DE; padding:3 \" >");
			// The URL is escaped for both the JavaScript string and the enclosing double-quoted
			// attribute.
			builder.append("<a onclick=\"window.js2java.openLink('" + escapeJsInAttribute(article.getCoverUrl()) +
			 "')\"><font size=\"2\" color=\"white\"  >阅读原文</font></a>");
			builder.append("</span>");
		}
		
		builder.append("<hr>");
		return builder.toString();
	}

	/**
	 * The size is fixed into the script when the page is built; later changes go through
	 * applyFontSize.
	 */
	private String buildFontScript(Context context) {
		int fontSize = DisplayUtil.spToPx(context, fontSizePx);
		StringBuilder sb = new StringBuilder();
		sb.append("<script language=\"javascript\" type=\"text/javascript\">");
		sb.append("function setFont(size) {");
		sb.append("\tvar obj = document.getElementsByTagName('div');");
		sb.append("\tfor( i = 0; i< obj.length; i++ ){");
		sb.append("\t\tobj[i].style.fontSize = size;");
		sb.append("\t}");
		sb.append("}");
		// On load only the first div is sized, which is the single div that buildPageHtml writes.
		sb.append("window.onload=function setFonts() {");
		sb.append("var obj = document.getElementsByTagName('div');");
		sb.append("obj[0].style.fontSize = '" + fontSize + "px';}");
		sb.append("</script>");
		return sb.toString();
	}

	/**
	 * The limits are computed in Java from the screen width in dp. For a 360dp screen maxwidth is
	 * 330 and minwidth 120: a 600x400 image becomes 330x220, and a 100x50 image is tripled to
	 * 300x150.
	 */
	private String buildResizeScript(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("<script language=\"javascript\" type=\"text/javascript\">");
		sb.append("function ResizeImage(myimg) {");
		sb.append("var image = new Image();");
		sb.append("image.src = myimg.src;");
		sb.append("var oldwidth;");
		sb.append("var width=image.width;");
		sb.append("var height=image.height;");
		int maxwidth = DisplayUtil.getScreenWidthDp(context) - 30;
		sb.append("var maxwidth=" + maxwidth + ";");
		int minwidth = DisplayUtil.getScreenWidthDp(context) / 3;
		sb.append("var minwidth=" + minwidth + ";");
		sb.append("\tif(width > minwidth){");
		sb.append("\t\toldwidth = width;");
		sb.append("\t\twidth = maxwidth;");
		sb.append("\t\theight = height * maxwidth / oldwidth;");
		sb.append("\t}");
		sb.append("\telse {");
		sb.append("\t\twidth = width * 3;");
		sb.append("\t\theight = height * 3;");
		sb.append("\t}");
		sb.append("myimg.width = width;");
		sb.append("myimg.height = height;");
		sb.append("}");
		sb.append("</script>");
		return sb.toString();
	}

	@Override
	public void onPreExecute() {

		// Shows the known header at once with a loading note while the task runs, and brings the
		// spinner above the WebView.
		if (itemInfo != null) {
			loadPage(webView, buildArticleHtml(itemInfo), "正在载入...");
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingView.bringToFront();
	}

	/**
	 * The task's result is cast to RssNewsDetailInfo and kept in newsDetail for the favorite,
	 * share and image handlers.
	 */
	@Override
	public void onPostExecute(Object result) {
		newsDetail = (RssNewsDetailInfo) result;
		String content = "";
		String message = "";
		if (newsDetail != null) {
			// A non-blank source name from the list item overrides the one on the fetched detail.
			if (itemInfo != null && !StringUtils.isBlank(itemInfo.getSourceName())) {
				newsDetail.setSourceName(itemInfo.getSourceName());
			}
			if (newsDetail.isRead()) {
				collectButton.setImageResource(R.drawable.rss_collected);
			} else {
				collectButton.setImageResource(R.drawable.rss_uncollected);
			}
			// With content, the header comes from the detail and the processed body goes into the
			// message div; with empty content or no detail, the header comes from the list item
			// and a failure message is shown.
			if (!StringUtils.isEmpty(newsDetail.getContent())) {
				content = buildArticleHtml(newsDetail);
				message = buildContentHtml();
			} else {
				content = buildArticleHtml(itemInfo);
				message = "内容加载失败";
			}
		} else {
			content = buildArticleHtml(itemInfo);
			message = "内容加载失败";
		}
		loadPage(webView, content, message);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onUpdateProgress(Object progress) {
	}

	/**
	 * Uses the same image pattern on the same content as replaceImages, so entry i belongs to the
	 * image whose openImage index is i. Each entry is the local cache path for the image URL, not
	 * the URL itself.
	 */
	protected String[] getImageUrls() {
		ArrayList<String> array = new ArrayList<String>();
		Pattern pImage = Pattern.compile("<img[^>]*/>");
		Matcher matcher = pImage.matcher(newsDetail.getContent());
		while (matcher.find()) {
			String img = matcher.group();
			int start = img.indexOf("src=\"");
			start += "src=\"".length();
			int end = img.indexOf("\"", start);
			if(end>start && start>0){
				array.add(CachePaths.imageFilePathFromUrl(img.substring(start, end)));
			}else{
				// An empty entry keeps the indexes aligned when a tag has no readable src.
				array.add("");
			}
		}
		String[] urls = new String[array.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = array.get(i);
		}
		return urls;
	}

	@SuppressLint("DefaultLocale")
	private String buildShareParams() {
		String encoded = HttpUtils.encode(itemInfo.getFileUrl());
		encoded = HttpUtils.appendParam(encoded, "d");
		// The file URL is encoded and given a "d" parameter, then combined with media type 6, the
		// item's category and language type 0.
		return String.format(
				"shareMediaType=%d&dxNumber=%s&d=%s&languageType=%d&source=",
				6, itemInfo.getCategory(), encoded, 0, "");
	}

	/**
	 * Returns null without item info; otherwise a type 6 share bean titled with getAudioUrl, with
	 * an empty summary.
	 */
	final ShareInfo buildShareBean() {
		if (itemInfo == null) {
			return null;
		} else {
			ShareInfo bean = new ShareInfo();
			bean.setType(6);
			bean.setText(buildShareParams());
			bean.setTitle(itemInfo.getAudioUrl());
			bean.setSummary("");
			return bean;
		}
	}

	/**
	 * ShareHelper calls this provider when sharing, so the bean is built from the current itemInfo
	 * at that time.
	 */
	private ShareBeanProvider shareBeanProvider = new ShareBeanProvider() {

		@Override
		public ShareInfo getShareBean() {
			return buildShareBean();
		}
	};
}
