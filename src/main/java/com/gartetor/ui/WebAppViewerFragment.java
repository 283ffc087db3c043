/*
 * Hosts a titled WebView screen whose page can talk to the app. Pages call a JavaScript bridge
 * that the fragment dispatches on the UI thread, and the fragment answers through
 * `jsBridge.trigger` calls. Pages can ask it to scan barcodes, recognise speech, open URLs or
 * books, download books to the shelf, share, play video, or pick and upload files. Work started in
 * other screens returns through `onActivityResult`, keyed by the request codes 1, 2, 4, 12 and
 * 112. Most of that state sits in fields shared across calls: the WebView wrapper, the bound
 * upload service, the pending upload metadata and the camera photo path.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.pathserver.BookResponse;
import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.share.ShareHelper;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookCoverFiles;
import com.gartetor.util.Logger;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.document.WebViewerParams;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.RssImageActivity;
import com.gartetor.upload.UploadFileMeta;
import com.gartetor.upload.service.UploadService;
import com.gartetor.upload.service.UploadServiceManager;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WxClientApi;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.zxing.client.android.CaptureActivity2;
import com.belvoro.R;
import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.model.ShareInfo;
import com.gartetor.AppConfig;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.upload.UploadListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every listener, runnable and callback nested below keeps a reference to this fragment and
 * reaches its fields directly. `onCreateView` must run first, because it builds `webClient`,
 * `handler` and the views that all of them use.
 */
public class WebAppViewerFragment extends BaseFragment {

	protected static final String TAG = WebAppViewerFragment.class.getSimpleName();
	
	protected View rootView;
	protected WebClient webClient;
	protected WebViewerParams params;

	protected View titleBar;
	protected TextView titleView;
	protected String title;
	protected Button backButton;
	protected ImageButton homeButton;
	protected ImageView titleIcon;

	protected BookDownloadProvider bookDownloader;
	protected PathHandler pathHandler;

	@Inject
	protected ShelfDao shelfDao;
	/**
	 * Kept so that `ensureLoggedIn` shows at most one login prompt at a time. It is replaced only
	 * when the previous prompt is null or no longer showing.
	 */
	protected Dialog loginDialog;
	protected ShareHelper shareManager;
	protected WxClientApi wxClient = null;
	/**
	 * Filled by `shareContent` and read later by `ShareCallback` and `WxShareRunnable`. A share
	 * must therefore be parsed here before either of them runs.
	 */
	protected WebViewerParams shareParams;
	@Inject
	public SharedPreferences preferences;
	/**
	 * Created in `onCreateView`, which runs on the main thread. Work posted to it from
	 * `WxShareRunnable` therefore runs on the UI thread.
	 */
	Handler handler;

	protected UploadServiceConnection uploadConnection;
	/**
	 * Stays null until `UploadServiceConnection.onServiceConnected` delivers the binder. Every use
	 * checks for null, so upload requests made before the bind completes are skipped.
	 */
	UploadServiceManager uploadService = null;
	private UploadDownloadListener uploadListener;
	/**
	 * Set as a side effect each time `createCameraIntent` builds a camera intent. Request 112
	 * reads it when the camera returns no data.
	 */
	private String cameraPhotoPath;
	/**
	 * Pending proxy upload, filled by `startProxyUpload` before the chooser opens. It is consumed
	 * when request 112 returns.
	 */
	private UploadFileMeta uploadParams;
	@Inject @Named("uniqueId")
	public String uniqueId;

	public static WebAppViewerFragment newInstance(WebViewerParams params) {
		WebAppViewerFragment f = new WebAppViewerFragment();
		putParamsInArguments(f, params);
		return f;
	}

	/**
	 * Stores the params under the same "webViewerParams" key that `onCreateView` reads back.
	 */
	protected static void putParamsInArguments(Fragment f, WebViewerParams params) {
		Bundle args = new Bundle();
		args.putParcelable("webViewerParams", params);
		f.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// `getArguments()` must hold the params. A fragment created without `newInstance` or
		// `putParamsInArguments` fails here.
		params = (WebViewerParams) getArguments().get("webViewerParams");
		rootView = inflater.inflate(getLayoutId(), container, false);
		webClient = new WebClient(getActivity(), rootView);
		handler = new Handler();
		initViews(rootView);
		// The bridge and client callback are registered before `setupViews`, because `setupViews`
		// may already start loading a page. Registering them first lets the first page reach
		// `androidjsbridge` and the navigation hooks.
		registerJsBridge();
		setupViews();
		return rootView;
	}

	protected int getLayoutId() {
		return R.layout.titled_webview_gccx;
	}

	protected void initViews(View rootView) {
		View btnDone = rootView.findViewById(R.id.btnDone);
		btnDone.setVisibility(View.GONE);

		titleBar = rootView.findViewById(R.id.title);
		titleView = (TextView)titleBar.findViewById(R.id.tvTitle);
		titleIcon = (ImageView)titleBar.findViewById(R.id.ivTitle);
		backButton = (Button)titleBar.findViewById(R.id.btnBack);
		homeButton = (ImageButton)titleBar.findViewById(R.id.ibtnWebHome);
	}

