/*
 * Drives the login screen in Robolectric against a local stub server. Each test stores a school
 * and area, resolves the login activity from the configured action, fills the form and presses
 * login, then waits until UserPrefs records a new mode before it checks the saved account, the
 * error dialog or the toast. setUp must reset the singletons, sync the schools and register the
 * activity with its filter before any test opens the screen. tearDown stops the server that setUp
 * started.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvoro.lanxi.LanXiLoginActivity;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.AppConfig;
import com.gartetor.R;
import com.gartetor.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The login screen as the app opens it (AppConfig.loginAction, LanXi's LoginActivity): the right password saves the
 * account, a wrong one shows the server's message, a dynamic-password school sends one on request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		SchoolTestSupport.resetSingletons();
		// Every test gets its own server, so the account, the wrong-password message and the sent
		// password all come from this stub.
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
		app = RuntimeEnvironment.getApplication();
		SchoolTestSupport.syncSchools(app);
		// LanXiGarteTorRoboApplication's setting, and the manifest entry that answers it
		AppConfig.loginAction = "com.belvoro.lanxi.LanXiLoginActivity";
		ComponentName component = new ComponentName(app, LanXiLoginActivity.class);
		// Robolectric's package manager does not know the activity by the action until the
		// component and a DEFAULT-category filter are added here, as a manifest entry would add
		// them; without this, resolveActivity in loginScreen returns null.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(AppConfig.loginAction);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What MenuFragment and the others do once a school is chosen. */
	private LoginActivity openLogin(int schoolId, int areaId) {
		// The controller's activity is a LanXiLoginActivity, which the tests use through its
		// LoginActivity type.
		return loginScreen(schoolId, areaId).get();
	}

	private ActivityController<LanXiLoginActivity> loginScreen(int schoolId, int areaId) {
		// School and area are written before the activity is built, so they are already stored
		// when setup runs its creation.
		UserPrefs.setSchoolId(app, schoolId);
		UserPrefs.setAreaId(app, areaId);
		Intent intent = new Intent();
		intent.setAction(AppConfig.loginAction);
		// Resolves the bare action the way the app's callers would; the two asserts fail the test
		// if the filter is missing or points at another class.
		ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
		assertNotNull(resolved);
		assertEquals(LanXiLoginActivity.class.getName(), resolved.activityInfo.name);
		// Making the intent explicit lets buildActivity start exactly the resolved class.
		intent.setClassName(app, resolved.activityInfo.name);
		return Robolectric.buildActivity(LanXiLoginActivity.class, intent).setup();
	}

	private void login(LoginActivity activity, String account, String password) throws Exception {
		((EditText) activity.findViewById(R.id.etAccount)).setText(account);
		((EditText) activity.findViewById(R.id.etPassword)).setText(password);
		// Minus one is a sentinel: the wait below ends only once the login result writes a real
		// mode, which the tests expect for a success (MODE_LOGGED_IN) and for a wrong password
		// (MODE_LOGIN_REQUIRED) alike.
		UserPrefs.setMode(app, -1);
		activity.findViewById(R.id.btnLogin).performClick();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			@Override
			public boolean done() {
				return UserPrefs.getMode(app) != -1;
			}
		});
	}

	/**
	 * Depth-first search for a TextView whose text equals the given string exactly; it returns
	 * false when no view in the tree matches.
	 */
	private static boolean showsText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void rightPasswordSavesTheAccount() throws Exception {
		LoginActivity activity = openLogin(1001, 274);
		assertEquals("返回", ((TextView) activity.findViewById(R.id.btnBack)).getText().toString());
		login(activity, "2012001", "123456");

		assertEquals(UserPrefs.MODE_LOGGED_IN, UserPrefs.getMode(app));
		assertEquals("2012001", UserPrefs.getUsername(app));
		assertEquals("123456", UserPrefs.getPassword(app));
		assertEquals(1001, UserPrefs.getSchoolId(app));
		// The uid and name can only come from the stub server's reply, not from the form.
		assertEquals("u1001", UserPrefs.getUid(app));
		assertEquals("张三", UserPrefs.getName(app));
		// A successful login closes the screen and hands RESULT_OK back to whoever opened it.
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** A stored school that the school list no longer holds: the plain login form shows. */
	@Test
	public void schoolNotInTheListShowsThePlainLogin() {
		// 9999 is not among the synced schools, so the screen falls back to the form with a
		// password field.
		LoginActivity activity = openLogin(9999, 274);
		assertNotNull(activity.findViewById(R.id.etPassword));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity activity = openLogin(1001, 274);
		login(activity, "2012001", "654321");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message is looked up anywhere in the dialog's view tree, not only in its title.
		assertTrue(showsText(dialog.getWindow().getDecorView(), "用户名或密码错误"));
		assertEquals(UserPrefs.MODE_LOGIN_REQUIRED, UserPrefs.getMode(app));
	}

	/** A login screen that the system closed (the phone turned) shows nothing of the next screen's login. */
	@Test
	public void closedLoginScreenShowsNothingOfALaterLogin() throws Exception {
		ActivityController<LanXiLoginActivity> closed = loginScreen(1001, 274);
		login(closed.get(), "2012001", "654321");
		// The first screen's wrong login has already shown a dialog. Destroying that screen and
		// then clearing the dialog record means a count of exactly 1 after the second login proves
		// the closed screen showed nothing more.
		closed.pause().stop().destroy();
		ShadowDialog.reset();
		login(openLogin(1001, 274), "2012001", "654321");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void randomPasswordIsSentAndLogsIn() throws Exception {
		LoginActivity activity = openLogin(1003, 12);
		assertEquals("返回", ((TextView) activity.findViewById(R.id.btnBack)).getText().toString());
		((EditText) activity.findViewById(R.id.etAccount)).setText("13800000003");
		activity.findViewById(R.id.btnGetPassword).performClick();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			@Override
			public boolean done() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		assertEquals("动态密码已发送至13800000003",
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// The stub keeps the last message for each phone number; stripping every non-digit leaves
		// only the password, so a text such as "code 4821" gives "4821".
		String sent = server.lastMessageTo("13800000003");
		assertNotNull(sent);

		login(activity, "13800000003", sent.replaceAll("\\D", ""));
		assertEquals(UserPrefs.MODE_LOGGED_IN, UserPrefs.getMode(app));
		assertEquals(1003, UserPrefs.getSchoolId(app));
	}
}
