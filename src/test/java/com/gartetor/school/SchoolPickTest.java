/*
 * Walks the school-picking path against a stub server with a synced school list: the district
 * screen's city list, then the city's school list, then the login screen for the chosen school.
 * Each next screen is built from the intent the previous one started, read from the shadow, so the
 * extras are checked as the app passes them. The second test covers voice search: the speech
 * screen's result is fed back into the school screen, which fills in its keyword and runs the
 * search. tearDown clears the spoken text so the recognizer starts empty in the next test.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.LoginActivity;
import com.gartetor.ui.SpeechActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

/** The district screen's city list opens the city's schools; picking one opens the login screen for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolPickTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		SchoolTestSupport.resetSingletons();
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
	}

	@After
	public void tearDown() {
		SpeechRecognizer.setSpokenText(null);
		server.stop();
	}

	@Test
	public void cityThenSchoolReachesLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SchoolTestSupport.syncSchools(app);

		SchoolDistrictActivity district = Robolectric.buildActivity(SchoolDistrictActivity.class).setup().get();
		// a keyword searches the schools; its clear icon empties it
		TextView keyword = (TextView) district.findViewById(R.id.etKeyword);
		keyword.setText("京华");
		// The clear icon must empty the field before the city rows are scanned below.
		VideoTestSupport.tap(district.findViewById(R.id.ivDelete));
		assertEquals("", keyword.getText().toString());
		ListView cities = (ListView) district.findViewById(R.id.lvCity);
		int position = -1;
		View row = null;
		// Scans the adapter rows for the 北京 city entry and stops at the first match, keeping the
		// adapter index that the click needs.
		for (int i = 0; i < cities.getAdapter().getCount() && row == null; i++) {
			View view = cities.getAdapter().getView(i, null, cities);
			if (view.getTag() instanceof CityInfo && "北京".equals(((CityInfo) view.getTag()).getName())) {
				position = i;
				row = view;
			}
		}
		assertTrue("北京 is listed", row != null);
		// performItemClick takes the row view, its position and an id; here the position also
		// serves as the id.
		cities.performItemClick(row, position, position);

		Intent schoolsIntent = shadowOf(district).getNextStartedActivity();
		assertEquals(SelectSchoolActivity.class.getName(), schoolsIntent.getComponent().getClassName());
		assertEquals("北京", schoolsIntent.getStringExtra("cityName"));

		final SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, schoolsIntent).setup().get();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			@Override
			public boolean done() {
				// School rows load asynchronously, so a non-zero count means they have arrived.
				return select.schoolAdapter.getCount() > 0;
			}
		});
		List<NamedInfo> items = select.schoolAdapter.getInfos();
		assertEquals("京华大学", items.get(0).getName());
		assertTrue("a union of schools is one entry", items.get(1) instanceof AreaInfo);
		ListView schools = (ListView) select.findViewById(R.id.lvSchool);
		// The position is offset past any header views, so the click lands on the first school
		// entry, 京华大学.
		schools.performItemClick(null, schools.getHeaderViewsCount(), 0);

		Intent loginIntent = shadowOf(select).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		SchoolInfo school = loginIntent.getParcelableExtra("schoolInfo");
		assertEquals(1001, school.getId());
		AreaInfo area = loginIntent.getParcelableExtra("areaInfo");
		assertEquals(274, area.getId());
		// Choosing a school also stores its id before the login screen opens.
		assertEquals(1001, UserPrefs.getSchoolId(app));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		assertEquals("京华大学", ((TextView) login.findViewById(R.id.tvSchoolName)).getText().toString());
		// The account hint is the text this school's login screen shows; it is checked as shown.
		assertEquals("借书证号", ((TextView) login.findViewById(R.id.etAccount)).getHint().toString());
	}

	@Test
	public void speechFillsTheSchoolSearch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SchoolTestSupport.syncSchools(app);
		// 北京's schools, as the district screen opens them
		Intent schoolsIntent = new Intent(app, SelectSchoolActivity.class)
				.putExtra("cityId", CityDao.getInstance(app).getIdByUuid(101)).putExtra("cityName", "北京");
		final SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, schoolsIntent).setup().get();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			@Override
			public boolean done() {
				return select.schoolAdapter.getCount() > 0;
			}
		});
		VideoTestSupport.tap(select.findViewById(R.id.ivSpeech));
		Intent speechIntent = shadowOf(select).getNextStartedActivity();
		assertEquals(SpeechActivity.class.getName(), speechIntent.getComponent().getClassName());

		// the first try hears nothing; the reader speaks again
		final SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, speechIntent).setup().get();
		// Two seconds of looper time let the first listen end with no recognized text, which
		// leaves the not-recognized hint.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("未识别出您的语音。", ((TextView) speech.findViewById(R.id.tvContent)).getHint().toString());
		// Set before the tap, so the next listen returns this text.
		SpeechRecognizer.setSpokenText("京华");
		VideoTestSupport.tap(speech.findViewById(R.id.btnStartSpeech));
		// the listening circle shrinks away on its own threads, then the panel fades out over frames, before the screen closes
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			@Override
			public boolean done() {
				// Each poll advances the looper by 50 ms so the animation frames run, then checks
				// whether the screen is closing.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return speech.isFinishing();
			}
		});
		// The two activities were built separately, so the speech screen's result code and intent
		// are handed to the school screen by hand.
		shadowOf(select).receiveResult(speechIntent, shadowOf(speech).getResultCode(), shadowOf(speech).getResultIntent());

		assertEquals("京华", ((TextView) select.findViewById(R.id.etKeyword)).getText().toString());
		ListView results = (ListView) select.findViewById(R.id.searchList);
		assertEquals(View.VISIBLE, results.getVisibility());
		// The search list must hold exactly one match for the spoken keyword.
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("京华大学", ((NamedInfo) results.getAdapter().getItem(0)).getName());
	}
}