	protected void setupViews() {
		// The flags are 0/1 integers. A title bar shows only for 1, while the back button shows
		// unless the hidden flag is exactly 0 being false, that is, it hides for any non-zero
		// value.
		boolean withTitle = params.getShowTitle() == 1;
		if (withTitle) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
		
		title = params.getTitle();
		if (title != null) {
			titleView.setText(title);
		}
		
		boolean visibleBackButton = params.getBackButtonHidden() == 0;
		if (visibleBackButton) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
		
		// The home button needs both conditions. For example, enabled=1 with hidden=1 keeps it
		// gone.
		boolean enableHomeButton = params.getHomeButtonEnabled() == 1;
		boolean visibleHomeButton = params.getHomeButtonHidden() == 0;
		homeButton.setImageResource(R.drawable.ibtn_web_home);
		if (enableHomeButton && visibleHomeButton) {
			homeButton.setVisibility(View.VISIBLE);
		} else {
			homeButton.setVisibility(View.GONE);
		}

		setClickListeners();

		webClient.setUseClientTool(params.getUseClientTool());
		// A null or whitespace-only URL means the params carry inline HTML instead. Otherwise
		// `openByType` picks how the URL opens.
		if (params.getUrl() == null || params.getUrl().trim().equals("")) {
			loadHtmlData(params.getHtml());
		} else {
			openByType(params);
		}

		// The downloader and path handler are created after the first load is started. Later
		// bridge events such as book downloads use them.
		bookDownloader = new BookDownloadProvider();
		bookDownloader.bind(getActivity());
		pathHandler = new PathCallback(this).setContext(getActivity());

		// Binding is asynchronous, so `uploadService` is still null when this returns.
		bindUploadService();
	}

	/**
	 * `BIND_AUTO_CREATE` starts the service if it is not running. `onDestroy` unbinds with this
	 * same connection object.
	 */
	protected void bindUploadService() {
		uploadConnection = new UploadServiceConnection(this);
		getActivity().bindService(new Intent(getActivity(), UploadService.class), uploadConnection,
				Context.BIND_AUTO_CREATE);
	}

