/*
 * Checks that the district screen, given a preset device location, puts the located province and
 * its schools at the head of its city list and opens that province's school list. Singletons are
 * reset and a stub server started before each test. The school list is synced before the location
 * is set, so the screen has entries to match. tearDown clears the preset location so later tests
 * don't see it.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.R;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** The district screen locates the device (Baidu stand-in), lists the located province and its schools first, and opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocatedCityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		SchoolTestSupport.resetSingletons();
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
	}

	@After
	public void tearDown() {
		LocationClient.clearLocation();
		server.stop();
	}

	@Test
	public void locatedCityIsListedAndOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SchoolTestSupport.syncSchools(app);
		// Takes latitude, longitude and a place text; the test expects the synced province 浙江 to
		// head the located entries.
		LocationClient.setLocation(29.21, 119.46, "浙江省金华市兰溪市");

		final SchoolDistrictActivity district = Robolectric.buildActivity(SchoolDistrictActivity.class).setup().get();
		// The location arrives asynchronously, and cityLocated tells the test that the located
		// list is built.
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			@Override
			public boolean done() {
				return district.cityLocated;
			}
		});
		// There are three located entries: the province first and the school with id 3236 at index
		// 2. Index 1 is not checked here.
		assertEquals(3, district.locatedCities.size());
		assertEquals("浙江", district.locatedCities.get(0).getName());
		assertTrue(district.locatedCities.get(2) instanceof SchoolInfo);
		assertEquals(3236, district.locatedCities.get(2).getId());

		ListView cities = (ListView) district.findViewById(R.id.lvCity);
		// Row 1 is built from the adapter, and its tag must be a CityInfo for the click below to
		// open a city.
		View row = cities.getAdapter().getView(1, null, cities);
		assertTrue(row.getTag() instanceof CityInfo);
		cities.performItemClick(row, 1, 1);
		Intent intent = shadowOf(district).getNextStartedActivity();
		assertEquals(SelectSchoolActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("浙江", intent.getStringExtra("cityName"));
		// The city id passed on is the String hashCode of the province name, the same value the
		// sync stores as a school's city id.
		assertEquals("浙江".hashCode(), intent.getIntExtra("cityId", 0));
	}
}
