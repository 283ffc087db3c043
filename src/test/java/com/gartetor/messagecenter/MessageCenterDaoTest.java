/*
 * Stores message categories for two units and checks that lookups and deletion work per unit.
 * Units 7 and 8 share the table, and deleting unit 7 must leave unit 8's category alone.
 */
package com.gartetor.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterDaoTest {

	/**
	 * The helper passes the unit id through setOrder. The dao's per-unit queries below then match
	 * on that value.
	 */
	private static MessageMenu menu(int id, String name, int unitId) {
		MessageMenu menu = new MessageMenu();
		menu.setId(id);
		menu.setName(name);
		menu.setNeedLogin(1);
		menu.setOrder(unitId);
		return menu;
	}

	@Test
	public void categoriesAreStoredPerUnitAndDeletedWithIt() {
		MessageCenterDao dao = new MessageCenterDao(RuntimeEnvironment.getApplication());
		dao.insertCategory(menu(1, "notices", 7));
		dao.insertCategory(menu(2, "returns", 7));
		dao.insertCategory(menu(3, "events", 8));

		List<MessageMenu> unit7 = dao.getCategories(7);
		assertEquals(2, unit7.size());
		// getCategory takes both the id and the unit: category 3 exists, but under unit 8, so the
		// lookup in unit 7 gives null.
		assertEquals("returns", dao.getCategory(2, 7).getName());
		assertNull(dao.getCategory(3, 7));

		// deleteCategoriesByUnit returns the number of rows removed, 2 for unit 7.
		assertEquals(2, dao.deleteCategoriesByUnit(7));
		assertEquals(0, dao.getCategories(7).size());
		assertEquals(1, dao.getCategories(8).size());
	}
}
