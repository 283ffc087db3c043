/*
 * Hosts a web app in a titled web view and connects its JavaScript to native features. The page
 * calls postNotification on the "androidjsbridge" object, and each call is moved to the UI thread
 * and sent through handleClientAction to the scanner, speech input, URL opening, book download,
 * sharing, login status or file-input type. Results from the scanner and speech activities come
 * back in onActivityResult and are passed to the page as jsBridge.trigger calls. Launch extras set
 * the first page, the title and which toolbar buttons show. The book download provider is bound in
 * onCreate and unbound in onDestroy.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.ShareHelper;
import com.elnoren.share.model.ShareInfo;
import com.elnoren.util.BookCoverFiles;
import com.gartetor.util.Logger;
import com.gartetor.AppConfig;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.SwipeGestureListener;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.UrlValidator;
import com.gartetor.weixin.WxClientApi;
import com.google.inject.Inject;
import com.google.zxing.client.android.CaptureActivity2;
import com.belvoro.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * WebViewer for loading apps using Android/JS bridge to support features such as
 * barcode scanner etc.
 *
 *
 */
public class WebAppWebViewer extends TitledWebViewer {
	private static final String TAG=WebAppWebViewer.class.getSimpleName();
	private WxClientApi wxClientApi = null;

	/**
	 * Created on the first share request and then reused; its provider reads viewerParams each
	 * time it is asked, so it reflects the latest request rather than the one that created it.
	 */
	private ShareHelper shareDialog;
	/**
	 * Replaced on every non-empty CLIENT_SHARE_ITEM request.
	 */
	WebViewerParams viewerParams;
	/**
	 * Written by GetBitmapThrad on a background thread; once it is non-null, later share requests
	 * skip the image download.
	 */
	Bitmap imageBitmap;
	/**
	 * Set to true when the image attempt ends, whether it succeeds or fails, or at once when no
	 * download is needed.
	 */
	boolean shareReady = false;

