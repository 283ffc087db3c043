/*
 * Robolectric tests drive the library-contest screen and its poster screen against a local
 * StubServer that each test starts and stops. setUp fixes the device id and points the picture
 * cache into the app's cache directory. It sets up the image loader once and registers the image
 * service's binder, so the screens that bind to that service get the same ListServiceBinder the
 * tests read their "ranking" lists from. Tests click tabs and buttons, wait on those lists or on
 * the server's stored data, and then check started intents, dialogs, toasts and server records.
 * Tests that need a reader call logIn before building the screen, so the session and the saved
 * mode and uid already exist when the screen starts.
 */
package com.gartetor.ui;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.ApiUrls;
import com.gartetor.BaseApplication;
import com.gartetor.cache2.CacheManager;
import com.gartetor.school.LoginService;
import com.gartetor.school.SchoolDistrictActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/** The "most beautiful library" screen the home grid opens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class BestBeatifulLibActivityTest {

	/**
	 * A new server per test; tearDown stops it so the ports in StubServer.PORTS are free when the
	 * next test's setUp starts one again.
	 */
	private StubServer server;
	private Application app;
	/** The image service's lists, which the screens hand over by key. */
	private ListServiceBinder lists;

	@Before
	public void setUp() throws Exception {
		// A static field, so it is reset to the same value at the start of each test whatever an
		// earlier test left in it.
		BaseApplication.uniqueId = "robolectric-device";
		app = RuntimeEnvironment.getApplication();
		// where the screens keep the posters' pictures
		CacheManager.getInstance().setRootDirectory(new File(app.getCacheDir(), "cache"));
		// The image loader is a process-wide singleton that outlives a single test, so only the
		// first test in the JVM initialises it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		// setupService runs the service through its creation, and onBind(null) returns its binder;
		// the cast lets the test read the very lists the screens fill.
		lists = (ListServiceBinder) Robolectric.setupService(BestBeautifulLibImageService.class).onBind(null);
		// Without this registration, Robolectric would give the screens' bindService no binder for
		// this service.
		bind(BestBeautifulLibImageService.class, lists);
		bind(LoginService.class, Robolectric.setupService(LoginService.class).onBind(null));
	}

	private void bind(Class<?> service, IBinder binder) {
		// The intent and component are built from the same class the screens bind to, so the
		// screen's bind request is matched to the given binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
				new ComponentName(app, service), binder);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search for the first Button whose text equals the given text exactly, children
	 * taken in index order; it returns null when nothing matches, so a missing button ends the
	 * calling test with a NullPointerException.
	 */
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
		// setup() takes the activity through create, start and resume, so its views and tab
		// listeners exist before the clicks.
		BestBeatifulLibActivity activity = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		activity.findViewById(R.id.rbtnRank).performClick();
		// The null check comes first because the "ranking" key has no list until the service has
		// been filled; 3 is the number of posters the server returns.
		waitFor(new Condition() {
			public boolean done() {
				return lists.getItems("ranking") != null && lists.getItems("ranking").size() == 3;
			}
		});
		// the most praised poster first
		assertEquals("湖畔图书馆", lists.getItems("ranking").get(0).get("bestLibsInfo").getContent());

		// As a guest, Mine does not switch tabs: Rank stays checked, and a dialog asks whether to
		// log in instead.
		activity.findViewById(R.id.rbtnMine).performClick();
		assertTrue(((RadioButton) activity.findViewById(R.id.rbtnRank)).isChecked());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Pressing the button labelled with R.string.yes starts the school choice, which the next
		// started intent on the application shows.
		button(dialog.getWindow().getDecorView(), activity.getString(R.string.yes)).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(SchoolDistrictActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void thePagerAndTabsHaveAHeightAndHomeCloses() {
		UserPrefs.setMode(app, UserPrefs.MODE_LOGIN_REQUIRED);
		BestBeatifulLibActivity activity = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		// Without a layout pass Robolectric views keep height 0, so the height checks would fail
		// whatever the XML says.
		VideoTestSupport.layOut(activity);
		assertTrue(activity.findViewById(R.id.myContentContainer).getHeight() > 0);
		assertTrue(activity.findViewById(R.id.rbtnNew).getHeight() > 0);
		// the rules' icon opens the contest page
		assertTrue(activity.findViewById(R.id.ivAbout).getHeight() > 0);
		activity.findViewById(R.id.ivAbout).performClick();
		// getNextStartedActivity takes the next started intent off the queue, so each check reads
		// the intent its own click produced.
		assertEquals(WebAppViewerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnHome).performClick();
		assertTrue(activity.isFinishing());
	}

	/** The reader of LanXi, logged in: the session's cookie, and what the login screen saves. */
	private void logIn() {
		// The login URL is formatted with 36, school 3236, the user and the password;
		// assertNotNull stops the test here if the stub refuses the login, instead of failing
		// later on the screen.
		assertNotNull(HttpUtils.fetch(String.format(ApiUrls.userLoginUrl, 36, 3236, "lx0001", "888888")));
		UserPrefs.setMode(app, UserPrefs.MODE_LOGGED_IN);
		UserPrefs.setUid(app, "u4001");
	}

	@Test
	public void aVoteCountsOncePerReader() throws Exception {
		logIn();
		BestBeatifulLibActivity libs = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		libs.findViewById(R.id.rbtnRank).performClick();
		waitFor(new Condition() {
			public boolean done() {
				return lists.getItems("ranking") != null && lists.getItems("ranking").size() == 3;
			}
		});
		// as the ranking's first poster opens when tapped
		Intent intent = new Intent(app, BestBeautifulLibImageActivity.class).putExtra("position", 0).putExtra("from", "ranking");
		final BestBeautifulLibImageActivity images = Robolectric.buildActivity(BestBeautifulLibImageActivity.class, intent)
				.setup().get();
		// Runs the main-thread work the screen posted, so the praise count has been written before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		final TextView count = (TextView) images.findViewById(R.id.tvPraise);
		assertEquals("55", count.getText().toString());
		// The spinner pbPraise serves as the sign that the praise request has ended; the count
		// goes from 55 to 56 both on screen and in the server's poster with id "3".
		VideoTestSupport.tap(images.findViewById(R.id.ivPraise));
		waitFor(new Condition() {
			public boolean done() {
				return images.findViewById(R.id.pbPraise).getVisibility() != View.VISIBLE;
			}
		});
		assertEquals("56", count.getText().toString());
		assertEquals("56", server.data.find("poster", "id", "3").get("goodSize"));

		// A second praise by the same reader leaves 56 in both places, and the toast gives the
		// reason.
		VideoTestSupport.tap(images.findViewById(R.id.ivPraise));
		waitFor(new Condition() {
			public boolean done() {
				return images.findViewById(R.id.pbPraise).getVisibility() != View.VISIBLE;
			}
		});
		assertEquals("56", count.getText().toString());
		assertEquals("您已经赞过了", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals("56", server.data.find("poster", "id", "3").get("goodSize"));
	}

	@Test
	public void aPosterIsPublishedWithTheSession() throws Exception {
		logIn();
		BestBeatifulLibActivity activity = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		// my works' icon opens the winners' page
		activity.findViewById(R.id.rbtnMine).performClick();
		// Switching to Mine changes the content, so the views are laid out again before their
		// heights are checked.
		VideoTestSupport.layOut(activity);
		assertTrue(activity.findViewById(R.id.ivWinning).getHeight() > 0);
		activity.findViewById(R.id.ivWinning).performClick();
		assertEquals(WebAppViewerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.rbtnPublish).performClick();
		// Lets the publish tab's posted work run, so the form's views exist before they are filled
		// in.
		shadowOf(Looper.getMainLooper()).idle();
		// the form has its fields on screen
		VideoTestSupport.layOut(activity);
		assertTrue(activity.findViewById(R.id.ivUpLoad).getHeight() > 0 && activity.findViewById(R.id.etEmail).getHeight() > 0);
		((EditText) activity.findViewById(R.id.etName)).setText("孙七");
		((EditText) activity.findViewById(R.id.etSchool)).setText("兰溪市图书馆");
		((EditText) activity.findViewById(R.id.etTeleNo)).setText("13800000004");
		((EditText) activity.findViewById(R.id.etTalkLibs)).setText("江边的图书馆");
		// the picture chosen from the album
		File picture = new File(app.getFilesDir(), "library.jpg");
		// A three-byte file under filesDir gives the album result a real file URI to upload.
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		activity.findViewById(R.id.ivUpLoad).performClick();
		// The upload icon opens a popup whose album entry starts a picker; receiveResult answers
		// that started intent with RESULT_OK and the file's URI, as if the picture had been
		// chosen.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.viewAlbum).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		activity.findViewById(R.id.btnSubmit).performClick();
		// The poster's arrival on the server is awaited first, then the dialog's result text,
		// which is shown only after the reply.
		waitFor(new Condition() {
			public boolean done() {
				return server.data.find("poster", "content", "江边的图书馆") != null;
			}
		});
		final TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvResult);
		waitFor(new Condition() {
			public boolean done() {
				return result.isShown();
			}
		});
		// The server gives each poster a number, and the success message must quote that stored
		// number.
		String number = server.data.find("poster", "content", "江边的图书馆").get("number");
		assertEquals(activity.getString(R.string.msg_success, number), result.getText().toString());
		// its close button leaves an empty form for the next poster
		VideoTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivCancel2));
		// The form's text is read after the dialog closes, so the empty field shows the close
		// button's reset.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((EditText) activity.findViewById(R.id.etTalkLibs)).getText().toString());
	}
}
