package com.gartetor.messagecenter;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.AppConfig;
import com.gartetor.BaseApplication;
import com.gartetor.GarteTorApplication;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.LoginActivity;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.WebAppViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/** MessageCenterActivity: the server's categories as tabs, a MessageListFragment each, refresh and load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarteTorApplication.class)
public class MessageCenterTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// These statics outlive a single test, so each test sets them again.
		BaseApplication.uniqueId = "robolectric-device";
		AppConfig.loginAction = null;
		AppConfig.schoolDistrictAction = null;
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
		// The categories are fetched for school 3236; the count is checked against this school
		// below.
		UserPrefs.setSchoolId(RuntimeEnvironment.getApplication(), 3236);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waits until the pager has one page for each of the server's three categories.
	 */
	private MessageCenterActivity open() throws Exception {
		final MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		waitFor(new Condition() {
			public boolean done() {
				return activity.viewPager.getAdapter() != null && activity.viewPager.getAdapter().getCount() == 3;
			}
		});
		return activity;
	}

	/** A finger taps the tab: it turns to its page, and its label stands out from the others'. */
	private MessageListFragment tab(MessageCenterActivity activity, int position) {
		VideoTestSupport.tap(activity.indicatorViews.get(position));
		assertEquals(position, activity.viewPager.getCurrentItem());
		for (int i = 0; i < activity.indicatorTexts.size(); i++) {
			if (i != position) {
				assertNotEquals(activity.indicatorTexts.get(i).getCurrentTextColor(),
						activity.indicatorTexts.get(position).getCurrentTextColor());
			}
		}
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// Tabs are matched to category ids 1, 2, 3 in tab order.
			if (fragment instanceof MessageListFragment && ((MessageListFragment) fragment).category.getId() == position + 1) {
				return (MessageListFragment) fragment;
			}
		}
		throw new AssertionError("no tab " + position);
	}

	@Test
	public void listsCategoriesMessagesAndTheNextPageAndReadingLowersTheCount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserPrefs.setMode(app, UserPrefs.MODE_LOGGED_IN);
		// the home screen's menu asks the server for the unread count when it shows
		Thread.setDefaultUncaughtExceptionHandler(null);
		VideoTestSupport.connectLoginService(app);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		final SharedPreferences setting = app.getSharedPreferences("gartetor", Context.MODE_PRIVATE);
		// This timestamp is written once the unread count has loaded; only then is the count read
		// as the baseline.
		waitFor(new Condition() {
			public boolean done() {
				return setting.getLong("last_load_message_center_unread_msg_count_time", 0) != 0;
			}
		});
		int unread = UserPrefs.getUnreadMessageCount(app);

		MessageCenterActivity activity = open();
		assertEquals("系统通知", activity.indicatorTexts.get(0).getText().toString());
		assertEquals("我的借阅", activity.indicatorTexts.get(2).getText().toString());
		assertEquals(3, new MessageCenterDao(activity).getCategories(3236).size());

		final MessageListFragment notices = tab(activity, 0);
		waitFor(new Condition() {
			public boolean done() {
				// The first page holds 20 messages; load-more adds the 21st.
				return notices.messages != null && notices.messages.size() == 20;
			}
		});
		assertEquals("新书上架：红楼梦", notices.messages.get(0).getTitle());

		notices.listView.startLoadMore();
		waitFor(new Condition() {
			public boolean done() {
				return notices.messages.size() == 21;
			}
		});

		final MessageListFragment library = tab(activity, 1);
		waitFor(new Condition() {
			public boolean done() {
				return library.messages != null && library.messages.size() == 6;
			}
		});
		int at = 0;
		// Message 103 is found by id because its place in the list is not fixed; if it is missing
		// the loop runs past the end.
		while (library.messages.get(at).getId() != 103) {
			at++;
		}
		// The list position is one more than the message index, since the list counts one row
		// before the messages.
		library.listView.performItemClick(null, at + 1, at);
		waitFor(new Condition() {
			public boolean done() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebAppViewerActivity.class.getName(), opened.getComponent().getClassName());

		// back on the home screen, the menu asks again: one message fewer
		home.pause().resume();
		waitFor(new Condition() {
			public boolean done() {
				// The flag defaults to true, so a missing key keeps the wait going until the menu
				// clears it.
				return !setting.getBoolean("message_center_read_state_changed", true);
			}
		});
		assertEquals(unread - 1, UserPrefs.getUnreadMessageCount(app));
	}

	@Test
	public void aCategoryNeedingLoginSendsAGuestToLogin() throws Exception {
		// A guest, so the third category, which needs login, shows the login prompt instead of
		// messages.
		UserPrefs.setMode(RuntimeEnvironment.getApplication(), UserPrefs.MODE_LOGIN_REQUIRED);
		MessageCenterActivity activity = open();
		MessageListFragment loans = tab(activity, 2);
		View unlogin = loans.getView().findViewById(com.belvoro.R.id.unloginView);
		assertEquals(View.VISIBLE, unlogin.getVisibility());
		loans.getView().findViewById(com.belvoro.R.id.btnLogin).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
	}
}
