/*
 * Robolectric tests of the BookShelf activity over a real ShelfDatabase. Each test resets the
 * database singleton, points the app directory at the test files dir, registers ShelfProvider and
 * installs a logged-out account delegate. It then seeds two books a few milliseconds apart. The
 * tests open the screen with a title extra and check the grid's contents, then walk its edit mode:
 * long press, marking books, cancelling, and the confirmed delete that removes the book from both
 * the database and the adapter.
 */
package com.elnoren.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;

import com.elnoren.bookshelf.dao.ShelfProvider;
import com.elnoren.bookshelf.dao.ShelfUris;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.app.CoreEnvironment;
import com.elnoren.dao.ShelfDatabase;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bookshelf screen as SubscriptionFragment opens it: the shelf's books, and deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class BookShelfTest {

	/**
	 * Seeds the shelf in setUp and, after a delete, is queried directly to check what the screen
	 * removed from storage.
	 */
	private SqliteShelfDao shelfDao;

	@Before
	public void setUp() throws Exception {
		// Fixed before CoreEnvironment.init so the environment starts from the same device id on
		// every run.
		BaseApplication.uniqueId = "robolectric-device";
		// Clears the static database singleton so the next access builds a new one for this test's
		// application instead of reusing one opened for an earlier test.
		Field field = ShelfDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		AppConstants.appDir = new File(app.getFilesDir(), "reader");
		CoreEnvironment.init();
		// Registering the provider under ShelfUris.AUTHORITY lets the shelf screen's content
		// resolver queries reach ShelfProvider.
		Robolectric.setupContentProvider(ShelfProvider.class, ShelfUris.AUTHORITY);
		// the host application's account side (AccountInfoProvider in the app): nobody logged in
		BookShelfManager.getInstance().setAccountInfoProvider((BookShelfDelegate) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { BookShelfDelegate.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Every delegate call answers by return type: boolean methods give false,
						// int methods give -1, and all others, void included, give null.
						return method.getReturnType() == boolean.class ? false
								: method.getReturnType() == int.class ? (Object) (-1) : null;
					}
				}));
		shelfDao = new SqliteShelfDao(app);
		shelfDao.insert(book("10001", "春江花月夜"));
		// the shelf orders by update time: the second book must be newer
		Thread.sleep(5);
		shelfDao.insert(book("10002", "静夜思"));
	}

	/**
	 * Builds a shelf book marked completed = 1 with only ssid and title set.
	 */
	private static Book book(String ssid, String title) {
		Book book = new Book();
		book.ssid = ssid;
		book.title = title;
		book.completed = 1;
		return book;
	}

	/**
	 * The title extra is the one the screen is opened with; setup() runs the activity through
	 * create, start and resume so the grid adapter is filled.
	 */
	private BookShelf open() {
		Intent intent = new Intent().putExtra("title", "我的书架");
		return Robolectric.buildActivity(BookShelf.class, intent).setup().get();
	}

	@Test
	public void shelfListsTheBooksInTheDatabase() {
		ListAdapter adapter = open().booksGridView.getAdapter();
		// Three entries from two books: 静夜思, inserted later, sorts first, 春江花月夜 second, and a last
		// entry with bookType -1 follows the real books.
		assertEquals(3, adapter.getCount());
		assertEquals("静夜思", ((Book) adapter.getItem(0)).title);
		assertEquals("春江花月夜", ((Book) adapter.getItem(1)).title);
		assertEquals(-1, ((Book) adapter.getItem(2)).bookType);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void deletingABookRemovesItFromTheShelf() {
		BookShelf shelf = open();
		// The qualifiers fix the screen size, and laying out gives the grid child views to press
		// and tap.
		VideoTestSupport.layOut(shelf);
		// A long press switches the grid into edit mode, where the left button reads 取消 and the
		// delete button shows how many books are marked, starting at 0.
		VideoTestSupport.longPress(shelf.booksGridView.getChildAt(0));
		assertEquals("取消", ((Button) shelf.findViewById(R.id.btnLeft)).getText().toString());
		assertEquals("删除(0)", shelf.btnDel.getText().toString());
		// a tapped book is marked until it is tapped again
		VideoTestSupport.tap(shelf.booksGridView.getChildAt(0));
		assertEquals(0xFF70B3E9, ((ColorDrawable) shelf.booksGridView.getChildAt(0).getBackground()).getColor());
		// With both children marked, the delete label counts 2.
		VideoTestSupport.tap(shelf.booksGridView.getChildAt(1));
		assertEquals("删除(2)", shelf.btnDel.getText().toString());
		// A second tap on the same child unmarks it and resets its background to transparent.
		VideoTestSupport.tap(shelf.booksGridView.getChildAt(1));
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) shelf.booksGridView.getChildAt(1).getBackground()).getColor());
		// 取消 and a new edit mode start with nothing chosen
		VideoTestSupport.tap(shelf.findViewById(R.id.btnLeft));
		// After 取消, a fresh long press shows 删除(0) and a disabled delete button, so no earlier
		// marks survive.
		VideoTestSupport.longPress(shelf.booksGridView.getChildAt(0));
		assertEquals("删除(0)", shelf.btnDel.getText().toString());
		assertFalse(shelf.btnDel.isEnabled());
		// Child 0 is the newest book, 静夜思 with ssid 10002, which is why 10002 must be gone and
		// 10001 still present afterwards.
		VideoTestSupport.tap(shelf.booksGridView.getChildAt(0));
		VideoTestSupport.tap(shelf.btnDel);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The delete runs only after the confirm dialog's positive button, and idling the main
		// looper lets the posted refresh of the adapter finish before the checks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shelfDao.isExist("10002"));
		assertTrue(shelfDao.isExist("10001"));
		// Two entries remain, the surviving book plus the trailing bookType -1 entry, and the
		// adapter has left edit mode.
		assertEquals(2, shelf.booksAdapter.getCount());
		assertFalse(shelf.booksAdapter.isEditMode());
	}
}
