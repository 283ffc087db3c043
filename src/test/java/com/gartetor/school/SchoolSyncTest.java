/*
 * Checks what a school-list sync leaves in the local database, and how saving an area under an
 * existing id behaves. The first test runs the sync against the stub server. It then reads
 * schools, areas and provinces back through their DAOs and checks the stored version. The second
 * test writes two areas directly, without the server, to show that a later copy carrying a uuid
 * updates the stored host.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.StubServer;

/** SchoolManager.refresh: version check, then the areas, cities and schools of the server saved in the school database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolSyncTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		SchoolTestSupport.resetSingletons();
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void schoolListIsSyncedIntoTheDatabase() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SchoolTestSupport.syncSchools(app);

		List<SchoolInfo> schools = SchoolDao.getInstance(app).getAllSchools();
		// Six stored schools after the sync; school 1004's deletion on the server is applied
		// locally.
		assertEquals(6, schools.size());
		SchoolInfo lanxi = SchoolDao.getInstance(app).getSchool(3236);
		assertEquals("兰溪市图书馆", lanxi.getName());
		assertEquals(36, lanxi.getAreaId());
		assertEquals("读者证号", lanxi.getUsernameNote());
		// City ids are the String hashCode of the province name, so the tests compute them the
		// same way.
		assertEquals("浙江".hashCode(), lanxi.getCityId());
		assertNull("deleted on the server", SchoolDao.getInstance(app).getSchool(1004));

		AreaInfo area = AreaDao.getInstance(app).getAreaById(36);
		assertEquals("兰溪", area.getName());
		assertEquals("mc.m.portal.example", area.getMcHost());

		// There are four level-1 entries, the provinces, with 北京 first.
		List<CityInfo> provinces = CityDao.getInstance(app).getCitiesByLevel(1);
		assertEquals(4, provinces.size());
		assertEquals("北京", provinces.get(0).getName());
		assertNotNull(SchoolDao.getInstance(app).getSchoolsByCity("北京".hashCode()));
		assertEquals(2, SchoolDao.getInstance(app).getSchoolsByCity("北京".hashCode()).size());
		// The version the sync records is stored and compared as a string.
		assertEquals("4", UserPrefs.getVersion(app));
	}

	/** The launcher saves the library's own area, with no uuid; a later sync's copy, with the server's uuid, updates it. */
	@Test
	public void seededAreaTakesTheServersHosts() {
		AreaDao areas = AreaDao.getInstance(RuntimeEnvironment.getApplication());
		// The first save carries no uuid, like the copy the launcher seeds.
		areas.saveArea(new AreaInfo(36, "/logo.png", "兰溪", "m.example", "book.example", "eng.example",
				"jour.example", "np.example", "qw.example", "mc.example"));
		AreaInfo fromServer = new AreaInfo(36, "/logo.png", "兰溪", "m.example", "book.example", "eng.example",
				"jour.example", "np.example", "qw.example", "mc.m.portal.example");
		fromServer.setUuid(36);
		// The second save has the same id 36, uuid 36 and a different mc host, and the stored row
		// must take the new host.
		areas.saveArea(fromServer);
		assertEquals("mc.m.portal.example", areas.getAreaById(36).getMcHost());
	}
}
