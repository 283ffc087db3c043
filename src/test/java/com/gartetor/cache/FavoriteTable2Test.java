/*
 * Checks the per-account favourites table through one favourite's lifetime: it is saved, read back
 * field by field, saved again under the same news id with a new title, and then deleted. Each step
 * asserts contains, count or getByNewsId, so the table must hold at most one row per news id.
 */
package com.gartetor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartetor.document.RssFavoriteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTable2Test {

	@Test
	public void favouriteIsAddedAndRemoved() {
		// getInstance is keyed by an account string, so the favourites here belong to that account
		// only.
		FavoriteTable2 favorites = FavoriteTable2.getInstance(RuntimeEnvironment.getApplication(), "reader@school.example");
		RssFavoriteInfo favorite = new RssFavoriteInfo();
		favorite.setNewsId("n-5");
		favorite.setTitle("暑期开放时间");
		favorite.setSiteId("site-101");
		favorite.setInsertTime(1714550400000L);
		assertTrue(favorites.save(favorite));
		assertTrue(favorites.contains("n-5"));
		assertEquals(1, favorites.count());

		RssFavoriteInfo saved = favorites.getAll().get(0);
		assertEquals("暑期开放时间", saved.getTitle());
		assertEquals("site-101", saved.getSiteId());
		assertEquals(1714550400000L, saved.getInsertTime());

		// The same object is saved a second time with only its title changed. The count must stay
		// at 1 and the title must be replaced, so save has to overwrite an existing news id rather
		// than add a second row.
		favorite.setTitle("暑期开放时间（更新）");
		assertTrue(favorites.save(favorite));
		assertEquals(1, favorites.count());
		assertEquals("暑期开放时间（更新）", favorites.getByNewsId("n-5").getTitle());

		// After deletion, contains and count must both agree that the row is gone.
		assertTrue(favorites.deleteByNewsId("n-5"));
		assertFalse(favorites.contains("n-5"));
		assertEquals(0, favorites.count());
	}
}
