package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.gartetor.BaseApplication;
import com.gartetor.school.LoginService;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The "most beautiful library" screen the home grid opens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class BestBeatifulLibActivityTest {
	interface Condition {
		boolean done();
	}

	private StubServer server;
	private Application app;
	/** The image service's lists, which the screens hand over by key. */
	private ListServiceBinder lists;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		app = RuntimeEnvironment.getApplication();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		lists = (ListServiceBinder) Robolectric.setupService(BestBeautifulLibImageService.class).onBind(null);
		bind(BestBeautifulLibImageService.class, lists);
		bind(LoginService.class, Robolectric.setupService(LoginService.class).onBind(null));
	}

	private void bind(Class<?> service, IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
				new ComponentName(app, service), binder);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheRankingAndSendsAGuestToLoginForMine() throws Exception {
		// a guest, as the start leaves one without a saved school and password
		UserPrefs.setMode(app, UserPrefs.MODE_LOGIN_REQUIRED);
		BestBeatifulLibActivity activity = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		activity.findViewById(R.id.rbtnRank).performClick();
		waitFor(new Condition() {
			public boolean done() {
				return lists.getItems("ranking") != null && lists.getItems("ranking").size() == 3;
			}
		});
		// the most praised poster first
		assertEquals("湖畔图书馆", lists.getItems("ranking").get(0).get("bestLibsInfo").getContent());

		activity.findViewById(R.id.rbtnMine).performClick();
		assertTrue(((RadioButton) activity.findViewById(R.id.rbtnRank)).isChecked());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		button(dialog.getWindow().getDecorView(), activity.getString(R.string.yes)).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(SchoolDistrictActivity.class.getName(), login.getComponent().getClassName());
	}
}