	@Inject public SharedPreferences preferences;
	@Inject protected ShelfDao shelfDao;
	protected Button backButton;
	protected ImageButton webHomeButton;
	private BookDownloadProvider bookDownloader;
	/**
	 * Kept so that ensureLoggedIn does not open a second login prompt while one is already
	 * showing.
	 */
	private Dialog loginDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookDownloader = new BookDownloadProvider();
		bookDownloader.bind(this);
		// When this extra is absent, neither the start page nor the title is changed here.
		WebViewerParams params = (WebViewerParams) getIntent().getParcelableExtra("webViewerParams");
		if (params != null) {
			// Depending on the start page value, this may load the page in this view, open another
			// viewer or hand the URL to a browser before the title is set.
			handleViewerParams(params);
			title = params.getTitle();
			titleView.setText(title);
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.titled_webview_gccx);
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		// The extra defaults to 0, which hides the client tool button; openWebViewer sends 1
		// whenever it has a non-empty title.
		if (getIntent().getIntExtra("useClientTool", 0) == 0) {
			clientToolButton.setVisibility(View.GONE);
		} else {
			clientToolButton.setVisibility(View.VISIBLE);
		}
		// The web home button is looked up and wired only when asked for, so otherwise
		// webHomeButton stays null.
		if (getIntent().getBooleanExtra("isShowWebHomeBtn", false)) {
			webHomeButton = (ImageButton) findViewById(R.id.ibtnWebHome);
			webHomeButton.setVisibility(View.VISIBLE);
			webHomeButton.setImageResource(R.drawable.ibtn_web_home);
			webHomeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webHelper.goHome();
				}
			});
		}
		bindBackButton();
	}
	/**
	 * The default back action closes the screen through the overridden finish, so the slide-out
	 * animation plays.
	 */
	protected void bindBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void addJsInterfaces() {
		// Page scripts reach the bridge as androidjsbridge.postNotification(name, value); the
		// client callback handles URL interception and load errors.
		webHelper.addJavascriptInterface(new JsInterfaceBridge(this), "androidjsbridge");
		webHelper.setClientCallback(new WebAppClientCallback(this));
	}
	
	public static class JsInterfaceBridge {
		final WebAppWebViewer outer;
		public JsInterfaceBridge(WebAppWebViewer outer) {
			this.outer = outer;
		}
		/**
		 * Javascript包装对象方法。
		 */
		@JavascriptInterface public void postNotification(String name, String value) {
			DealNotificationRunnable runnable = new DealNotificationRunnable(outer, name, value);
			outer.runOnUiThread(runnable);
		}
	}
	
	/**
	 * Carries one name and value pair from the JavaScript thread to handleClientAction on the UI
	 * thread.
	 */
	static class DealNotificationRunnable implements Runnable{
		final WebAppWebViewer outer;
		private String name, value;

		public DealNotificationRunnable(WebAppWebViewer outer, String name, String value) {
			this.outer = outer;
			this.name = name;
			this.value = value;
		}

		@Override
		public void run() {
			outer.handleClientAction(name, value);
		}
	}

	public static class WebAppClientCallback extends WebClientListener {
		final WebAppWebViewer outer;

		public WebAppClientCallback(WebAppWebViewer outer) {
			this.outer = outer;
		}

		/**
		 * 重写父类方法，提供给WebView在开始访问一个页面时来实现自定义行为。
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		/**
		 * 重写父类方法，提供给WebView在完成一个页面的访问时来实现自定义行为。
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A load error makes the client tool button visible, even when the screen was launched
			// with it hidden.
			outer.clientToolButton.setVisibility(View.VISIBLE);
			Logger.log("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description,
					failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Logger.error("received SSL erroe : " + error);
		}

		/**
		 * 如果需要截获提供给用户一个在加载一个网页的接口,这控制网页在WebView中内核,还是调用Android系统内核，或者外部浏览器当WebView
		 * 不能处理或者响应一个请求。
		 * 
		 * 这个方法也可以为系统提供了一个快速通道，来处理可识别协议URL。
		 */
		@Override
		public void onOverridUrlLoading(WebView view, String url) {
			if (url.startsWith("jsbridge://")) {
				if (url.contains("NotificationReady")) {
					view.loadUrl("javascript:jsBridge.setDevice('android')");
				}
			} else if (url.startsWith("tel:")) {
				// tel: links go to the dialer; every other URL, mailto: included, is loaded in the
				// same WebView.
				outer.dialPhone(url);
			} else {
				if (url.startsWith("mailto:")) {
					// mailto links get no special handling
				}
				view.loadUrl(url);
			}
		}
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in without placing the call; the whole
	 * tel: URL is parsed as it is, so "tel:123" becomes the Uri.
	 */
	final void dialPhone(String strPhoneNumber) {
		Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhoneNumber));
		startActivity(intentCall);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so that every way of closing this screen uses the same exit
		// animation.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		// The downloader is unbound before the activity is torn down, matching the bind in
		// onCreate.
		bookDownloader.unbind();
		super.onDestroy();
	}
	
	@Override
	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 12 carries a file the page asked for through the web helper; if no upload is
		// pending the result is dropped.
		if (requestCode == 12) {
			ValueCallback<Uri> uploadMsg = webHelper.getUploadMessage();
			if (uploadMsg == null) return;
			
			// A picked file gives its data Uri only on RESULT_OK with an intent; a cancel or an
			// empty result leaves null.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			// A camera capture returns RESULT_OK with no intent, so the photo path the web helper
			// stored is used instead, but only if that file exists.
			if (result == null && intent == null && resultCode == RESULT_OK) {
				// A null path is swapped out because passing null to the File constructor throws.
				String path = webHelper.getCameraPhotoPath() == null ? "" : webHelper.getCameraPhotoPath();
                java.io.File file = new java.io.File(path);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    // 通知系统更新图库
                    Intent scannerIntent = 
                    		new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,result);
                    sendBroadcast(scannerIntent);
                }
			}
				
			Logger.debug(TAG, "path:" + webHelper.getCameraPhotoPath() + ", " + result);
			// Even a null result is delivered so the WebView's pending file request completes; the
			// stored callback is then cleared so the next chooser starts fresh.
			uploadMsg.onReceiveValue(result);
			webHelper.setUploadMessage(null);
			return;
		}
		// Scanner and speech results reach the page only on RESULT_OK with an intent;
		// LOGIN_REQUEST_CODE falls to default and is ignored here.
		switch (requestCode) {
		case BARCODE_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					String isbn = intent.getStringExtra("CaptureIsbn");
					notifyClient("CLIENT_BARCODE_SCANNER", isbn);
				}
			}
			break;
		case SPEECH_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					String text = intent.getStringExtra("result");
					notifyClient("CLIENT_SPEECH_RECOGNIZER", text);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These codes must stay different from each other and from the 12 used for file uploads, since
	 * onActivityResult tells the results apart by code alone.
	 */
	private static final int BARCODE_REQUEST_CODE = 1;
	private static final int SPEECH_REQUEST_CODE = 2;
	private static final int LOGIN_REQUEST_CODE = 3;
	
	/**
	 * Example: a scanned value 123 becomes the script jsBridge.trigger('CLIENT_BARCODE_SCANNER',
	 * {'message':"123"}).
	 */
	private void notifyClient(String type, String result) {
		triggerJsMessage(type, "message", result);
	}
	
	private void triggerJsMessage(String type, String name, String message) {
		// the value is quoted and escaped so it cannot break out of the script
		String data = String.format("{'%s':%s}", name, JSONObject.quote(message));
		triggerJsEvent(type, data);
	}
	
	private void triggerJsEvent(String type, String data) {
		// The type is placed between single quotes without escaping, so callers pass only fixed
		// action names.
		String script = String.format("jsBridge.trigger('%s', %s)",
				type, data);
		runJavaScript(script);
	}
	
	/**
	 * Runs on the UI thread through DealNotificationRunnable; actions are matched exactly and
	 * unknown ones are ignored, and action must be non-null for the first comparison.
	 */
	public void handleClientAction(String action, String data) {
		if (action.equals("CLIENT_BARCODE_SCANNER")) {
			startBarcodeScanner();
		} else if (action.equals("CLIENT_SPEECH_RECOGNIZER")) {
			startSpeechRecognition();
		} else if (action.equals("CLIENT_EXIT_WEBAPP")) {
			finish();
		} else if (action.equals("CLIENT_OPEN_URL")) {
			handleOpenUrl(data);
		} else if (action.equals("CLIENT_DOWNLOAD_BOOK")) {
			boolean flag = addBookToShelf(data);
			// The bookshelf dialog appears only when a book was parsed and its download actually
			// started.
			if (flag) showGoToBookshelfDialog(R.string.already_add_to_bookshelf);
		} else if(action.equals("CLIENT_CUSTOM_MENU")){
			onCustomMenu(data);
		} else if ("CLIENT_LOGIN_STATUS".equals(action)) {
			// The reply is sent as a quoted string, {'status':"1"} when logged in and
			// {'status':"0"} otherwise.
			triggerJsMessage("CLIENT_LOGIN_STATUS", "status", (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_IN ? 1 : 0) + "");
		} else if (action.equals("CLIENT_SHARE_ITEM")) {
			handleShare(data);
		} else if("CLIENT_FILEINPUTTYPE".equals(action)){
			// The data is expected as JSON such as {"type":"image"}; a missing type gives an empty
			// string, and malformed JSON is printed and ignored.
			try {
				JSONObject json = new JSONObject(data);
				String type = json.optString("type");
				webHelper.setFileInputType(type);
            } catch (JSONException e) {
	            e.printStackTrace();
            }
        }
    }

	/**
	 * Empty data is ignored; otherwise the dialog is shown right away, whether or not the image
	 * has finished loading.
	 */
	private void handleShare(String data) {
		if (!TextUtils.isEmpty(data)) {
			viewerParams = ServerResponseParser.parseShareParams(data);
			// The page URL itself is what gets fetched as the share image, and only while no
			// bitmap is held yet.
			if (imageBitmap == null && UrlValidator.isValidUrl(viewerParams.getPageUrl())) {
				loadShareBitmap(viewerParams.getPageUrl());
			} else {
				shareReady = true;
			}
			if(shareDialog == null){
				shareDialog = new ShareHelper(this, new ShareBeanProvider() {
					
					@Override
					public ShareInfo getShareBean() {
						ShareInfo bean = new ShareInfo();
						bean.setType(5);
						bean.setText(viewerParams.getAuthor());
						bean.setTitle(viewerParams.getTitle());
						bean.setSummary(viewerParams.getCoverUrl());
						bean.setUrl(viewerParams.getPageUrl());
						return bean;
					}
				});
			}
			shareDialog.show();
		}
	}
	
	private void loadShareBitmap(String url) {
		GetBitmapThrad thread = new GetBitmapThrad(this, url);
		thread.start();
	}
	/**
	 * Downloads and decodes the image off the UI thread. If the data is not an image, decodeStream
	 * returns null, imageBitmap stays null and the next share request tries again.
	 */
	static class GetBitmapThrad extends Thread{
		final WebAppWebViewer outer;
		private String url;

		public GetBitmapThrad(WebAppWebViewer outer, String url) {
			super();
			this.outer = outer;
			this.url = url;
		}

		@Override
		public void run() {
			try {
				URL tsUrl = new URL(url);
				InputStream is = tsUrl.openStream();
				outer.imageBitmap = BitmapFactory.decodeStream(is);
				outer.shareReady = true;
			} catch (MalformedURLException e) {
				outer.shareReady = true;
				e.printStackTrace();
			} catch (IOException e) {
				outer.shareReady = true;
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * Does nothing in this class, so CLIENT_CUSTOM_MENU data is dropped unless a subclass
	 * overrides this method.
	 */
	public void onCustomMenu(String data) {
		
	}
	
	public void startSpeechRecognition() {
		Intent intent = new Intent(this, SpeechActivity.class);
		startActivityForResult(intent, SPEECH_REQUEST_CODE);
	}

	/**
	 * The result comes back under BARCODE_REQUEST_CODE with the scanned value in the "CaptureIsbn"
	 * extra.
	 */
	public void startBarcodeScanner() {
		Intent intent = new Intent(this, CaptureActivity2.class);
		intent.putExtra("use_defualt_isbn_activity", true);
		startActivityForResult(intent, BARCODE_REQUEST_CODE);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
	}

	/**
	 * An end page of 1 requires login first; when ensureLoggedIn returns false the request is
	 * dropped and not retried after login.
	 */
	public void handleOpenUrl(String data) {
		if (!TextUtils.isEmpty(data)) {
			WebViewerParams params = ServerResponseParser.parseViewerParams(data);
			if (params != null) {
				if (params.getEndPage() == 1) {
					if (ensureLoggedIn()) {
						handleViewerParams(params);
					}
				}else{
					handleViewerParams(params);
				}
			}
		}
	}

	/**
	 * The value from getAuthor is used as the URL: start page 0 loads it here, 1 opens a new
	 * viewer, 2 opens a browser, and other values or an empty URL do nothing.
	 */
	public void handleViewerParams(WebViewerParams params) {
		if (!TextUtils.isEmpty(params.getAuthor())) {
			if (params.getStartPage() == 0) {
				openInWebView(params.getAuthor());
			} else if (params.getStartPage() == 1) {
				openWebViewer(params.getAuthor(), params.getTitle());
			} else if (params.getStartPage() == 2) {
				openWithBrowser(params.getAuthor());
			}
		}
	}
	
	public void openInWebView(String url) {
		loadUrl(url);
	}
	
	public void openWebViewer(String url, String title) {
		// getClass() makes a subclass open another instance of itself. No webViewerParams extra is
		// set, so the new screen's onCreate skips handleViewerParams.
		Intent intent = new Intent(this, getClass());
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("useClientTool", TextUtils.isEmpty(title) ? 0 : 1);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
	}

	public void openWithBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
	}
	
	/**
	 * LOGIN_REQUIRED shows a login prompt and returns false, LOGGED_IN returns true, and any other
	 * mode shows the no-network toast and returns false.
	 */
	public boolean ensureLoggedIn() {
		if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGIN_REQUIRED) {
				if (loginDialog == null || !loginDialog.isShowing()) {
					loginDialog = new AlertDialogBuilder(this)
							.setMessage(R.string.please_login_msg)
							.setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogL, int which) {
                                        Intent intent = new Intent();
                                        // A school id of -1 sends the user to the district picker
                                        // before login; configured AppConfig actions take the
                                        // place of the built-in activities.
                                        if (UserPrefs.getSchoolId(WebAppWebViewer.this) == -1){
                                            if (AppConfig.schoolDistrictAction != null) {
                                                intent.setAction(AppConfig.schoolDistrictAction);
                                            } else {
                                                intent.setClass(WebAppWebViewer.this, SchoolDistrictActivity.class);
                                            }
                                        } else if (AppConfig.loginAction != null) {
                                            intent.setAction(AppConfig.loginAction);
                                        } else {
                                            intent.setClass(WebAppWebViewer.this, LoginActivity.class);
                                        }
                                        startActivityForResult(intent, LOGIN_REQUEST_CODE);
                                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
                                    }
                                }).setNegativeButton(R.string.no, null);
					loginDialog.show();
				}
			return false;
		} else if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_IN) {
			return true;
		} else {
			ToastUtils.showNoNetwork(this);
			return false;
		}
	}
	
	/**
	 * Returns true only when the protocol parses into a book with a non-empty bookProtocol; then
	 * the book and its cover downloads start and a download statistic is reported.
	 */
	public boolean addBookToShelf(String downloadProtocol) {
		Book book = ServerResponseParser.parseBook(downloadProtocol);
		if (book != null) {
			book.book_source = 4;
			// For any book type other than 0, pdzUrl is set to a copy of bookProtocol.
			if(book.getBookType()!=0){
				book.pdzUrl= book.bookProtocol;
			}
			if (book != null && !TextUtils.isEmpty(book.bookProtocol)) {
				bookDownloader.startBookDownload(book, shelfDao, null);
				bookDownloader.downloadFile(this, String.valueOf(book.ssid), book.cover, BookCoverFiles.getCoverFile(book).getAbsolutePath());
				StatisticReporter.downloadBook(this, HttpUtils.toQueryString(book.toNameValuePairs()));
				return true;
			}
		}
		return false;
	}
	
	private void showGoToBookshelfDialog(final int msg) {
		// An activity embedded in a parent gets the dialog built on that parent; a standalone one
		// uses itself.
		Activity parent = getParent();
		if (parent == null) {
			parent = this;
		}
		new AlertDialog.Builder(parent).setTitle(R.string.prompt).setMessage(msg)
				.setPositiveButton(R.string.goto_bookshelf, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openBookShelf();
					}
				}).setNegativeButton(R.string.i_know, null).create().show();
	}
	
	final void openBookShelf() {
		Intent intent = new Intent(this, BookShelf.class);
		// CLEAR_TOP brings back an existing bookshelf in the task and closes the activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

}
