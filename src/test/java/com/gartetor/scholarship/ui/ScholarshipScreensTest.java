/*
 * Drives the scholarship search and detail screens against a stub server that is restarted around
 * each test. search builds the channel activity, types a keyword, clicks search and drains the
 * looper once. Results from the server arrive later, so await polls a condition and fails after 20
 * seconds. Each detail screen is built from the intent or extras its caller would pass. It is
 * checked once its progress bar hides or its read button shows, the signs that the loaded record
 * is bound to the views.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.ApiUrls;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The scholarship tile's search, its results and the book, journal and newspaper screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScholarshipScreensTest {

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

	/**
	 * This wait fails on timeout with "timed out" instead of letting a later assertion hit a null.
	 * Each pass idles the main looper so posted callbacks can run.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
	 * has that id.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private BaseSearchActivity search(String keyword) {
		// The activity is built as ResourceChannelActivity but typed as its base, so tests can
		// read the base's currentFragment and keyword fields.
		BaseSearchActivity activity = Robolectric.buildActivity(ResourceChannelActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.etKeyword)).setText(keyword);
		activity.findViewById(R.id.btnSearch).performClick();
		// One idle runs the click's main-thread work; results that come from the server still need
		// await.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void keywordListsMatchingBooksAndOneOpensItsDetail() throws Exception {
		final BaseSearchActivity activity = search("数据");
		final ListView results = (ListView) activity.findViewById(R.id.lvResults);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A non-null adapter is taken as the sign that results arrived; an empty result
				// would also pass this check.
				return results.getAdapter() != null;
			}
		});
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("数据结构", results.getAdapter().getItem(0));
		assertEquals("数据库系统概论", results.getAdapter().getItem(1));
		// The searched keyword is also saved to the history list, where it comes first.
		assertEquals("数据", ((ListView) activity.findViewById(R.id.lvHistory)).getAdapter().getItem(0));

		// A null view and id 0 are enough for the item click listener to act on the row at
		// position 0.
		results.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The detail activity gets the exact intent the results screen started, as it would on a
		// device.
		final Activity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The read button turning visible marks the end of the detail load; the download
				// button is checked after it.
				return detail.findViewById(R.id.btnRead).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("数据结构", text(detail, R.id.tvTitle));
		assertEquals("严蔚敏", text(detail, R.id.tvAuthor));
		assertEquals("清华大学出版社", text(detail, R.id.tvPublisher));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnDownload).getVisibility());

		detail.findViewById(R.id.btnDownload).performClick();
		// The download click starts a view intent whose data carries the book's dxNumber 13600001.
		assertEquals("http://book.m.library.example/views/specific/mobilejson/download.jsp?dxNumber=13600001",
				shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void keywordMatchingNothingShowsTheEmptyMessage() throws Exception {
		final BaseSearchActivity activity = search("天文学");
		final TextView empty = (TextView) activity.findViewById(R.id.tvEmpty);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The test waits on the empty message rather than the adapter, because the
				// assertion below shows an empty result also sets an adapter.
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, ((ListView) activity.findViewById(R.id.lvResults)).getAdapter().getCount());
		assertEquals(activity.getString(R.string.no_search_result_try_other_keyword), empty.getText().toString());
	}

	@Test
	public void emptyKeywordIsRefused() {
		// A whitespace-only keyword counts as empty: a toast appears and neither a fragment nor a
		// keyword is set.
		BaseSearchActivity activity = search("  ");
		assertEquals(activity.getString(R.string.please_input_keyword),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(activity.currentFragment);
		assertNull(activity.keyword);
	}

	/** As MessageOpener opens a journal message (type 4). */
	@Test
	public void journalOpensWithItsDetails() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putCharSequence(JournalDetailActivity.EXTRA_RECORD_ID, "j2001");
		bundle.putCharSequence(JournalDetailActivity.EXTRA_DX_NUMBER, "72000001");
		// This key is passed as a literal, while the other extras use the screen's constants.
		bundle.putBoolean("JournalDetailActivity_lanuage_chinese", true);
		bundle.putInt(JournalDetailActivity.EXTRA_TYPE, 3);
		final Activity journal = Robolectric.buildActivity(JournalDetailActivity.class,
				new Intent().putExtras(bundle)).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The progress bar going to GONE marks the record as loaded.
				return journal.findViewById(R.id.pbWait).getVisibility() == View.GONE;
			}
		});
		assertEquals("深度学习研究综述", text(journal, R.id.tvTitle));
		assertEquals("李明", text(journal, R.id.tvAuthor));
		assertEquals(View.VISIBLE, journal.findViewById(R.id.btnRead).getVisibility());
	}

	/** As MessageOpener opens a newspaper message (type 5). */
	@Test
	public void newspaperArticleOpens() throws Exception {
		Intent intent = new Intent().putExtra("title", "夜读")
				.putExtra("jsonurl", String.format(ApiUrls.npDetailJsonUrl, "82000001", "n3001"))
				.putExtra("dxid", "82000001");
		final Activity paper = Robolectric.buildActivity(NewsPaperWebViewer.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return paper.findViewById(R.id.pbWait).getVisibility() == View.GONE;
			}
		});
		assertEquals("市图书馆开放夜读", text(paper, R.id.tvTitle));
		// The article body is read from the HTML last passed to the WebView through
		// loadDataWithBaseURL, as the shadow records it.
		assertTrue(shadowOf((android.webkit.WebView) paper.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
				.contains("每晚开放至十点"));
	}
}
