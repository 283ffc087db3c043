package com.elnoren.bookshelf.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.BookShelfDelegate;
import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.R;
import com.elnoren.bookshelf.dao.ShelfProvider;
import com.elnoren.bookshelf.dao.ShelfUris;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.app.CoreEnvironment;
import com.elnoren.dao.ShelfDatabase;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi transfer opened from the shelf's add-book menu: a browser on the network uploads books into the shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class WifiTransferTest {

	/**
	 * The server listens on the address that connectWifi hands the device, so requests reach it
	 * over loopback.
	 */
	private static final String SERVER = "http://127.0.0.1:8021/";
	private Application app;
	private ActivityController<WifiSendActivity> transfer;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		Field field = ShelfDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		app = RuntimeEnvironment.getApplication();
		AppConstants.appDir = new File(app.getFilesDir(), "reader");
		CoreEnvironment.init();
		Robolectric.setupContentProvider(ShelfProvider.class, ShelfUris.AUTHORITY);
		BookShelfManager.getInstance().setAccountInfoProvider((BookShelfDelegate) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { BookShelfDelegate.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getReturnType() == boolean.class ? false
								: method.getReturnType() == int.class ? (Object) (-1) : null;
					}
				}));
	}

	@After
	public void tearDown() {
		// Destroying the transfer screen stops its server. Otherwise the port would still be taken
		// when the next test starts.
		if (transfer != null) {
			transfer.pause().stop().destroy();
		}
	}

	/** The phone is on the school's Wi-Fi with the address 127.0.0.1. */
	private void connectWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Android reports an SSID in double quotes, so the test stores it quoted too.
		shadowOf(info).setSSID("\"school\"");
		// This address must match SERVER, as the screen builds the shown server address from it.
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private WifiSendActivity openFromShelfMenu(ActivityController<BookShelf> shelf) {
		VideoTestSupport.tap(shelf.get().findViewById(R.id.ivAddBook));
		// The add button must be at least 48 pixels tall to stay easy to tap.
		assertTrue(shelf.get().findViewById(R.id.ivAddBook).getHeight() >= 48);
		// The add-book menu is a popup window, so its button is found through the popup's content
		// view.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnWifiSend).performClick();
		Intent intent = shadowOf(shelf.get()).getNextStartedActivity();
		transfer = Robolectric.buildActivity(WifiSendActivity.class, intent).setup();
		return transfer.get();
	}

	private static String upload(String fileName, String text) throws IOException {
		String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
		// A multipart body shaped like a browser form upload, with one file field named "file".
		byte[] body = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "book_upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// A fixed length sends a Content-Length header instead of chunked transfer encoding.
		c.setFixedLengthStreamingMode(body.length);
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		return read(c);
	}

	private static String read(HttpURLConnection c) throws IOException {
		// At status 400 and above, HttpURLConnection's getInputStream throws, so the body is read
		// from the error stream instead.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	private static HttpURLConnection get(String path) throws IOException {
		return (HttpURLConnection) new URL(SERVER + path).openConnection();
	}

	private static String text(WifiSendActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void uploadsFromABrowserLandOnTheShelf() throws Exception {
		connectWifi();
		ActivityController<BookShelf> shelf = Robolectric.buildActivity(BookShelf.class, new Intent().putExtra("title", "我的书架")).setup();
		WifiSendActivity activity = openFromShelfMenu(shelf);
		// Stopping the shelf lets restart later refresh its list with the uploaded books.
		shelf.pause().stop();
		assertEquals("http://127.0.0.1:8021", text(activity, R.id.tv_severAddress));

		// a fresh install: nothing has made the cache folder but the start; all uploads go over one kept-alive connection
		StringBuilder poem = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			poem.append("床前明月光，疑是地上霜。");
		}
		JSONObject first = new JSONObject(upload("静夜思.txt", poem.toString()));
		assertEquals("1", first.getString("result"));
		// A .exe upload is refused with result "0", and the refusal is counted as a failure in the
		// status line.
		assertEquals("0", new JSONObject(upload("setup.exe", "MZ")).getString("result"));
		assertEquals("1", new JSONObject(upload("春晓.txt", "春眠不觉晓，处处闻啼鸟。")).getString("result"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已传输2本, 失败1本", text(activity, R.id.tvSendState));

		SqliteShelfDao shelfDao = new SqliteShelfDao(app);
		Book book = shelfDao.get(first.getString("ssid"), SqliteShelfDao.BOOK_INFO_MAPPER);
		assertEquals("静夜思", book.title);
		// A .txt upload is stored as book type 4, and its title loses the extension.
		assertEquals(4, book.bookType);
		List<Book> books = shelfDao.getAllshelfbooks();
		assertEquals(2, books.size());

		transfer.pause().stop().destroy();
		transfer = null;
		try {
			get("book_list").getResponseCode();
			fail("the server must stop when the screen closes");
		} catch (IOException expected) {
		}
		shelf.restart().resume();
		// Two uploaded books plus the add-book entry.
		assertEquals(3, ((AdapterView<?>) shelf.get().findViewById(R.id.bookshelf)).getAdapter().getCount());
	}

	@Test
	public void pageAndBookListAnswerGetAndAMissingPathIsNotFound() throws Exception {
		connectWifi();
		openFromShelfMenu(Robolectric.buildActivity(BookShelf.class, new Intent()).setup());
		upload("春晓.txt", "春眠不觉晓");

		assertTrue(read(get("")).contains("book_upload"));
		JSONArray list = new JSONArray(read(get("book_list")));
		assertEquals(1, list.length());
		assertEquals("春晓.txt", list.getJSONObject(0).getString("bookName"));
		HttpURLConnection missing = get("nothing.html");
		// Only the status code is read, since getInputStream would throw on a 404.
		assertEquals(404, missing.getResponseCode());
	}

	@Test
	public void withoutWifiTheScreenSaysSoAndServesNothing() throws Exception {
		// Without connectWifi the device has no Wi-Fi, so the screen must not start a server.
		WifiSendActivity activity = openFromShelfMenu(Robolectric.buildActivity(BookShelf.class, new Intent()).setup());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接异常", text(activity, R.id.tv_severAddress));
		assertEquals("WIFI服务已关闭", text(activity, R.id.tv_wifi_open_state));
		try {
			get("").getResponseCode();
			fail("no server without Wi-Fi");
		} catch (IOException expected) {
		}
	}
}
