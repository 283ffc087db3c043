/*
 * Runs the best-libraries poster screens against a StubServer started on loopback before each
 * test. setUp fixes the device id, points CacheManager at the app's cache directory, initialises
 * the shared ImageLoader and registers BestBeautifulLibImageService, so that a bindService for
 * that component receives its binder. One test hosts the ranking fragment and waits for its static
 * list to fill. The other uploads a poster with FeedbackUploadTask under a shared session cookie.
 * It then checks that MyLibsFragment lists the poster, and that tapping delete and confirming
 * empties the list and passes progress 0 to the callback.
 */
package com.gartetor.bestlibs;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieManager;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.ApiUrls;
import com.gartetor.BaseApplication;
import com.gartetor.cache2.CacheManager;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.BestLibsUploadParam;
import com.gartetor.logic.FeedbackUploadTask;
import com.gartetor.ui.BestBeautifulLibImageService;
import com.gartetor.util.HttpUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BestLibsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A static field, set before the server and the screens are started.
		BaseApplication.uniqueId = "robolectric-device";
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
		// the image service the screens bind (Robolectric hands out the binder of a started service)
		Application app = RuntimeEnvironment.getApplication();
		// where the screens keep the posters' pictures
		CacheManager.getInstance().setRootDirectory(new File(app.getCacheDir(), "cache"));
		// ImageLoader is a process-wide singleton, so it is initialised only when no earlier test
		// has already done so.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		// setupService creates the service and runs its start-up; its onBind binder is then
		// registered for the component name, so the fragments' bind connects to this instance.
		BestBeautifulLibImageService service = Robolectric.setupService(BestBeautifulLibImageService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BestBeautifulLibImageService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * executePendingTransactions runs the add right away, so the fragment's views exist when show
	 * returns rather than after a later looper pass.
	 */
	static FragmentActivity show(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	@Test
	public void rankingShowsTheMostPraisedPostersFirst() throws Exception {
		final BestLibsRankingFragment fragment = BestLibsRankingFragment.newInstance();
		show(fragment);
		// libsList is static, so the condition reads it through the class. The fragment fills it
		// from a background load that is posted to the main looper, which waitFor keeps idling.
		waitFor(new Condition() {
			public boolean done() {
				return BestLibsRankingFragment.libsList.size() > 0;
			}
		});
		assertEquals(3, fragment.adapter.getCount());
		assertEquals("湖畔图书馆", BestLibsRankingFragment.libsList.get(0).get("bestLibsInfo").getContent());
		// 1/3 means the first of the three entries is shown.
		assertEquals("1/3", fragment.progressText.getText().toString());
	}

	@Test
	public void uploadedPosterIsListedUnderMineAndDeleted() throws Exception {
		// one session, as after the login: the web view's cookie (upload) and the HTTP client's (lists)
		CookieManager.getInstance().setCookie(ApiUrls.uploadPosterUrl, "JSESSIONID=s1");
		// cookieStore is a private static field of HttpUtils, so it is reached through reflection
		// and get(null). The cookie's domain is mcHost and its path is /, so the HTTP client sends
		// it with the list requests to that host.
		Field store = HttpUtils.class.getDeclaredField("cookieStore");
		store.setAccessible(true);
		BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "s1");
		cookie.setDomain(ApiUrls.mcHost);
		cookie.setPath("/");
		((BasicCookieStore) store.get(null)).addCookie(cookie);

		File image = File.createTempFile("poster", ".jpg");
		FileOutputStream out = new FileOutputStream(image);
		// The file only has to exist for its path to be uploaded, so three bytes are enough.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		BestLibsUploadParam param = new BestLibsUploadParam();
		param.setFile(image.getPath());
		param.setContent("我们的图书馆");
		param.setDisplayName("张三");
		param.setPhone("13900000000");
		param.setDepartment("京华大学");
		// The one-element array lets the anonymous listener pass the result out. String.valueOf
		// turns a null result into "null", so any completion, even a failed one, ends the wait.
		final String[] reply = new String[1];
		FeedbackUploadTask upload = new FeedbackUploadTask();
		upload.setListener(new EmptyTaskListener() {
			@Override
			public void onPostExecute(Object result) {
				reply[0] = String.valueOf(result);
			}
		});
		upload.execute(param);
		waitFor(new Condition() {
			public boolean done() {
				return reply[0] != null;
			}
		});

		final MyLibsFragment fragment = MyLibsFragment.newInstance();
		// It starts at -1, so the final assertion of 0 proves that onProgress was actually called
		// with 0.
		final int[] rankingChanged = { -1 };
		fragment.setCallback(new UploadListener() {
			public void onReset() {
			}

			public void onProgress(int progress) {
				rankingChanged[0] = progress;
			}

			public void onComplete() {
			}
		});
		show(fragment);
		waitFor(new Condition() {
			public boolean done() {
				return fragment.items.size() > 0;
			}
		});
		assertEquals(1, fragment.items.size());
		assertEquals("我们的图书馆", fragment.items.get(0).get("bestLibsInfo").getContent());
		assertEquals(0, fragment.items.get(0).get("bestLibsInfo").getCheckMsg());

		// the poster's delete icon asks first, 是 deletes it
		VideoTestSupport.layOut(fragment.getActivity());
		VideoTestSupport.tap(fragment.listView.getChildAt(0).findViewById(R.id.ivDelete));
		// Tapping the delete icon opens a confirmation dialog; its positive button is pressed
		// through the same touch path, not through performClick.
		VideoTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(new Condition() {
			public boolean done() {
				return fragment.items.isEmpty();
			}
		});
		assertTrue(fragment.noInfoView.isShown());
		// a deleted poster among the first 15 makes the ranking reload
		assertEquals(0, rankingChanged[0]);
	}
}
