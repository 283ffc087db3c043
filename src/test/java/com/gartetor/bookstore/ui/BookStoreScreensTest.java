/*
 * Opens BookStoreActivity against a StubServer and idles the main looper for up to 20 seconds
 * until the list adapter has rows, since the recommendations load off the main thread. It then
 * checks the title and the four items, clicks the first row and feeds the recorded Intent to
 * OpdsBookDetailActivity, which must show the book's title and author.
 */
package com.gartetor.bookstore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The store lists the server's recommendations; a book opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreScreensTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void storeListsRecommendedBooksAndOpensDetail() throws Exception {
		BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
		ListView list = (ListView) store.findViewById(R.id.lvBooks);
		long end = System.currentTimeMillis() + 20000;
		while (list.getAdapter().getCount() == 0) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("为您推荐", ((TextView) store.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(4, list.getAdapter().getCount());
		// The adapter's items are the book titles themselves.
		assertEquals("红楼梦", list.getAdapter().getItem(0));

		// performItemClick with a null view runs the list's item listener for row 0 without a
		// touch. The started Intent is only recorded, so the detail screen is built from it by
		// hand.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(store).getNextStartedActivity();
		OpdsBookDetailActivity detail = Robolectric.buildActivity(OpdsBookDetailActivity.class, intent).setup().get();
		assertEquals("红楼梦", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("曹雪芹", ((TextView) detail.findViewById(R.id.tvAuthor)).getText().toString());
	}
}
