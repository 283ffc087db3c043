/*
 * Runs a feedback conversation screen: it shows the locally stored messages for the current school
 * and user, syncs with the server on a worker thread when a session or stored ssid allows it, and
 * sends new text or image messages as multipart HTTP posts. An outgoing message is built by
 * buildMessage, stored by saveMessage to get a local id, then posted from a new thread;
 * parseSendResult reads the server's JSON to set its state, server id, time and image details and
 * to remember an ssid. Picked gallery or camera images pass through ImagePreviewActivity before
 * loading, and resolveImagePath shrinks large bitmaps into the cache image directory. Lists read
 * from the local table are handed to the Handler created in onCreate.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.gartetor.ApiUrls;
import com.gartetor.cache.FeedbackTable;
import com.gartetor.cache2.CacheManager;
import com.gartetor.document.FeedbackMessage;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.imageloader.ScrollPauseListener;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils;
import com.gartetor.widget.ExtListView;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvoro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	
	public static final String TAG = FeedbackActivity.class.getSimpleName();
	int pageNumber = 0;
	private ImageManager imageLoader;
	private FeedbackTable messageDao;
	private SharedPreferences preferences;
	String cameraImagePath;
	String userName;
	//view
	private ImageButton goBackButton;
	private TextView titleView;
	private ProgressBar loadingBar;
	private ExtListView messageListView;
	private View parentLayout;
	private ImageButton addImageButton;
	private Button sendButton;
	private ImageView cameraButton;
	private ImageView galleryButton;
	/**
	 * Injected under the name "uniqueId"; buildMessage writes it into each new message's info as
	 * uniqueId=<value>.
	 */
	@Inject @Named("uniqueId") private String uniqueId;
	List<FeedbackMessage> messages;
	FeedbackAdapter adapter;
	/**
	 * Message passed in the launch intent under "message", or null. Its content pre-fills the
	 * input box, and postMessage attaches its sign and info to the first upload that finds it
	 * text-typed with non-null info, then clears it.
	 */
	private FeedbackMessage pendingMessage;
	
	/**
	 * Session key read from preferences under feedback_ssid, with "" when none is stored;
	 * parseSendResult fills it from the first non-blank server value, and postMessage sends it
	 * when non-blank.
	 */
	String ssid;
	/**
	 * True only until the first loadMessages call, which uses it to turn leftover state 1 into
	 * state 2.
	 */
	private boolean firstLoad;
	int scrollPosition;
	InputMethodManager inputMethodManager;
	EditText messageEdit;
	RelativeLayout bottomPanel;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// pendingMessage must be set before initViews, which copies its content into the edit box.
		pendingMessage = (FeedbackMessage) getIntent().getSerializableExtra("message");
		handler = new FeedbackHandler(this);
		imageLoader = ImageManager.getInstance();
		messageDao = new FeedbackTable(this);
		
		preferences = getSharedPreferences("gartetor", MODE_PRIVATE);
		// Sets the feedback_read_state_changed flag on every open; commit writes synchronously.
		preferences.edit().putBoolean("feedback_read_state_changed", true).commit();
		ssid = preferences.getString("feedback_ssid", "");
		userName = UserPrefs.getFeedbackLastLoadId(this);
		// initViews has to run before the adapter is built, because parentLayout is passed to
		// FeedbackAdapter.
		initViews();
		messages = new ArrayList<FeedbackMessage>();
		adapter = new FeedbackAdapter(this, parentLayout, R.layout.item_feedback_msg, messages);
		messageListView.setAdapter(adapter);
		adapter.setListener(new FeedbackItemListener(this));
		// firstLoad is set just before loadMessages so that this first read repairs stale sending
		// states.
		firstLoad = true;
		loadMessages();
		// The server sync runs unless the mode is login-required with no ssid stored; in that case
		// only the local list is shown.
		boolean sessionMode = UserPrefs.getMode(this) != UserPrefs.MODE_LOGIN_REQUIRED;
		boolean hasSSID = (ssid != null && !ssid.trim().equals(""));
		if (sessionMode || hasSSID) {
			syncMessages();
		}
	}
	
	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		goBackButton = (ImageButton) findViewById(R.id.ibtnGoBack);
		goBackButton.setOnClickListener(new BackButtonListener(this));
		titleView = (TextView) findViewById(R.id.tvTitle);
		loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		
		messageListView = (ExtListView) findViewById(R.id.elvFeedbackMsg);
		ScrollPauseListener scrollListener = new ScrollPauseListener(imageLoader, false, true);
		messageListView.setOnScrollListener(scrollListener);
		// Pull-to-refresh and load-more are off, so the list changes only through loadMessages and
		// the handler.
		messageListView.setPullRefreshEnable(false);
		messageListView.setPullLoadEnable(false);
		messageListView.setOnTouchListener(new FeedbackTouchListener(this));
		addImageButton = (ImageButton) findViewById(R.id.ibtnAddImage);
		addImageButton.setOnClickListener(new FeedbackClickListener(this));
		messageEdit = (EditText) findViewById(R.id.etFeedbackMsg);
		if (pendingMessage != null) {
			messageEdit.setText(pendingMessage.getContent());
		}
		messageEdit.setOnFocusChangeListener(new FocusChangeHider(this));
		sendButton = (Button) findViewById(R.id.btnSendMsg);
		sendButton.setOnClickListener(new FeedbackClickListener(this));
		bottomPanel = (RelativeLayout) findViewById(R.id.rlBottomPanle);
		cameraButton = (ImageView) findViewById(R.id.ivFromCamera);
		cameraButton.setOnClickListener(new FeedbackClickListener(this));
		galleryButton = (ImageView) findViewById(R.id.ivFromGallery);
		galleryButton.setOnClickListener(new FeedbackClickListener(this));
		parentLayout = findViewById(R.id.rlParent);
	}
	
	void showLoading(boolean are) {
		if (are) {
			titleView.setText(getString(R.string.in_loaded));
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
			titleView.setText(getString(R.string.suggestions));
		}
	}
	
	/**
	 * Reads the table on the calling thread, filtered by the current school id and username.
	 */
	final void loadMessages() {
		List<FeedbackMessage> loaded = messageDao.listBySchoolAndOwner(UserPrefs.getSchoolId(this), UserPrefs.getUsername(this));
		if (firstLoad) {
			// messages still marked as sending from a previous session are shown as failed
			for (FeedbackMessage msg : loaded) {
				// The state is changed only on the loaded objects; nothing here writes it back to
				// the table.
				if (msg.getState() == 1) {
					msg.setState(2);
				}
			}
			firstLoad = false;
		}
		// Hands the list to the handler as message what=1, with the list as obj.
		handler.obtainMessage(1, loaded).sendToTarget();
	}
	
	final int getSchoolType() {
		return UserPrefs.getReadMarkFailedId(this);
	}
	
	/**
	 * showLoading(true) runs on the calling thread before FeedbackLoader starts on a new raw
	 * thread.
	 */
	private void syncMessages() {
		showLoading(true);
		FeedbackLoader syncRunnable = new FeedbackLoader(this);
		new Thread(syncRunnable).start();
	}
	
	/**
	 * Reports readStateFailedId to the mark URL. The stored failed id is reset to 0 only when the
	 * reply is JSON with result 1. A null reply, any other result, a missing key or unparseable
	 * JSON store readStateFailedId instead; for example {"result":0} saves the id.
	 */
	void syncReadState(int readStateFailedId) {
		int errorNumber = 0;
		String markFeedUrl = String.format(ApiUrls.markFeedUrl, "" + readStateFailedId, AppConfig.environment);
		// Session mode uses HttpUtils.fetch; login-required mode uses fetchAnonymous.
		String result = UserPrefs.getMode(this) != UserPrefs.MODE_LOGIN_REQUIRED ? HttpUtils.fetch(markFeedUrl) : HttpUtils.fetchAnonymous(markFeedUrl);
		if (result == null) {
			saveReadPosition(readStateFailedId);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				// A reply without "result" falls back to errorNumber 0, which counts as a failure.
				int resultCode = json.has("result") ? json.getInt("result") : errorNumber;
				if (resultCode == 1) {
					resetReadPosition();
				} else {
					saveReadPosition(readStateFailedId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				saveReadPosition(readStateFailedId);
			}
		}
	}
	
	private void saveReadPosition(int markId) {
		UserPrefs.setReadMarkFailedId(this, markId);
	}
	
	private void resetReadPosition() {
		saveReadPosition(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Uri imgUrl;
			switch (requestCode) {
			case 65281:
				if (data == null) break;
				imgUrl = data.getData();
				if (imgUrl == null) {
					// A gallery result without a URI shows a short toast and stops there.
					Toast.makeText(this, "\u56fe\u7247\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
				} else {
					startActivityForResult(new Intent(this, ImagePreviewActivity.class)
							.setAction("fromGallery").setData(imgUrl), 65283);
				}
				break;
			case 65282:
				if (cameraImagePath == null) break;
				// The camera branch ignores the returned intent and builds the URI from
				// cameraImagePath.
				imgUrl = Uri.fromFile(new File(cameraImagePath));
					startActivityForResult(new Intent(this, ImagePreviewActivity.class)
							.setAction("fromCamera").setData(imgUrl), 65283);
				break;
			case 65283:
				if (data == null) break;
				imgUrl = data.getData();
				if (imgUrl != null) imageLoader.displayImageWithListener(imgUrl.toString(), new ImageUploadCallback(this));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fits the bitmap inside 1280x720 using one ratio for both axes, the smaller of the two
	 * limits. For 2560x1440 both ratios are 0.5, giving 1280x720. For 1000x1440 the width ratio
	 * stays 1.0 and the height ratio is 720/1440=0.5, giving 500x720. A bitmap within both limits
	 * keeps ratio 1 and the URI is returned unchanged.
	 */
	String resolveImagePath(String uri, Bitmap bitmap) {
		int imageHeight = 720;
		int imageWidth = 1280;
		float widthRatio = 1.0F;
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		if (bWidth > imageWidth) { widthRatio = imageWidth / (float)bWidth; }
		// heightRatio starts from widthRatio, so Math.min below picks whichever limit is tighter.
		float heightRatio = widthRatio;
		if (bHeight > imageHeight) { heightRatio = Math.min(imageHeight / (float)bHeight, widthRatio); }
		if (heightRatio < 1.0F) {
			String imageDir = getImageDir();
			if (imageDir != null) {
				Bitmap small = scaleBitmap(bitmap, heightRatio);
				File targetFile = new File(imageDir, System.currentTimeMillis() + ".png");
				int temp = uri.indexOf("temp/");
				if (saveBitmap(small, targetFile)) {
					if (temp > 0 && uri.startsWith("file://")) {
						File deleteFile = new File(uri.substring("file://".length()));
						if ((deleteFile != null) && (deleteFile.exists()) && (deleteFile.isFile()) &&
								(deleteFile.delete())) {
							scanMediaFile(deleteFile);
						}
					}
					// The result points at the new PNG, named by the current time in milliseconds.
					uri = Uri.fromFile(targetFile).toString();
				} 
			}
		}
		return uri;
	}
	
	/**
	 * Returns true only when compress, flush and close all finish; any exception is printed and
	 * false is returned. For PNG, Android ignores the quality argument of 80.
	 */
	public boolean saveBitmap(Bitmap bitmap, File toFile) {
		boolean saved = false;
		if ((bitmap != null) && (toFile != null)) {
			try {
				FileOutputStream fos = new FileOutputStream(toFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
				fos.flush();
				fos.close();
				scanMediaFile(toFile);
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return saved;
	}
	
	/**
	 * Sends a media-scanner broadcast for the file; this is used both after writing a file and
	 * after deleting one.
	 */
	private void scanMediaFile(File deleteFile) {
		if (deleteFile != null) {
			Uri uri = Uri.fromFile(deleteFile);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
	}
	
	/**
	 * Scales both axes by ratio with filtering; for example, 0.5 turns 2000x1000 into 1000x500.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float ratio) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * Returns "" when external storage is not mounted; otherwise returns the CacheManager "images"
	 * directory, creating it if it is absent.
	 */
	final String getImageDir() {
		String dirPath;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dirPath = ""; }
		else {
			File imageSavPath = CacheManager.getInstance().getDir("images");
			if (!imageSavPath.exists()) { imageSavPath.mkdirs(); }
			dirPath = imageSavPath.toString();
		}
		return dirPath;
	}
	
	/**
	 * A local id of -1 makes sendMessage store the message before uploading. State 1 is the
	 * sending state that loadMessages later treats as stale. postMessage sends a mediaType of 1 as
	 * text and a mediaType of 0 as a file.
	 */
	final FeedbackMessage buildMessage(int mediaType, 
			String content, String imagePath, String imgName) {
		FeedbackMessage fbMessage = new FeedbackMessage();
		fbMessage.setLocalId(-1);
		fbMessage.setMessageType(1);
		fbMessage.setMediaType(mediaType);
		fbMessage.setState(1);
		fbMessage.setTime(System.currentTimeMillis());
		fbMessage.setContent(content);
		fbMessage.setImagePath(imagePath);
		fbMessage.setImageName(imgName);
		fbMessage.setOwner(UserPrefs.getUsername(this));
		fbMessage.setSchoolId(UserPrefs.getSchoolId(this));
		fbMessage.setInfo(String.format("uniqueId=%s", uniqueId));
		return fbMessage;
	}
	
	/**
	 * New messages (negative local id) are inserted first; if the insert returns -1, a toast is
	 * shown and nothing is posted. A message that already has an id, as on a resend, skips the
	 * insert. The upload runs on a new thread through FeedbackLoadRunnable.
	 */
	void sendMessage(FeedbackMessage fbMessage) {
		if (fbMessage.getLocalId() < 0 && saveMessage(fbMessage) == -1) {
			Toast.makeText(this, "\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new FeedbackLoadRunnable(this, fbMessage)).start();
		}
	}

	// checked exceptions of the upload propagate to the caller unchecked
	@SneakyThrows
	String postMessage(String url, FeedbackMessage fbMessage) {
		// Returns null without any request when the url or the message is null.
		if ((url == null) || (fbMessage == null)) return null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpContext httpContext = new BasicHttpContext();
		// Each call gets a fresh cookie store. Outside login-required mode, the WebView cookies
		// for the url are also sent as a Cookie header.
		httpContext.setAttribute("http.cookie-store", cookieStore);
		if (UserPrefs.getMode(this) != UserPrefs.MODE_LOGIN_REQUIRED) {
			httpPost.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
		}
		MultipartEntity formEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		if ((this.ssid != null) && (this.ssid.trim().length() > 0)) {
			formEntity.addPart("ssid", new StringBody(this.ssid));
		}

		// Type 1 sends the content as UTF-8 text, with null sent as "". Type 0 uploads the file at
		// imagePath. Any other type sends neither part.
		if (fbMessage.getMediaType() == 1) {
			String content = fbMessage.getContent();
			if (content == null) {
				content = "";
			}
			formEntity.addPart("content", 
					new StringBody(content, Charset.forName("UTF-8")));
		} else if (fbMessage.getMediaType() == 0) {
			formEntity.addPart("file", new FileBody(new File(fbMessage.getImagePath())));
		}
		// Device and app metadata are added to every post.
		formEntity.addPart("mobile_os", new StringBody(Build.VERSION.RELEASE));
		formEntity.addPart("mobile_product", new StringBody(Build.MODEL));
		// getPackageInfo can throw NameNotFoundException, which @SneakyThrows passes to the
		// caller.
		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		formEntity.addPart("mobile_app", new StringBody(packageInfo.versionName));
		formEntity.addPart("productId", new StringBody(AppConfig.environment + ""));
		
			if (pendingMessage != null && pendingMessage.getMediaType() == 1 && pendingMessage.getInfo() != null) {
				formEntity.addPart("sign", new StringBody(pendingMessage.getSign() + ""));
				formEntity.addPart("info", new StringBody(pendingMessage.getInfo()));
				pendingMessage = null;
			}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Wi-Fi reports its type name and mobile reports its subtype name; with any other network
		// or none, the mobile_access part is omitted.
		String netConnType = null;
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netConnType = info.getTypeName();
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				netConnType = info.getSubtypeName();
			}
		}
		if (netConnType != null) {
			formEntity.addPart("mobile_access", new StringBody(netConnType));
		}
		httpPost.setEntity(formEntity);
		
		// This is a blocking network call; Android rejects it on the main thread, which is why
		// sendMessage posts from a worker thread.
		HttpResponse resp = httpClient.execute(httpPost, httpContext);
		String result = null;
		// Any status other than 200 returns null; only a 200 body is read, as UTF-8.
		if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(resp.getEntity(), "UTF-8");
		}
		return result;
	}
	
	/**
	 * The id from insertIfNew is copied onto the message even when it is -1, so the caller can
	 * test either value.
	 */
	int saveMessage(FeedbackMessage fbMessage) {
		int msgId = messageDao.insertIfNew(fbMessage);
		fbMessage.setLocalId(msgId);
		return msgId;
	}
	
	final int removeMessage(FeedbackMessage message) {
		return messageDao.update(message);
	}
	
	/**
	 * When scrollPosition is past the last visible row, the list jumps to it and what=5 is sent
	 * after 200 ms. For example, with scrollPosition 30 and last visible row 12, it selects 30. A
	 * scrollPosition of 0 does nothing.
	 */
	final void scrollToLastVisible() {
		int delayMills = 200;
		if ((scrollPosition > 0) && 
				(messageListView.getLastVisiblePosition() < scrollPosition)) {
			messageListView.setSelection(scrollPosition);
			handler.sendEmptyMessageDelayed(5, delayMills);
		}
	}
	
	/**
	 * A null or blank result, or JSON without "result", leaves the message unchanged. Result 0
	 * marks it failed (state 2); any other value marks it sent (state 0) and applies the "msg"
	 * details. Exceptions are printed, and fields set before them stay set.
	 */
	void parseSendResult(FeedbackMessage message, String result) {
		if ((message != null) && (result != null) && 
				(result.trim().length() > 0)) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("result")) {
					if (json.getInt("result") == 0) {
						message.setState(2);
					} else {
						message.setState(0);
						if (json.has("msg")) {
							JSONObject subJson = json.optJSONObject("msg");
							// The time, image, file-copy and ssid steps all require msg.id.
							if ((subJson != null) && (subJson.has("id"))) {
								message.setServerId(subJson.getInt("id"));
								if (subJson.has("inserttime")) {
									message.setTime(subJson.getLong("inserttime"));
								}
								if (subJson.has("image")) {
									message.setImageUrl(subJson.getString("image"));
								}
								String imageDir;
								// The local image is copied only when imageName is present,
								// imageUrl and imagePath are both known, and the file at imagePath
								// exists.
								if (subJson.has("imageName")) {
									message.setImageName(subJson.getString("imageName"));
									imageDir = getImageDir();
									if ((imageDir != null) && 
											(message.getImageUrl() != null) && 
											(message.getImagePath() != null)) {
										File tempFile = new File(message.getImagePath());
										if ((tempFile != null) && (tempFile.exists()) && 
												(tempFile.isFile())) {
											File imageFile = null;
											// The server's name is used only if it is a non-blank
											// bare file name; otherwise the name is the absolute
											// hash of the image URL plus ".png".
											if ((message.getImageName() == null) || 
													(message.getImageName().trim().equals("")) ||
													!isPlainFileName(message.getImageName()))
												imageFile = new File(imageDir, 
														Math.abs(message.getImageUrl().hashCode()) + ".png");
											else {
												imageFile = new File(imageDir, message.getImageName());
											}
											downloadImage(tempFile, imageFile);
											scanMediaFile(imageFile);
											// The path switches as soon as downloadImage returns,
											// and that method only starts a loader request with
											// ImageSaveListener.
											message.setImagePath(imageFile.toString());
										}
									}
								}
								// A server ssid is adopted only while none is held, and it is
								// persisted under feedback_ssid.
								if ((subJson.has("ssid")) && ((this.ssid == null) || 
										(this.ssid.trim().equals("")))) {
									String sid = subJson.getString("ssid");
									if ((sid != null) && (!sid.trim().equals(""))) {
										this.ssid = sid;
										preferences.edit().putString("feedback_ssid", this.ssid).commit();
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Accepts only names with no directory part that are not "." or "..". For example, "a.png"
	 * passes, while "sub/a.png" and "../a.png" fail.
	 */
	private static boolean isPlainFileName(String name) {
		return new File(name).getName().equals(name) && !".".equals(name) && !"..".equals(name);
	}
	
	/**
	 * Loads originFile through the image loader, after creating imageFile's parent directory, and
	 * passes imageFile to ImageSaveListener. Nothing happens if the origin is missing or the
	 * target is null.
	 */
	private void downloadImage(File originFile, File imageFile) {
		if ((originFile != null) && 
				(originFile.exists()) && 
				(imageFile != null)) {
			File dir = imageFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			imageLoader.displayImageWithListener(Uri.fromFile(originFile).toString(), 
					new ImageSaveListener(this, imageFile));
		}
	}
	
	@Override
	public void onBackPressed() {
		if (this.adapter != null) {
			PopupWindow popup = adapter.getPopupWindow();
			if ((popup != null) && (popup.isShowing())) {
				this.adapter.dismissPreview();
				return;
			}
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}


}
