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
