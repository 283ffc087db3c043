/*
 * Robolectric tests of LoginInfoActivity, the account screen, with a reader already logged in.
 * setUp starts a StubServer, logs in over HTTP and fills UserPrefs with the matching account
 * fields, so the screen opens in logged-in mode. Each test drives the screen, then runs the main
 * looper and sleeps in a loop until an asynchronous outcome shows. The outcomes are a saved
 * profile edit, a toast after an avatar upload, and the removal of the session cookie on logout.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.ApiUrls;
import com.gartetor.BaseApplication;
import com.gartetor.cache2.CacheManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

/** The account screen of a logged-in reader (2012001 of school 1001, signed in to the server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInfoTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		app = RuntimeEnvironment.getApplication();
		BaseApplication.uniqueId = "robolectric-device";
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		// The login request runs before any screen is built. logoutClearsTheAccount expects it to
		// have left a JSESSIONID cookie for the upload URL in the cookie manager.
		HttpUtils.fetch(String.format(ApiUrls.userLoginUrl, 274, 1001, "2012001", "123456"));
		UserPrefs.saveCredentials(app, "2012001", "123456");
		UserPrefs.setSchoolId(app, 1001);
		UserPrefs.setAreaId(app, 274);
		UserPrefs.setUid(app, "u1001");
		// Logged-in mode plus the saved fields is the state the screen opens in; logout is
		// expected to replace it with MODE_LOGIN_REQUIRED.
		UserPrefs.setMode(app, UserPrefs.MODE_LOGGED_IN);
		UserPrefs.setName(app, "张三");
		UserPrefs.setPhone(app, 13800000001L);
		UserPrefs.setEmail(app, "zhangsan@jinghua.example");
		UserPrefs.setSchool(app, "计算机学院");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each info row holds a text box with the id editInfo, so the row's id is enough to reach its
	 * box.
	 */
	private static EditText field(LoginInfoActivity activity, int item) {
		return (EditText) activity.findViewById(item).findViewById(R.id.editInfo);
	}

	@Test
	public void profileChangeIsSavedAndShown() throws Exception {
		LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class).setup().get();
		// The edit button is clicked before any field is changed and submitted.
		activity.findViewById(R.id.btnEdit).performClick();
		field(activity, R.id.infoName).setText("张小三");
		field(activity, R.id.infoEmail).setText("zxs@jinghua.edu");
		activity.findViewById(R.id.btnUserSubmit).performClick();
		long end = System.currentTimeMillis() + 20000;
		// The email in UserPrefs changes only after the submit's round trip, so it marks the end
		// of the save. The deadline is twenty seconds.
		while (!"zxs@jinghua.edu".equals(UserPrefs.getEmail(app))) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle runs the tasks posted after the preference was written, before the fields
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("张小三", UserPrefs.getName(app));
		// The display name and the email must both reach the server's user row, not just the local
		// preferences.
		assertEquals("张小三", server.data.find("user", "username", "2012001").get("displayname"));
		assertEquals("zxs@jinghua.edu", server.data.find("user", "username", "2012001").get("email"));
		assertEquals("张小三", field(activity, R.id.infoName).getText().toString());
		assertEquals(app.getString(R.string.account_info), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void avatarUploadIsAcceptedWithTheSession() throws Exception {
		LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class).setup().get();
		// the avatar, a square before the reader has one, offers the album
		View avatar = activity.findViewById(R.id.ivAvatar);
		VideoTestSupport.tap(avatar);
		assertEquals(avatar.getWidth(), avatar.getHeight());
		// its choices lie on a ground of their own, not over the account screen
		assertTrue(activity.avatarPopupWindow.getContentView().getBackground() != null);
		VideoTestSupport.tap(activity.avatarPopupWindow.getContentView().findViewById(R.id.tvChooseLocalImage));
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
		// The result is handled with external storage mounted and the cache root under the app's
		// cache folder; both are set only after the pick is requested.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CacheManager.getInstance().setRootDirectory(new File(app.getCacheDir(), "cache"));
		File image = new File(app.getCacheDir(), "avatar.png");
		// A 16 × 16 RGB PNG is written and its bytes are kept, so the server's copy can be
		// compared byte for byte.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", image);
		byte[] sent = Files.readAllBytes(image.toPath());
		// what ImagePreviewActivity hands back when the cropped image is confirmed
		activity.onActivityResult(65284, Activity.RESULT_OK, new Intent("fromGallery", Uri.fromFile(image)));
		long end = System.currentTimeMillis() + 20000;
		// Any toast ends the wait; the next line then checks that it is the success message.
		while (ShadowToast.getTextOfLatestToast() == null) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(app.getString(R.string.upload_photo_success), ShadowToast.getTextOfLatestToast());
		// The avatar URL saved in UserPrefs must serve exactly the uploaded bytes, so the file
		// reached the server intact.
		assertArrayEquals(sent, HttpUtils.getBytes(UserPrefs.getUserAvatar(app)));
		// the cache's image folder is shared by the tests that follow
		new File(UserPrefs.getAvatarFilePath(app)).delete();
		new File(UserPrefs.getMiniAvatarFilePath(app)).delete();
	}

	@Test
	public void logoutClearsTheAccount() throws Exception {
		LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class).setup().get();
		// Checking the cookie first shows a session existed before the logout.
		assertTrue(CookieManager.getInstance().getCookie(ApiUrls.uploadHeadPicUrl).startsWith("JSESSIONID="));
		activity.findViewById(R.id.btnLogout).performClick();
		long end = System.currentTimeMillis() + 20000;
		// The cookie can disappear after the click has returned, so the test polls until the
		// lookup returns null.
		while (CookieManager.getInstance().getCookie(ApiUrls.uploadHeadPicUrl) != null) {
			if (System.currentTimeMillis() > end) {
				fail("the session outlived the logout");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		// The account falls back to the guest name with an empty uid.
		assertEquals("guest", UserPrefs.getUsername(app));
		assertEquals("", UserPrefs.getUid(app));
		assertEquals(UserPrefs.MODE_LOGIN_REQUIRED, UserPrefs.getMode(app));
		assertTrue(activity.isFinishing());
	}
}
