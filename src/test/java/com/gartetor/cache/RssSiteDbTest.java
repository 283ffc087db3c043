/*
 * Exercises one site's article store. It saves two articles, reads them back one page at a time,
 * records readers on an article, and converts the site into a channel description. The store comes
 * from getInstance with a site id, and that id reappears as the channel id at the end.
 */
package com.gartetor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssSiteInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssSiteDbTest {

	/**
	 * Builds a minimal article whose link is made from its id, so each article in a test gets a
	 * distinct link.
	 */
	private static RssSiteInfo article(String id, String title, String pubData) {
		RssSiteInfo info = new RssSiteInfo();
		info.setId(id);
		info.setTitle(title);
		info.setPubData(pubData);
		info.setArticleLink("http://rss.example/" + id + ".html");
		return info;
	}

	@Test
	public void articlesArePagedAndMarkedRead() {
		RssSiteDb site = RssSiteDb.getInstance(RuntimeEnvironment.getApplication(), "site-201");
		assertTrue(site.save(article("a-1", "开馆通知", "2024-05-01")));
		assertTrue(site.save(article("a-2", "讲座预告", "2024-05-03")));
		assertEquals(2, site.getCount());

		// With a page size of 1, page 0 must hold the article with the later pubData value, so
		// getPage orders newest first by that field.
		List<RssSiteInfo> page = site.getPage(0, 1);
		assertEquals(1, page.size());
		assertEquals("讲座预告", page.get(0).getTitle());

		// Marking the same article read by two users must keep both names in its readUsers string;
		// the second call adds to the first instead of replacing it.
		assertTrue(site.markRead("a-1", "reader1"));
		assertTrue(site.markRead("a-1", "reader2"));
		String readers = site.findById("a-1").getReadUsers();
		assertTrue(readers.contains("reader1"));
		assertTrue(readers.contains("reader2"));

		// The channel id comes from the site id given to getInstance, and the collection id comes
		// from the argument.
		RssChannelInfo channel = site.convertToRssChannelInfo("c-9");
		assertEquals("site-201", channel.getChannelId());
		assertEquals("c-9", channel.getCollectionId());
	}
}