	protected void setClickListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		homeButton.setOnClickListener(new HomeClickListener(this));
	}

	/**
	 * JavaScript reaches `JsInterfaceBridge.postNotification` through the name "androidjsbridge".
	 * Page navigation and load events go to `WebAppClientCallback`.
	 */
	public void registerJsBridge() {
		webClient.addJavascriptInterface(new JsInterfaceBridge(this), "androidjsbridge");

		WebAppClientCallback callback = new WebAppClientCallback(this);
		webClient.setClientCallback(callback);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Queries the media provider's DATA column for the first row to turn a media content URI into
	 * a file system path.
	 */
	private String getPathFromUri(Uri uri){
		String[] proj={MediaStore.Images.Media.DATA};
		Cursor actualimagecursor = getActivity().getContentResolver().query(uri,proj,null,null,null);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actualimagecursor.getColumnIndex(proj[0]));
		actualimagecursor.close();
		return img_path;
	}

	/**
	 * Copies each top-level key of a JSON object into a map, with values converted to strings. For
	 * example, {"a":1,"b":"x"} becomes a=1, b=x. Null or blank input returns null, as does any
	 * `JSONException` raised during parsing.
	 */
	private Map<String, String> parseJsonToMap(String jsonStr) {
		Map<String, String> lst = null;
		if (jsonStr != null && !StringUtils.isBlank(jsonStr)) {
			JSONTokener tokener;
			JSONObject jsonResult;
			try {
				tokener = new JSONTokener(jsonStr);
				jsonResult = (JSONObject) tokener.nextValue();
				lst = new HashMap<String, String>();
				for (Iterator<?> it = jsonResult.keys(); it.hasNext();) {
					String key = (String) it.next();
					String value = jsonResult.getString(key);
					lst.put(key, value);
				}
			} catch (JSONException e) {
				lst = null;
			}
		}
		return lst;
	}

	/**
	 * Releases the downloader binding, then hides the WebView now and destroys it later. The
	 * upload service is released and unbound only if the bind actually connected.
	 */
	@Override
	public void onDestroy() {
		if (bookDownloader != null) {
			bookDownloader.unbind();
		}
		if (webClient != null) {
			WebView mWebView = webClient.getWebView();
			if (mWebView != null) {
				// Hidden at once; the rest runs after the zoom controls timeout.
				mWebView.setVisibility(View.GONE);
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				// The view is destroyed 200 ms after the system zoom controls timeout, through
				// `WebViewHider`.
				mWebView.postDelayed(new WebViewHider(this, mWebView), timeout + 200);
			}
		}
		// `unbindService` is called only when the service connected. The connection stays
		// registered otherwise.
		if (uploadService != null) {
			uploadService.release();
			getActivity().unbindService(uploadConnection);
		}
		super.onDestroy();
	}

	/**
	 * These requests are started through the host activity, so this method sees their results only
	 * when that activity passes them on. Code 12 answers a WebView file input. Code 112 feeds a
	 * proxy upload. Codes 1 and 2 return scanner and speech text to the page. Code 4 is the book
	 * path request started by `openBookFromProtocol`.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri result = null;
		// With no pending WebView file callback there is nothing to answer, so the result is
		// dropped.
		if (requestCode == 12){
            ValueCallback<Uri> uploadMessage = webClient.getUploadMessage();
            if (uploadMessage == null) {
                return;
            }
		    if (data != null && resultCode == Activity.RESULT_OK) {
		        result = data.getData();
		    }
		    // A camera capture that wrote to `EXTRA_OUTPUT` returns OK with no Intent. The photo
		    // is then found at the path the web client recorded, and the media scanner is told
		    // about the new file.
		    if (result == null && data == null && resultCode == Activity.RESULT_OK) {
		    	String fullPhotoPath = webClient.getCameraPhotoPath() == null ? "": webClient.getCameraPhotoPath();
		        File cameraFile = new File(fullPhotoPath);
		        if(cameraFile.exists()) {
		            result = Uri.fromFile(cameraFile);
		            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		        }
		    }
		    
		    if (result != null) {
		    	String resultStr = result.toString();
		    	if (resultStr.startsWith("content://media") || resultStr.startsWith("content://com.android.providers.media")) {
		    		String path = getPathFromUri(result);
		    		File file = new File(path);
		    		if (file.exists() && file.isFile()) {
		    			result = Uri.fromFile(file);
		    		}
		    	}
		    }
		    
		    Logger.debug(TAG, "path:" + webClient.getCameraPhotoPath() + ", " + result);
			// A null result is delivered as well, which tells the page no file was chosen. The
			// callback is then cleared so the next file input can register a new one.
			uploadMessage.onReceiveValue(result);
			webClient.setUploadMessage(null);
		} else if (requestCode == 112) {
			// Same camera and gallery handling as code 12, but using this fragment's own
			// `cameraPhotoPath`, which `createCameraIntent` set.
			if (data != null && resultCode == Activity.RESULT_OK) {
				result = data.getData();
			}
			if (result == null && data == null && resultCode == Activity.RESULT_OK) {
				String fullPhotoPath = getCameraPhotoPath() == null ? "": getCameraPhotoPath();
				File cameraFile = new File(fullPhotoPath);
				if(cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}
			if (result != null) {
				String resultStr = result.toString();
				String path = null;
				if (resultStr.startsWith("content://media") || resultStr.startsWith("content://com.android.providers.media")) {
					path = getPathFromUri(result);
				} else {
					path = result.getPath();
				}
				// The upload starts only when the service is bound, `startProxyUpload` has stored
				// metadata and the path is a regular file. Otherwise the choice is silently
				// ignored.
				if (uploadService != null && uploadParams != null && path != null) {
					File file = new File(path);
					if (file.isFile()) {
						Map<String, File> files = new HashMap<String, File>();
						// The file is keyed by the stored author field. The title and file path
						// fields go through `parseJsonToMap` as the other two maps.
						files.put(uploadParams.getAuthor(), file);
						uploadListener = new UploadDownloadListener(this);
						uploadService.upload(uploadParams.getFileName(), uploadParams.getBookId(), parseJsonToMap(uploadParams.getTitle()),
								files, parseJsonToMap(uploadParams.getFilePath()), uploadListener);
					}
				}
			}
		} else if (requestCode == 1) {
			// The scanned value comes back in the "CaptureIsbn" extra and is sent to the page
			// under the same event name that started the scan.
			if (resultCode == Activity.RESULT_OK && data != null) {
				sendMessage("CLIENT_BARCODE_SCANNER", data.getStringExtra("CaptureIsbn"));
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				sendMessage("CLIENT_SPEECH_RECOGNIZER", data.getStringExtra("result"));
			}
		} else if (requestCode == 4) {
			// Any non-OK result code is forwarded to `pathHandler` as an empty message.
			if (resultCode != Activity.RESULT_OK) {
	    		pathHandler.sendEmptyMessage(resultCode);
			} else if (resultCode == Activity.RESULT_OK) {
				int usestyle = data.getIntExtra("usestyle", -1);
				BookResponse response = (BookResponse) data.getSerializableExtra("response");
				String bookProtocal = data.getStringExtra("bookProtocal");
				// On success only usestyle 2 acts. It saves the returned book to the shelf and
				// confirms with a dialog. Usestyle 1 and every other value do nothing.
				if (usestyle != 1) {
					if (usestyle == 2) {
						boolean valid = saveBookToShelf(response, bookProtocal);
						if (valid) {
							showMessageDialog(R.string.already_add_to_bookshelf);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Sends {'message':value} to the page under the given event name.
	 */
	public void sendMessage(String message, String value) {
		sendKeyValueMessage(message, "message", value);
	}
	
	public void sendKeyValueMessage(String message, String key, String value) {
		// Builds a single-quoted object literal. For example, key "status" and value "1" give
		// {'status':'1'}.
		String data = String.format("{'%s':'%s'}", escapeJsString(key), escapeJsString(value));
		triggerJs(message, data);
	}

	public void sendTwoKeyValueMessage(String message, String key1, String value1, String key2, String value2) {
		String data = String.format("{'%s':'%s','%s':'%s'}", escapeJsString(key1), escapeJsString(value1),
				escapeJsString(key2), escapeJsString(value2));
		triggerJs(message, data);
	}

	// Makes a value safe inside a single-quoted JavaScript string literal.
	private static String escapeJsString(String value) {
		// A null value returns null, which `String.format` prints as null. The page then receives
		// the string 'null'.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	public void sendJsonObjectMessage(String message, JSONObject jsonObject) {
		triggerJs(message, jsonObject.toString());
	}
	
	/**
	 * The message is inserted as a quoted string and the data as a raw JavaScript expression. For
	 * example, ("A", "{'k':'v'}") runs jsBridge.trigger('A', {'k':'v'}).
	 */
	public void triggerJs(String message, String data) {
		String jsLine = String.format("jsBridge.trigger('%s', %s)", message, data);
		webClient.evaluateJs(jsLine);
	}

	/**
	 * Dispatches an event name posted by the page to the matching action. Unknown names are
	 * ignored. It runs on the UI thread through `DealNotificationRunnable`.
	 */
	public void handleClientEvent(String message, String data) {
	    if (message.equals("CLIENT_BARCODE_SCANNER")) {
	    	startBarcodeScanner(data);
	    } else if (message.equals("CLIENT_SPEECH_RECOGNIZER")) {
	    	startSpeechRecognition();
	    } else if (message.equals("CLIENT_EXIT_WEBAPP")) {
	    	getActivity().finish();
	    } else if (message.equals("CLIENT_OPEN_URL")) {
	    	openUrl(data);
	    } else if (message.equals("CLIENT_READ_BOOK")) {
	    	readBook(data);
	    } else if (message.equals("CLIENT_DOWNLOAD_BOOK")) {
	    	boolean success = downloadBook(data);
	    	if (success) {
	    		showMessageDialog(R.string.already_add_to_bookshelf);
	    	}
	    } else if (message.equals("CLIENT_CUSTOM_MENU")) {
	    	onCustomMenu(data);
	    } else if ("CLIENT_LOGIN_STATUS".equals(message)) {
	    	// Replies with status 1 only in `MODE_LOGGED_IN` and with 0 for every other mode.
	    	boolean loggedIn = UserPrefs.getMode(getActivity()) == UserPrefs.MODE_LOGGED_IN;
	    	sendKeyValueMessage("CLIENT_LOGIN_STATUS", "status", (loggedIn ? 1 : 0) + "");
	    } else if (message.equals("CLIENT_SHARE_ITEM")) {
	    	shareContent(data);
	    } else if (message.equals("CLIENT_BOOKS_ON_SHELF")) {
	    	sendJsonObjectMessage("CLIENT_BOOKS_ON_SHELF", getShelfBookIds());
	    } else if (message.equals("CLIENT_VIDEO_PLAYER")) {
	    	playVideo(data);
	    } else if (message.equals("CLIENT_OPEN_BOOK_DETAIL")) {
	    	openBookDetail(data);
	    } else if (message.equals("CLIENT_FILEINPUTTYPE")) {
	    	// Stores the requested file input type on the web client for later WebView file
	    	// choosers. Malformed JSON is only logged.
	    	try {
				JSONObject uploadObj = new JSONObject(data);
				String type = uploadObj.optString("type");
				webClient.setFileInputType(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    } else if (message.equals("CLIENT_PROXY_UPLOADFILE")) {
	    	// Starts a file choice for a proxy upload and returns its uuid to the page at once.
	    	// Status, progress and result events later carry that same uuid.
	    	try {
	    		JSONObject uploadObj = new JSONObject(data);
	    		String type = uploadObj.optString("type");
	    		String name = uploadObj.optString("name");
	    		String url = uploadObj.optString("url");
	    		if (url != null && name != null) {
	    			String uuid = startProxyUpload(url, type, null, name, null);
					sendKeyValueMessage("CLIENT_PROXY_UPLOADFILE_UUID", "uuid", uuid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the arguments in `uploadParams` setters in the order shown. From `handleClientEvent`
	 * the URL lands in bookId, the type in title, the name in filePath, and author and fileName
	 * stay null. The uuid goes into coverUrl. The second argument also selects the chooser.
	 */
	public String  startProxyUpload(String bookId, String userName, String dueDate, String pwd, String path) {
		String uuid = UUID.randomUUID().toString();
		uploadParams = new UploadFileMeta();
		uploadParams.setBookId(bookId);
		uploadParams.setTitle(userName);
		uploadParams.setAuthor(dueDate);
		uploadParams.setFilePath(pwd);
		uploadParams.setFileName(path);
		uploadParams.setCoverUrl(uuid);
		startFileChooser(userName);
		return uuid;
	}

	/**
	 * "image" opens the gallery plus camera, "image_file" opens image content plus camera, and
	 * "file" opens any openable content. Any other value adds camera, video and sound recording.
	 * All of them report back with code 112.
	 */
	public void startFileChooser(String reqType) {
		Intent chooserIntent = null;
		if (reqType.equals("image")) {
			chooserIntent = createImagePickIntent();
		} else if (reqType.equals("image_file")) {
			chooserIntent = createImageFileIntent();
		} else if (reqType.equals("file")) {
			chooserIntent = createPlainFileIntent();
		} else {
			chooserIntent = createDefaultFileIntent();
		}
		getActivity().startActivityForResult(chooserIntent, 112);
	}

	/**
	 * `EXTRA_INTENT` is the main choice. `EXTRA_INITIAL_INTENTS` adds the capture apps as extra
	 * entries in the same chooser.
	 */
	private Intent createDefaultFileIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		Intent chooserIntent = createChooserIntent(createCameraIntent(),createVideoIntent(),createRecordIntent());
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		return chooserIntent;
	}

	private Intent createImageFileIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooserIntent = createChooserIntent(createCameraIntent());
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		return chooserIntent;
	}

	private Intent createPlainFileIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		Intent chooserIntent = createChooserIntent();
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		return chooserIntent;
	}

	/**
	 * Picks straight from external image media. The result is therefore a media content URI that
	 * request 112 resolves through `getPathFromUri`.
	 */
	private Intent createImagePickIntent() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent chooserIntent = createChooserIntent(createCameraIntent());
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		return chooserIntent;
	}

	/**
	 * With no arguments the chooser gets an empty array of extra entries, so only the main intent
	 * is offered.
	 */
	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}

	/**
	 * Each call creates the DCIM "browser-photos" folder if needed and names the file by the
	 * current time in milliseconds, such as 1700000000000.jpg. It overwrites `cameraPhotoPath`, so
	 * only the latest camera intent's path is remembered.
	 */
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getAbsolutePath() +  File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		setCameraPhotoPath(cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraPhotoPath())));
		return cameraIntent;
	}

	private Intent createVideoIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createRecordIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	public String getCameraPhotoPath() {
		return cameraPhotoPath;
	}

	public void setCameraPhotoPath(String cameraPhotoPath) {
		this.cameraPhotoPath = cameraPhotoPath;
	}

	/**
	 * Empty input does nothing. The share helper is created once and reused, and it reads
	 * `shareParams` lazily through `ShareCallback`.
	 */
	protected void shareContent(String params) {
		if(!TextUtils.isEmpty(params)) {
			shareParams = ServerResponseParser.parseShareParams(params);
			if (shareManager == null) {
				shareManager = new ShareHelper(getActivity(), new ShareCallback(this));
			}
			shareManager.show();
		}
	}
	
	public void onCustomMenu(String data) {
	}

	public void startSpeechRecognition() {
		Intent intent = new Intent(getActivity(), SpeechActivity.class);
		getActivity().startActivityForResult(intent, 2);
	}

	public void startBarcodeScanner(String params) {
		String title = null;
		if (!TextUtils.isEmpty(params)) {
			try {
				title = new JSONObject(params).optString("manualInputTitle");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(getActivity(), CaptureActivity2.class);
		intent.putExtra("use_defualt_isbn_activity", true);
		intent.putExtra("manual_input_title", title);
		getActivity().startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
	}

	/**
	 * Login-gated URLs open only when `ensureLoggedIn` returns true. If not, a prompt or toast is
	 * shown and the request is dropped rather than queued.
	 */
	public void openUrl(String params) {
		if (!TextUtils.isEmpty(params)) {
			WebViewerParams p = ServerResponseParser.parseViewerParams(params);
			if (p != null) {
				if (p.getLoginRequired() == 1) {
					if (ensureLoggedIn()) {
						openByType(p);
					}
				} else {
					openByType(p);
				}
			}
		}
	}

	/**
	 * Null HTML loads as an empty page. A null base URL means relative links in the HTML have no
	 * base.
	 */
	public void loadHtmlData(String params) {
		String html = params == null ? "" : params;
		webClient.getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * Open type 0 loads in this WebView, 1 opens a new screen and 2 hands the URL to another app.
	 * Other values and an empty URL do nothing.
	 */
	public void openByType(WebViewerParams params) {
		String url = params.getUrl();
		if (!TextUtils.isEmpty(url)) {
			if (params.getOpenType() == 0) {
				loadUrl(url);
			} else if (params.getOpenType() == 1) {
				openInNewWebView(url, params.getTitle());
			} else if (params.getOpenType() == 2) {
				openWithViewIntent(url);
			}
		}
	}

	public void loadUrl(String url) {
		webClient.loadUrl(url);
	}

	public void openInNewWebView(String url, String title) {
		Intent intent = null;
		// With an activity action in this fragment's own params, the new screen inherits page
		// style, theme and extras and always loads in place (open type 0). Without one, the
		// current activity class is started again.
		if (params != null && params.getActivityAction() != null && params.getActivityAction().trim().length() > 0) {
			intent = new Intent(params.getActivityAction());
			WebViewerParams nextParams = new WebViewerParams();
			nextParams.setUrl(url);
			nextParams.setTitle(title);
			nextParams.setPageStyle(this.params.getPageStyle());
			nextParams.setPageTheme(this.params.getPageTheme());
			nextParams.setPageExtras(this.params.getPageExtras());
			nextParams.setOpenType(0);
			intent.putExtra("webViewerParams", nextParams);
		} else {
			intent = new Intent(getActivity(), getActivity().getClass());
		}

		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// The client tool flag is 1 exactly when a title was given.
		intent.putExtra("useClientTool", !TextUtils.isEmpty(title) ? 1 : 0);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
	}

	public void openWithViewIntent(String params) {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(params));
		startActivity(viewIntent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
	}

	/**
	 * Returns true only in `MODE_LOGGED_IN`. `MODE_LOGIN_REQUIRED` prompts the user, and
	 * `LoginConfirmListener` then starts setup or login with code 3. Any other mode shows a
	 * no-network toast.
	 */
	public boolean ensureLoggedIn() {
		boolean loggedIn = false;
		int state = UserPrefs.getMode(getActivity());
		if (state == UserPrefs.MODE_LOGIN_REQUIRED) {
			if (loginDialog == null || !loginDialog.isShowing()) {
				loginDialog = new AlertDialogBuilder(getActivity()).
						setMessage(R.string.please_login_msg).
						setPositiveButton(R.string.yes, new LoginConfirmListener(this)).
						setNegativeButton(R.string.no, null);
				loginDialog.show();
			}
		} else if (state == UserPrefs.MODE_LOGGED_IN) {
			loggedIn = true;
		} else {
			ToastUtils.showNoNetwork(getActivity());
		}
		return loggedIn;
	}

	public boolean readBook(String params) {
		boolean book = false;
		Book document = ServerResponseParser.parseBook(params);
		if (document != null && document.getBookType() >= 0 &&
				!TextUtils.isEmpty(document.bookProtocol) &&
				document.bookProtocol.startsWith("book://")) {
			// open
			document.bookProtocol = encodeCoverUrl(document.bookProtocol);
			openBookFromProtocol(document.bookProtocol, 0, 0);
			book = true;
		}
		return book;
	}
	
	public boolean downloadBook(String params) {
		boolean book = false;
		Book document = ServerResponseParser.parseBook(params);
		if (document != null && document.getBookType() >= 0) {
			if(TextUtils.isEmpty(document.bookProtocol) || !document.bookProtocol.startsWith("book://")) {
				document.pdzUrl = document.bookProtocol;
				if(document == null || TextUtils.isEmpty(document.bookProtocol)) {
					return false;
				}
				
				bookDownloader.startBookDownload(document, shelfDao, null);
				bookDownloader.downloadFile(getActivity(), String.valueOf(document.ssid), document.cover, BookCoverFiles.getCoverFile(document).getAbsolutePath());
				book = true;
			} else {
				document.bookProtocol = encodeCoverUrl(document.bookProtocol);
				// open
				openBookFromProtocol(document.bookProtocol, 0, 0);
			}
		}
		
		return book;
	}
	
	/**
	 * Re-encodes everything after the last "coverurl=" in GB2312, while the prefix stays
	 * untouched. The 9 in `idx + 9` is the length of "coverurl=". For example, "...&coverurl=a b"
	 * becomes "...&coverurl=a+b".
	 */
	protected String encodeCoverUrl(String bookProtocol) {
		int idx = bookProtocol.lastIndexOf("coverurl=");
		if(idx != -1) {
			int len = bookProtocol.length();
			String tmp = bookProtocol.substring(0, idx + 9);
			String coverUrl = bookProtocol.substring(idx + 9, len);
			StringBuffer sb = new StringBuffer(tmp);
			try {
				coverUrl = URLEncoder.encode(coverUrl, "gb2312");
			} catch (UnsupportedEncodingException e) {
				coverUrl = null;
				e.printStackTrace();
			}
			sb.append(coverUrl);
			bookProtocol = sb.toString();
		}
		return bookProtocol;
	}
    /**
     * Parses the protocol's query as GBK and returns -1 for an unparsable URI, a missing ssid or a
     * usestyle 2 book already on the shelf. Otherwise it starts the path request (code 4) and
     * returns usestyle, which is -1 when absent.
     */
    public int openBookFromProtocol(final String bookProtocol,final int pagetype,final int pageno) {
        List<NameValuePair> params;
        try {
            params = URLEncodedUtils.parse(new URI(bookProtocol), "gbk");
        } catch (Exception e) {
            return -1;
        }
        String ssid = null;
        int usestyle = -1;
        for (NameValuePair param : params) {
        	if (param.getName().equals("ssid")) {
        		ssid = param.getValue();
        	} else if (param.getName().equals("usestyle")) {
        		usestyle = StringUtils.toInt(param.getValue());
        	}
        }
        if (TextUtils.isEmpty(ssid)) {
        	return -1;
        }
        // Usestyle 2 means add to shelf, so a duplicate ssid stops here with a toast.
        if (usestyle == 2) {
            boolean isExist = shelfDao.isExist(ssid);
            if (isExist) {
                ToastUtils.show2(getActivity(), "这本书已经存在!");
                return -1;
            }
        }
        try {
        	Log.v("devlog", "--------" + bookProtocol);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setClass(getActivity(), PathRequestActivity.class);
            intent.putExtra("bookProtocal", bookProtocol);
            intent.putExtra("readerAction", AppConstants.openBookAction);
            String uniqueKey = ScholarshipManager.getInstance().getUniqueKey();
			intent.putExtra("userName", uniqueKey);
            intent.putExtra("uniqueId", uniqueId);
            intent.putExtra("page_type", pagetype);
            intent.putExtra("page_no", pageno);
            intent.putExtra("extra_user_name", uniqueKey);
            intent.putExtra("extra_cloud_svr", "http://cloud.example/library_cloud");
            // A missing target activity is ignored, and usestyle is still returned.
            getActivity().startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
        }
        return usestyle;
    }
    
	/**
	 * Builds a shelf book from the path response and queues both the book file and its cover. It
	 * returns false when the response has no pdz URL or no ssid.
	 */
	protected boolean saveBookToShelf(BookResponse response, String bookProtocol) {
		boolean ok = false;
        Book book = new Book();
        book.title = response.getTitle();
        book.author = response.getAuthor();
        book.ssid = response.getSsid();
        book.publisher = response.getPublisher();
        book.publishdate = response.getPublishDate();
        book.pageNum = response.getPageNum();
        book.cover = HttpUtils.getUrlParam(bookProtocol, "coverurl");
        book.bookProtocol = bookProtocol;
        String pdzIsCp = response.getContentType();
        // Only the content type "book/epubpdg" gives book type 5. Anything else, including null,
        // gives 0.
        if (TextUtils.isEmpty(pdzIsCp) || !pdzIsCp.equals("book/epubpdg")) {
               book.bookType = 0;
        } else {
               book.bookType = 5;
        }
        String pdzUrl = response.getPdzUrl();
        if (pdzUrl == null || TextUtils.isEmpty(book.ssid)) {
            return ok;
        }
        try {
            // Only the last path segment is URL-encoded. For example, ".../dir/a b.pdz" becomes
            // ".../dir/a+b.pdz".
            int idx = pdzUrl.lastIndexOf('/');
            if (idx > -1) {
                String host = pdzUrl.substring(0, idx + 1);
                String file = pdzUrl.substring(idx + 1);
                pdzUrl = host + URLEncoder.encode(file, "utf-8");
            }
            book.pdzUrl = pdzUrl;
            book.classify = preferences.getString("classify", null);
            bookDownloader.startBookDownload(book, shelfDao, null);
            bookDownloader.downloadFile(getActivity(), String.valueOf(book.ssid), book.cover, BookCoverFiles.getCoverFile(book).getAbsolutePath());
            ok = true;
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }
        
        return ok;
	}
	
	/**
	 * The negative button leads to the bookshelf, and the positive one only closes the dialog.
	 */
	protected void showMessageDialog(int resid) {
        FragmentActivity context = getActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(context)
                .setMessage(resid)
                .setNegativeButton(R.string.goto_bookshelf, new GotoShelfListener(this))
                .setPositiveButton(R.string.i_know, null);
        builder.show();
	}

    /**
     * `CLEAR_TOP` reuses an existing bookshelf screen in the task and drops the screens above it.
     */
    protected void openBookShelf() {
        Intent intent = new Intent(getActivity(), BookShelf.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    protected void callPhone(String uri) {
    	startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
    }
    
	private void playVideo(String data) {
		Intent in = new Intent(getActivity(), SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("videoType", 1);
		bundle.putBoolean("canTraceAfter", true);
		bundle.putInt("moduleId", 6);
        bundle.putString("from", "webapp");
		bundle.putString("videoListString", data);
		in.putExtras(bundle);
		startActivity(in);
	}
	
	private void openBookDetail(String data) {
		try {
			JSONObject openDetailObj = new JSONObject(data);
			String bookId = openDetailObj.optString("d", "");
			String dxNumber = openDetailObj.optString("dxNumber", "");
			String languageType = openDetailObj.optString("languageType", "");
			Bundle bundle = new Bundle();
			bundle.putCharSequence(BookDetailActivity.KEY_BOOK_ID, bookId);
			bundle.putCharSequence(BookDetailActivity.KEY_DX_NUMBER, dxNumber);
			bundle.putBoolean(BookDetailActivity.KEY_LANGUAGE_TYPE, languageType.equals("0"));
			bundle.putInt("_key_WeiXinLoading_type", 1);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(getActivity(), WeiXinLoadingActivity.class);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (webClient.canGoBack()) {
			webClient.goBack();
		} else {
			getActivity().onBackPressed();
		}
	}

	@Override
	public boolean canGoBack() {
		return webClient.canGoBack();
	}

	@Override
	public void goBack() {
		webClient.goBack();
	}
	
	/**
	 * Back and home show whenever there is WebView history. At the first page they hide only when
	 * their hidden flags are 1, so visibility set earlier otherwise stays as it was.
	 */
	public void onPageFinished(WebView view, String url) {
		if (webClient.canGoBack()) {
			backButton.setVisibility(View.VISIBLE);
			if (params.getHomeButtonEnabled() == 1) {
				homeButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (params.getBackButtonHidden() == 1) {
				backButton.setVisibility(View.GONE);
			}
			if (params.getHomeButtonHidden() == 1) {
				homeButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Needs a network connection, and drops everything up to the first colon. For example,
	 * "imgclick:pic.png" opens the viewer with "pic.png". A URL without a colon is ignored.
	 */
	protected void openRssImage(String url){
		if (HttpUtils.isNetworkAvailable(getActivity())) {
			int pos = url.indexOf(":");
			if (pos > -1) {
				url = url.substring(pos + 1, url.length());

				Intent intent = new Intent(getActivity(), RssImageActivity.class);
				intent.putExtra("imgUrl", url);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
			}
		}
	}
	
	/**
	 * Returns the shelf ssids as strings, such as {"ids":["12","34"]}. A null list gives an empty
	 * array.
	 */
	protected JSONObject getShelfBookIds() {
		List<Book> books = shelfDao.getAllshelfbooks();
		JSONArray jsonArr = new JSONArray();
		if (books != null) {
			for (Book b : books) {
				jsonArr.put(String.valueOf(b.getSsid()));
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("ids", jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Supplies `pathHandler` with a context. Path responses are ignored here, while result codes
	 * reach it from request 4.
	 */
	static class PathCallback extends PathHandler {
		final WebAppViewerFragment owner;

		PathCallback(WebAppViewerFragment owner) {
			super();
			this.owner = owner;
		}

		@Override
		protected void proccesPathResponse(String path, BookResponse response) {
		}
	}

	/**
	 * Steps back in WebView history first, and hands back to the activity only at the first page.
	 */
	static class BackClickListener implements View.OnClickListener {
		final WebAppViewerFragment owner;

		BackClickListener(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			if (owner.canGoBack()) {
				owner.goBack();
			} else {
				owner.getActivity().onBackPressed();
			}
		}
	}

	/**
	 * With neither a start action nor a broadcast set, the WebView goes to its home page.
	 * Otherwise both run when both are set. The start action reuses an existing instance through
	 * `CLEAR_TOP` and `SINGLE_TOP`.
	 */
	static class HomeClickListener implements View.OnClickListener {
		final WebAppViewerFragment owner;

		HomeClickListener(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			String action = owner.params.getStartAction();
			String broadcast = owner.params.getBroadcastAction();
			if (StringUtils.isBlank(action) && StringUtils.isBlank(broadcast)) {
				owner.webClient.goHome();
				return;
			}
			if (!StringUtils.isBlank(action)) {
				Intent intent = new Intent(owner.params.getStartAction());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				owner.startActivity(intent);
			}
			if (!StringUtils.isBlank(broadcast)) {
				owner.getActivity().sendBroadcast(new Intent(broadcast));
			}
		}
	}

	/**
	 * Runs after the delay set in `onDestroy` and frees the WebView that was already hidden.
	 */
	static class WebViewHider implements Runnable {
		final WebAppViewerFragment owner;
		final WebView webView;

		WebViewHider(WebAppViewerFragment owner, WebView webView) {
			this.owner = owner;
			this.webView = webView;
		}

		@Override
		public void run() {
			if (webView != null) {
				webView.destroy();
			}
		}
	}

	/**
	 * Builds share data from `shareParams` as share type 5. The image URL is passed as the share
	 * URL.
	 */
	static class ShareCallback implements ShareBeanProvider {
		final WebAppViewerFragment owner;

		ShareCallback(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		@Override
		public ShareInfo getShareBean() {
			ShareInfo info = new ShareInfo();
			info.setType(5);
			info.setText(owner.shareParams.getText());
			info.setTitle(owner.shareParams.getTitle());
			info.setSummary(owner.shareParams.getSummary());
			info.setUrl(owner.shareParams.getImageUrl());
			return info;
		}
	}

	/**
	 * Loads the share image, then sends a web page share with a 50x50 thumbnail. It sends only
	 * when `isAppInfo` is true, and `isFriends` selects the target.
	 */
	static class WxShareRunnable implements Runnable {
		final WebAppViewerFragment owner;
		final boolean isAppInfo;
		final boolean isFriends;

		WxShareRunnable(WebAppViewerFragment owner, boolean z, boolean z2) {
			this.owner = owner;
			this.isAppInfo = z;
			this.isFriends = z2;
		}

		@Override
		public void run() {
			try {
				// `openStream` does network I/O, so this runner belongs on a background thread.
				// Bitmap and client work is posted to the fragment's main-thread handler. Any
				// failure, including a bad URL, is only logged.
				final Bitmap thumb = BitmapFactory.decodeStream(new URL(owner.shareParams.getImageUrl()).openStream());
				owner.handler.post(new Runnable() {
					@Override
					public void run() {
						Bitmap scaled = null;
						if (thumb != null) {
							// The full-size bitmap is recycled once scaled. A failed decode sends
							// a null thumbnail.
							scaled = Bitmap.createScaledBitmap(thumb, 50, 50, true);
							thumb.recycle();
						}
						if (isAppInfo) {
							if (owner.wxClient == null) {
								owner.wxClient = WxClientApi.getInstance(owner.getActivity().getApplicationContext());
							}
							owner.wxClient.sendWebPage(owner.shareParams.getText(), owner.shareParams.getTitle(), scaled, owner.shareParams.getSummary(), isFriends);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts login with request code 3 after the user accepts the prompt from `ensureLoggedIn`.
	 */
	static class LoginConfirmListener implements DialogInterface.OnClickListener {
		final WebAppViewerFragment owner;

		LoginConfirmListener(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			// A school id of -1 means no school is chosen yet, so school setup comes before login.
			// A configured action in `AppConfig` wins over the built-in activity in both cases.
			if (UserPrefs.getSchoolId(owner.getActivity()) == -1) {
				if (AppConfig.schoolSetupAction != null) {
					intent.setAction(AppConfig.schoolSetupAction);
				} else {
					intent.setClass(owner.getActivity(), SchoolDistrictActivity.class);
				}
			} else if (AppConfig.loginAction != null) {
				intent.setAction(AppConfig.loginAction);
			} else {
				intent.setClass(owner.getActivity(), LoginActivity.class);
			}
			owner.getActivity().startActivityForResult(intent, 3);
			owner.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
		}
	}

	static class GotoShelfListener implements DialogInterface.OnClickListener {
		final WebAppViewerFragment owner;

		GotoShelfListener(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.openBookShelf();
		}
	}

	/**
	 * Carries one page event onto the UI thread for `handleClientEvent`.
	 */
	static class DealNotificationRunnable implements Runnable
	{

		final WebAppViewerFragment owner;
		protected  String name;
		protected  String value;

		public DealNotificationRunnable(WebAppViewerFragment owner, String name, String value)
		{
			super();
			this.owner = owner;
			this.name = name;
			this.value = value;
		}

		@Override
		public void run()
		{
			owner.handleClientEvent(name, value);
		}

	}

	public static class JsInterfaceBridge
	{
		final WebAppViewerFragment owner;

		public JsInterfaceBridge(WebAppViewerFragment owner)
		{
			this.owner = owner;
		}

		@JavascriptInterface
		public void postNotification(final String name, final String value)
		{
			Log.i(WebAppViewerFragment.TAG, name);
			// WebView calls bridge methods on a background thread, so each event is moved to the
			// UI thread before it touches views or starts activities.
			owner.getActivity().runOnUiThread(new DealNotificationRunnable(owner, name, value));
		}

	}

	/**
	 * Sends each upload state change to the page as a two-key message tagged with the upload uuid.
	 * Start, error and cancel all use the STATUS event.
	 */
	static class UploadDownloadListener implements UploadListener{

		final WebAppViewerFragment owner;

		UploadDownloadListener(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onCompleted(String uuid, int status,String result) {
			try
			{
				String encodeResult = URLEncoder.encode(result,"utf-8");
				owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_RESULT",
						"uuid", uuid,
						"result", result);
			}
			catch(Exception e){
				Log.d(WebAppViewerFragment.TAG,e.toString());
			}
		}

		@Override
		public void onStart(String uuid, int status) {
			owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_STATUS",
					"uuid", uuid,
					"status", String.valueOf(status));
		}

		@Override
		public void onProgress(String uuid, long progress, long total)
		{
			if(total>0){

				// Integer percent, truncated. For example, 512 of 2048 bytes sends 25. A total of
				// 0 or less sends nothing.
				int percent = (int)((float)(progress*100L)/total);
				owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_PROGRESS",
						"uuid", uuid,
						"percent", String.valueOf(percent));
			}
		}

		@Override
		public void onError(String uuid, Throwable t,int status) {
			owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_STATUS",
					"uuid", uuid,
					"status", String.valueOf(status));
		}

		@Override
		public void onCancel(String uuid,int status) {
			owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_STATUS",
					"uuid", uuid,
					"status", String.valueOf(status));
		}

	}

	/**
	 * Saves the bound service's binder as the fragment's `UploadServiceManager`, which every
	 * upload path depends on.
	 */
	static class UploadServiceConnection implements ServiceConnection{

		final WebAppViewerFragment owner;

		UploadServiceConnection(WebAppViewerFragment owner) {
			this.owner = owner;
		}

		/* (non-Javadoc)
		* @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
		*/
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			owner.uploadService = (UploadServiceManager) service;
		}

		/* (non-Javadoc)
		* @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
		*/
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	}

	/**
	 * Routes WebView navigation and load events to the fragment. Plain links load in the same
	 * WebView.
	 */
	public static class WebAppClientCallback extends WebClientListener
	{
		final WebAppViewerFragment owner;

		public WebAppClientCallback(WebAppViewerFragment owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public void onOverridUrlLoading(WebView view, String url)
		{
			if (url.startsWith("jsbridge://"))
			{
				if (url.contains("NotificationReady"))
					view.loadUrl("javascript:jsBridge.setDevice('android')");
			}
			else if (url.startsWith("tel:"))
			{
				owner.callPhone(url);
			}
			else if (url.startsWith("mailto:"))
			{
				view.loadUrl(url);
			}
			else if (url.startsWith("imgclick"))
			{
				owner.openRssImage(url);
			}
			else
			{
				view.loadUrl(url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Each new page load resets the service's uploads, so progress events from the
			// previous page are not delivered to the new one.
			if (owner.uploadService != null)
				owner.uploadService.resetUploads();
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			owner.onPageFinished(view, url);
		}


		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.log("received error errorCode=%d, decripiton=%s, failingUrl=%s",errorCode,description,failingUrl);

		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Logger.log("received SSL erroe : "+error);

		}
	}
}
