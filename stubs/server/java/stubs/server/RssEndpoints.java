// Stand-in for the maker's content-centre servers: audio catalogues and lists, newspapers and cloud subscriptions.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints of the content centre and RSS subscriptions, from the rss* tables of server-data.txt. */
public class RssEndpoints {

	/** session id (cookie JSESSIONID) -> subscription key ("type:id") -> scribeList item. */
	private final Map<String, Map<String, Map<String, Object>>> scribes = new HashMap<String, Map<String, Map<String, Object>>>();
	private static final String ARTICLE_URL = "http://mc.m.libportal.example/apis/rss/article.jspx?id=";
	private final StubServer.Data data;

	private RssEndpoints(StubServer.Data data) {
		this.data = data;
	}

	static void register(final StubServer server) {
		final RssEndpoints rss = new RssEndpoints(server.data);
		server.addEndpoint("/api/ird/showAudioCata.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.catas(call, "audio");
			}
		});
		server.addEndpoint("/api/ird/showVideoCata.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.catas(call, "video");
			}
		});
		server.addEndpoint("/api/ird/showAudioList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.audios(call, call.param("cataid", ""), null);
			}
		});
		server.addEndpoint("/api/ird/searchAudios.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.audios(call, null, call.param("audioName", ""));
			}
		});
		server.addEndpoint("/api/ird/showAudio.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.audioItems(call, call.param("audioDxid", ""));
			}
		});
		for (final Map<String, String> row : server.data.rows("audioitem")) {
			String path = row.get("path");
			server.addEndpoint(path.substring(path.indexOf('/', 7)), new StubServer.Endpoint() {
				public void answer(StubServer.Call call) {
					call.reply(200, "audio/mpeg", VideoEndpoints.videoBytes(row.get("path")));
				}
			});
		}
		server.addEndpoint("/apis/rss/rssChannelItemList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.articles(call, call.param("uuid", ""));
			}
		});
		server.addEndpoint("/apis/rss/rssChannelItemInfo.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> row = rss.data.find("rssarticle", "id", call.param("id", ""));
				if (row == null) {
					call.fail("no such article");
				} else {
					Map<String, String> channel = rss.data.find("rsschannel", "uuid", row.get("chnlUuid"));
					call.ok(StubServer.obj("infoUrl", ARTICLE_URL + row.get("id"), "title", row.get("title"), "description",
							row.get("description"), "pubDate", row.get("pubDate"), "channel", channel == null ? "" : channel.get("channel")));
				}
			}
		});
		server.addEndpoint("/apis/newspaper/getNpsByAreaid.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.papers(call, call.param("areaid", ""), null);
			}
		});
		server.addEndpoint("/apis/newspaper/mnpSearch.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.papers(call, null, call.param("sw", ""));
			}
		});
		server.addEndpoint("/apis/newspaper/getNpDetailList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.articles(call, call.param("dxid", ""));
			}
		});
		server.addEndpoint("/apis/newspaper/getDetailContent.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> row = rss.data.find("rssarticle", "id", call.param("id", ""));
				Map<String, String> paper = rss.data.find("rssnp", "dxid", call.param("dxid", ""));
				if (row == null || paper == null) {
					call.fail("no such article");
				} else {
					call.ok(StubServer.obj("infoUrl", ARTICLE_URL + row.get("id"), "iphcover", row.get("iphcover"), "title",
							row.get("title"), "description", row.get("description"), "pubDate", row.get("pubDate"), "newsname", paper.get("npName")));
				}
			}
		});
		server.addEndpoint("/api/ird/showVideoList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Map<String, String>> found = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : rss.data.rows("rssvideo")) {
					if (row.get("cataid").equals(call.param("cataid", ""))) {
						found.add(row);
					}
				}
				int page = Math.max(1, call.intParam("cpage", 1));
				int size = Math.max(1, call.intParam("pagesHelper.pageSize", 20));
				List<Object> list = new ArrayList<Object>();
				for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
					Map<String, String> row = found.get(i);
					list.add(StubServer.obj("author", row.get("author"), "cover", row.get("cover"), "dxid", row.get("dxid"), "inserttime",
							row.get("inserttime"), "keyword", row.get("keyword"), "seriesId", row.get("dxid"), "videoName", row.get("videoName")));
				}
				call.send(StubServer.obj("pageInfo", StubServer.obj("count", found.size(), "cpage", page, "pages", (found.size() + size - 1) / size),
						"videoList", list));
			}
		});
		server.addEndpoint("/apis/rss/article.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> row = rss.data.find("rssarticle", "id", call.param("id", ""));
				if (row == null) {
					call.reply(404, "text/html;charset=UTF-8", "");
				} else {
					call.reply(200, "text/html;charset=UTF-8", "<html><head><title>" + row.get("title") + "</title></head><body>"
							+ row.get("body") + "</body></html>");
				}
			}
		});
		server.addEndpoint("/apis/newspaper/getAreas.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> area : rss.data.rows("rssnparea")) {
					int size = 0;
					for (Map<String, String> np : rss.data.rows("rssnp")) {
						size += np.get("areaid").equals(area.get("areaid")) ? 1 : 0;
					}
					list.add(StubServer.obj("areaid", Integer.valueOf(area.get("areaid")), "areaname", area.get("areaname"), "paperSize", size));
				}
				call.ok(StubServer.obj("list", list));
			}
		});
		server.addEndpoint("/apis/newspaper/getNpsRecs.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> np : rss.data.rows("rssnp")) {
					if ("1".equals(np.get("rec"))) {
						list.add(StubServer.obj("dxid", np.get("dxid"), "coverUrl", np.get("cover"), "npName", np.get("npName")));
					}
				}
				call.ok(StubServer.obj("list", list));
			}
		});
		server.addEndpoint("/api/ird/addScribe.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.scribe(call, true);
			}
		});
		server.addEndpoint("/api/ird/cancelScribe.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				rss.scribe(call, false);
			}
		});
		server.addEndpoint("/api/ird/showUserScribes.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, Map<String, Object>> mine = rss.mine(call);
				if (mine == null) {
					call.fail("not logged in");
				} else {
					call.send(StubServer.obj("result", 1, "scribeList", new ArrayList<Object>(mine.values())));
				}
			}
		});
	}

	private void catas(StubServer.Call call, String kind) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : data.rows("rsscata")) {
			if (kind.equals(row.get("kind"))) {
				list.add(StubServer.obj("cataid", row.get("cataid"), "cataName", row.get("cataName"), "inserttime", 0,
						"sorder", Integer.valueOf(row.get("sorder")), "intro", row.get("intro"), "childUrl", "", "resourceType", kind));
			}
		}
		call.send(list);
	}

	/** One page (cpage, pagesHelper.pageSize) of a catalogue's audios, or of those whose name holds the search word. */
	private void audios(StubServer.Call call, String cataId, String word) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.rows("rssaudio")) {
			if (cataId != null ? cataId.equals(row.get("cataid")) : row.get("audioName").contains(word)) {
				found.add(row);
			}
		}
		int page = Math.max(1, call.intParam("cpage", 1));
		int size = Math.max(1, call.intParam("pagesHelper.pageSize", 20));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Map<String, String> row = found.get(i);
			list.add(StubServer.obj("author", row.get("author"), "dxid", row.get("dxid"), "inserttime", row.get("inserttime"),
					"audioName", row.get("audioName"), "itemCount", Integer.valueOf(row.get("itemCount")), "cataid", row.get("cataid"),
					"describe", row.get("describe")));
		}
		int pages = (found.size() + size - 1) / size;
		call.send(StubServer.obj("pageInfo", StubServer.obj("count", found.size(), "cpage", page, "pages", pages), "audioList", list));
	}

	/** One page (cpage, pagesHelper.pageSize) of an audio's chapters, with the stream each plays. */
	private void audioItems(StubServer.Call call, String dxid) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.rows("audioitem")) {
			if (row.get("audiodxid").equals(dxid)) {
				found.add(row);
			}
		}
		int page = Math.max(1, call.intParam("cpage", 1));
		int size = Math.max(1, call.intParam("pagesHelper.pageSize", 20));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Map<String, String> row = found.get(i);
			list.add(StubServer.obj("dxid", row.get("itemdxid"), "title", row.get("title"), "url", row.get("path")));
		}
		int pages = Math.max(1, (found.size() + size - 1) / size);
		call.send(StubServer.obj("pageInfo", StubServer.obj("count", found.size(), "cpage", page, "pages", pages), "audioItemList", list));
	}

	/** One page (page, pageSize) of an area's newspapers, or of those whose name holds the search word. */
	private void papers(StubServer.Call call, String areaId, String word) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.rows("rssnp")) {
			if (areaId != null ? areaId.equals(row.get("areaid")) : row.get("npName").contains(word)) {
				found.add(row);
			}
		}
		int page = Math.max(1, call.intParam("page", 1));
		int size = Math.max(1, call.intParam("pageSize", 24));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Map<String, String> row = found.get(i);
			list.add(StubServer.obj("cover", row.get("cover"), "dxid", row.get("dxid"), "inserttime", 0, "npName", row.get("npName"),
					"pubDate", "", "sorder", i + 1, "url", ""));
		}
		call.ok(StubServer.obj("allCount", found.size(), "page", page, "pageCount", (found.size() + size - 1) / size, "list", list));
	}

	/** One page (page, 10 a page) of a channel's or a newspaper's articles, newest first. */
	private void articles(StubServer.Call call, String uuid) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.rows("rssarticle")) {
			if (uuid.equals(row.get("chnlUuid"))) {
				found.add(0, row);
			}
		}
		int page = Math.max(1, call.intParam("page", 1));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
			Map<String, String> row = found.get(i);
			list.add(StubServer.obj("adrCover", row.get("iphcover"), "author", "", "description", row.get("description"), "id",
					row.get("id"), "inserttime", 0, "iphcover", row.get("iphcover"), "infoUrl", ARTICLE_URL + row.get("id"),
					"pubDate", row.get("pubDate"), "chnlUuid", uuid, "title", row.get("title"), "newsid", row.get("id"), "source", "",
					"sourceUrl", "", "revision", 0));
		}
		call.ok(StubServer.obj("allCount", found.size(), "page", page, "pageCount", (found.size() + 9) / 10, "pubDate",
				found.isEmpty() ? "" : found.get(0).get("pubDate"), "list", list));
	}

	private synchronized Map<String, Map<String, Object>> mine(StubServer.Call call) {
		String session = call.cookie("JSESSIONID");
		if (session == null) {
			return null;
		}
		Map<String, Map<String, Object>> mine = scribes.get(session);
		if (mine == null) {
			mine = new LinkedHashMap<String, Map<String, Object>>();
			scribes.put(session, mine);
		}
		return mine;
	}

	/** Subscribes (or cancels) the session's user to a channel (uuid) or a newspaper/audio (dxid). */
	private synchronized void scribe(StubServer.Call call, boolean add) {
		Map<String, Map<String, Object>> mine = mine(call);
		String type = call.param("type", "");
		String id = call.param("dxid", call.param("uuid"));
		if (mine == null) {
			call.fail("not logged in");
			return;
		}
		if (id == null) {
			call.fail("no resource");
			return;
		}
		String key = type + ":" + id;
		if (!add) {
			if (mine.remove(key) == null) {
				call.fail("not subscribed");
			} else {
				call.send(StubServer.obj("result", 1));
			}
			return;
		}
		Map<String, String> row = data.find("rsschannel", "uuid", id);
		String name = null;
		String cover = "";
		if (row != null) {
			name = row.get("channel");
			cover = row.get("imgUrl");
		} else if ((row = data.find("rssnp", "dxid", id)) != null) {
			name = row.get("npName");
			cover = row.get("cover");
		} else if ((row = data.find("rssaudio", "dxid", id)) != null) {
			name = row.get("audioName");
		}
		if (name == null) {
			call.fail("no such resource");
			return;
		}
		mine.put(key, StubServer.obj("cataid", call.param("cataid", ""), "cover", cover, "id", String.valueOf(mine.size() + 1),
				"inserttime", System.currentTimeMillis(), "name", name, "pubdate", "", "scribeType", StubServer.toInt(type, 0),
				"unread", 0, "userid", "", "uuid", id, "dxid", call.param("dxid", ""), "itemCount", 0, "linkurl", ""));
		call.send(StubServer.obj("result", 1));
	}
}
