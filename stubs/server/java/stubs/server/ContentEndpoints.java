// Stand-in for the maker's content-centre catalogue server (which can't be had).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Guests' preset shelves (shelfpreset) and the content centre's catalogue pages (resouceCatas.jspx): its catalogues, then the channels of one (cataid), from rescata and rsschannel. */
public class ContentEndpoints {

	private static final String CATAS_URL = "http://mc.m.libportal.example/api/app/resouceCatas.jspx";

	static void register(final StubServer server) {
		server.addEndpoint("/apis/audio/audioPresetList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> row : preset(server, "audio", "rssaudio", "dxid")) {
					list.add(StubServer.obj("dxid", row.get("dxid"), "audioName", row.get("audioName"), "itemCount", Integer.valueOf(row.get("itemCount")),
							"cover", "", "author", row.get("author"), "describe", row.get("describe")));
				}
				call.send(StubServer.obj("result", 1, "msg", list));
			}
		});
		server.addEndpoint("/apis/newspaper/getNpsScs.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> row : preset(server, "np", "rssnp", "dxid")) {
					list.add(StubServer.obj("dxid", row.get("dxid"), "npName", row.get("npName"), "cover", row.get("cover")));
				}
				call.ok(StubServer.obj("list", list));
			}
		});
		server.addEndpoint("/api/app/resouceCatas.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String cataId = call.param("cataid");
				List<Object> found = new ArrayList<Object>();
				if (cataId == null) {
					for (Map<String, String> row : server.data.rows("rescata")) {
						found.add(StubServer.obj("isCata", 1, "cataid", row.get("cataid"), "cataName", row.get("cataName"), "inserttime", 0,
								"sorder", found.size() + 1, "intro", row.get("intro"), "resType", row.get("resType"),
								"childUrl", CATAS_URL + "?cataid=" + row.get("cataid") + "&page=p_a_g_e"));
					}
				} else {
					for (Map<String, String> row : server.data.rows("rsschannel")) {
						if (row.get("cataid").equals(cataId)) {
							found.add(StubServer.obj("isCata", 0, "cataName", row.get("channel"), "channel", row.get("channel"), "imgUrl",
									row.get("imgUrl"), "sorder", found.size() + 1, "uuid", row.get("uuid"), "url", "", "cataId", cataId));
						}
					}
				}
				int page = Math.max(1, call.intParam("page", 1));
				int size = 10;
				call.send(StubServer.obj("totalPage", (found.size() + size - 1) / size, "channelList",
						found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))));
			}
		});
	}

	/** The rows of a table that shelfpreset names for guests' empty shelves of a kind. */
	private static List<Map<String, String>> preset(StubServer server, String kind, String table, String key) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : server.data.rows("shelfpreset")) {
			if (row.get("kind").equals(kind)) {
				rows.add(server.data.find(table, key, row.get("id")));
			}
		}
		return rows;
	}
}
