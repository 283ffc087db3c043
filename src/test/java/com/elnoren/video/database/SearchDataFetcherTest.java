package com.elnoren.video.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The video search by name, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchDataFetcherTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void findsVideosByNameAndNoneForAnUnknownName() {
		SearchDataFetcher fetcher = new SearchDataFetcher();
		assertEquals(0, fetcher.fetchSearchData("古代").getStatus());
		// An unknown name returns no result object at all rather than one with another status.
		assertNull(fetcher.fetchSearchData("没有这门课"));
	}
}
