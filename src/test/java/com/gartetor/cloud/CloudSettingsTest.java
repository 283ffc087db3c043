/*
 * Checks the settings table that keeps one cloud folder per owner. A row is inserted open, updated
 * to closed, and read back by owner. Looking up an owner with no row gives null.
 */
package com.gartetor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartetor.cloud.cache.DatabaseManager;
import com.gartetor.cloud.cache.SettingsDao;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud disk's per-user setting (its folder and whether it is open) in cloud.db. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {

	/** The singletons would keep an earlier test's database. */
	@Before
	public void resetSingletons() throws Exception {
		// Both singletons are cleared, so getInstance below opens a fresh database for this test.
		for (Class<?> c : new Class<?>[] { DatabaseManager.class, SettingsDao.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Test
	public void ownersFolderIsStoredThenClosed() {
		SettingsDao dao = SettingsDao.getInstance(RuntimeEnvironment.getApplication());
		// The test starts from an empty table, so no row exists for reader1 yet.
		assertNull(dao.getByOwner("reader1"));
		CloudFile file = new CloudFile();
		file.setId("f-1");
		file.setName("我的云盘");
		file.setOwner("reader1");
		file.setOpen(true);
		assertTrue(dao.insert(file));

		// update must locate the same owner's row and store the new open flag; getByOwner then
		// returns the updated value.
		file.setOpen(false);
		assertTrue(dao.update(file));
		CloudFile stored = dao.getByOwner("reader1");
		assertEquals("我的云盘", stored.getName());
		assertFalse(stored.isOpen());
		assertNull(dao.getByOwner("reader2"));
	}
}
