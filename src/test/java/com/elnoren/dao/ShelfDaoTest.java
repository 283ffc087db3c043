/*
 * Robolectric tests of shelf storage through SqliteShelfDao, SqliteBookDao and the ShelfProvider
 * cursor. Each test starts from a fresh ShelfDatabase singleton and registers the provider. One
 * test mixes a shelf-add entry, ordered books and a classified book, then queries SHELF_BOOKS_URI
 * with selections and sort orders. The other follows one book through insert, download-state
 * updates, protocol update and delete, checking that shelf changes reach the book table too.
 */
package com.elnoren.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.elnoren.bookshelf.dao.ShelfProvider;
import com.elnoren.bookshelf.dao.ShelfUris;
import com.elnoren.document.Book;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf's books: what the shelf screen's cursor (ShelfProvider) and the DAOs store and find. */
@RunWith(RobolectricTestRunner.class)
public class ShelfDaoTest {

	private Application app;
	private SqliteShelfDao shelfDao;
	private SqliteBookDao bookDao;

	/**
	 * Nulls the static instance field by reflection so the DAOs created next open a new database;
	 * the other shelf tests clear the same field inline.
	 */
	static void resetDatabase() throws Exception {
		Field field = ShelfDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	static Book book(String ssid, String title, int bookType) {
		Book book = new Book();
		book.ssid = ssid;
		book.title = title;
		book.bookType = bookType;
		return book;
	}

	@Before
	public void setUp() throws Exception {
		resetDatabase();
		app = RuntimeEnvironment.getApplication();
		shelfDao = new SqliteShelfDao(app);
		bookDao = new SqliteBookDao(app);
		Robolectric.setupContentProvider(ShelfProvider.class, ShelfUris.AUTHORITY);
	}

	@Test
	public void shelfCursorFiltersByClassifyAndTitleInShelfOrder() {
		// Entry with ssid 1111, no title, bookType -1 and orderBy -1, stored through
		// insertShelfAddBook rather than insert.
		Book add = book("1111", null, -1);
		add.orderBy = -1;
		shelfDao.insertShelfAddBook(add);
		Book poems = book("10001", "唐诗三百首", 1);
		poems.orderBy = 2;
		shelfDao.insert(poems);
		shelfDao.insert(book("10002", "宋词选", 4));
		Book filed = book("10003", "唐诗鉴赏", 4);
		filed.classify = "c1";
		shelfDao.insert(filed);

		// Only 10003 has a classify, so three rows match. Sorting by orderBy descending puts 唐诗三百首
		// (orderBy 2) first and the orderBy -1 entry with bookType -1 last.
		Cursor c = app.getContentResolver().query(ShelfUris.SHELF_BOOKS_URI, null, "classify is null", null,
				"t_shelf.orderBy desc,t_shelf.updateTime desc");
		assertEquals(3, c.getCount());
		c.moveToFirst();
		assertEquals("唐诗三百首", SqliteBookDao.BOOK_INFO_MAPPER.map(c).title);
		c.moveToLast();
		assertEquals(-1, SqliteBookDao.BOOK_INFO_MAPPER.map(c).bookType);
		c.close();

		// The classify filter is gone here, so both titles containing 唐诗 match, 10003 included;
		// the untitled entry does not.
		c = app.getContentResolver().query(ShelfUris.SHELF_BOOKS_URI, null, "title like ?", new String[] { "%唐诗%" },
				"t_shelf.updateTime desc");
		assertEquals(2, c.getCount());
		c.close();
		// Counts three of the four rows inserted above.
		assertEquals(3, shelfDao.getAllshelfbooks().size());
	}

	@Test
	public void downloadStateProtocolAndDeleteReachTheBook() {
		Book book = book("10001", "唐诗三百首", 0);
		// A shelf insert also creates the book row, so the later insertIfNotExist of the same ssid
		// returns false.
		assertTrue(shelfDao.insert(book));
		assertTrue(bookDao.exist("10001"));
		assertFalse(bookDao.insertIfNotExist(book));

		assertTrue(shelfDao.updateCompletedFlag("10001", 2));
		assertEquals(2, shelfDao.get("10001", SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		// The one-argument form turns the flag from 2 back to 1.
		shelfDao.updateCompletedFlag("10001");
		assertEquals(1, shelfDao.get("10001", SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		assertTrue(shelfDao.updateBookProtocol("10001", "book://10001"));
		assertEquals("book://10001", bookDao.get("10001", SqliteBookDao.BOOK_INFO_MAPPER).bookProtocol);

		// Deleting from the shelf also removes the book row, and updating the flag of a missing
		// ssid returns false.
		assertTrue(shelfDao.delete("10001"));
		assertFalse(shelfDao.isExist("10001"));
		assertNull(bookDao.get("10001", SqliteBookDao.BOOK_INFO_MAPPER));
		assertFalse(shelfDao.updateCompletedFlag("10001", 1));
	}
}
