/*
 * Tests CollectionDao, a singleton store of RSS subscriptions looked up by site id, school id and
 * owner. Rows are saved, listed per school and owner in the order they were saved, flagged for
 * offline reading, cleared and deleted. A row stored with a null owner is found and overwritten by
 * a reader's save. In the last test the test thread holds the dao's monitor while a worker saves;
 * the worker is left BLOCKED while the same row is inserted, and its save must still succeed.
 */
package com.gartetor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.document.RssCollectionsInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest {

	/**
	 * Only site id, name, school and owner vary; the resource type and a URL built from the site
	 * id fill the rest.
	 */
	private static RssCollectionsInfo subscription(String siteId, String name, int schoolId, String owner) {
		RssCollectionsInfo info = new RssCollectionsInfo();
		info.setSiteId(siteId);
		info.setSiteName(name);
		info.setSchoolId(schoolId);
		info.setOwner(owner);
		info.setResourceType(5);
		info.setUrl("http://rss.example/" + siteId);
		return info;
	}

	@Test
	public void subscriptionIsListedForItsSchoolAndMarkedOffline() {
		CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(dao.saveCollection(subscription("site-101", "晨报", 7001, "reader1")));
		assertTrue(dao.saveCollection(subscription("site-102", "科技前沿", 7001, "reader1")));
		assertTrue(dao.saveCollection(subscription("site-103", "校园新闻", 7002, "reader1")));

		// Only reader1's rows for school 7001 come back, in the order they were saved, and
		// siteOrder increases along that order.
		List<RssCollectionsInfo> listed = dao.getCollectionsForSchool(7001, "reader1");
		assertEquals(2, listed.size());
		assertEquals("site-101", listed.get(0).getSiteId());
		assertEquals("科技前沿", listed.get(1).getSiteName());
		assertTrue(listed.get(0).getSiteOrder() < listed.get(1).getSiteOrder());
		assertEquals("校园新闻", dao.getCollection("site-103", 7002, "reader1").getSiteName());

		assertTrue(dao.setReadOffline(7001, "reader1", "site-102"));
		List<RssCollectionsInfo> offline = dao.getOfflineCollections(7001, "reader1");
		assertEquals(1, offline.size());
		assertEquals("site-102", offline.get(0).getSiteId());
		assertEquals(1, dao.getCollection("site-102", 7001, "reader1").getReadOffline());

		dao.clearReadOffline(7001, "reader1", "site-102");
		// Once the only offline flag is cleared, the result is null, not an empty list.
		assertNull(dao.getOfflineCollections(7001, "reader1"));

		assertTrue(dao.deleteCollection("site-101", 7001, "reader1"));
		assertEquals(1, dao.getCollectionsForSchool(7001, "reader1").size());
	}

	/** A channel stored for the guest (no owner) is found for a reader, and the reader's save writes it. */
	@Test
	public void savingOverAGuestRowWritesIt() {
		CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(dao.insertCollection(subscription("site-301", "晨报", 7004, null)));
		assertTrue(dao.saveCollection(subscription("site-301", "晚报", 7004, "reader3")));
		// Getting 晚报 rather than 晨报 shows that the reader's save updated the guest row.
		assertEquals("晚报", dao.getCollection("site-301", 7004, "reader3").getSiteName());
	}

	/** The login thread inserts the row while a task saves it: the save decides on the row it read, and doesn't throw. */
	@Test
	public void rowInsertedWhileSavingIsSavedWithoutAnError() throws Exception {
		final CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
		assertNull(dao.getCollection("site-201", 7003, "reader2"));
		final Throwable[] failure = new Throwable[1];
		final boolean[] saved = new boolean[1];
		final Thread task = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					saved[0] = dao.saveCollection(subscription("site-201", "晨报", 7003, "reader2"));
				} catch (Throwable e) {
					failure[0] = e;
				}
			}
		});
		// While this thread holds the dao's monitor, waitFor polls until the worker is BLOCKED.
		// The insert then runs here, inside the block, and the save can go on only after the block
		// is left.
		synchronized (dao) {
			task.start();
			VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
				@Override
				public boolean done() {
					return task.getState() == Thread.State.BLOCKED;
				}
			});
			assertTrue(dao.insertCollection(subscription("site-201", "晨报", 7003, "reader2")));
		}
		// The 20-second join keeps a stuck save from hanging the test; isAlive then shows whether
		// it finished.
		task.join(20000);
		assertFalse(task.isAlive());
		assertNull(failure[0]);
		assertTrue(saved[0]);
		assertEquals("晨报", dao.getCollection("site-201", 7003, "reader2").getSiteName());
	}
}
