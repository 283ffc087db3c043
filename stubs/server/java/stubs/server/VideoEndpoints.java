// Stand-in for the maker's video servers: open courses and their lectures, micro-videos, video files, share links,
// and the Weibo posting APIs.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Endpoints of open courses and their categories, micro-videos and sharing, from the course, episode and microvideo tables. */
public class VideoEndpoints {
	/** Share links handed out by getUrlHandle.jspx: index = id - 1. */
	public final List<String> shareLinks = new ArrayList<String>();
	/** Weibo posts: {access_token, status}. */
	public final List<String[]> posts = new ArrayList<String[]>();
	private final StubServer.Data data;
	/** The endpoints of the last server made (tests read its share links and posts). */
	public static VideoEndpoints current;

	private VideoEndpoints(StubServer.Data data) {
		this.data = data;
	}

	static VideoEndpoints register(final StubServer server) {
		final VideoEndpoints v = new VideoEndpoints(server.data);
		current = v;
		server.addEndpoint("/apis/video/videoRecoms.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				v.courses(call, null, "1", null);
			}
		});
		server.addEndpoint("/apis/video/videoCatas.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> c : page(call, v.data.rows("coursecata"))) {
					list.add(StubServer.obj("cataId", Integer.valueOf(c.get("cataId")), "catename", c.get("catename")));
				}
				call.ok(pageInfo(call, v.data.rows("coursecata").size(), list));
			}
		});
		server.addEndpoint("/apis/video/videos.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				v.courses(call, call.param("cataid", ""), null, null);
			}
		});
		server.addEndpoint("/apis/video/searchVideos.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				v.courses(call, null, null, call.param("sw", ""));
			}
		});
		server.addEndpoint("/apis/video/videoVo.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> course = v.data.find("course", "videoid", call.param("dxid", ""));
				Map<String, String> video = v.data.find("rssvideo", "dxid", call.param("dxid", ""));
				if (course == null && video != null) {
					// a video of the content centre's catalogues: its parts are episodes too
					course = new HashMap<String, String>();
					course.put("videoid", video.get("dxid"));
					course.put("videoname", video.get("videoName"));
					course.put("videocover", video.get("cover"));
				}
				if (course == null) {
					call.fail("no such video");
					return;
				}
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> e : v.data.rows("episode")) {
					if (e.get("courseid").equals(course.get("videoid"))) {
						list.add(StubServer.obj("videodxid", e.get("videodxid"), "videoName", e.get("videoName"), "path",
								e.get("path"), "cover", course.get("videocover")));
					}
				}
				call.ok(StubServer.obj("dxid", course.get("videoid"), "videoname", course.get("videoname"), "list", list));
			}
		});
		server.addEndpoint("/apis/microVideo/microVideosByDownload.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				v.microVideos(call, "downloadTimes");
			}
		});
		server.addEndpoint("/apis/microVideo/microVideosByScan.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				v.microVideos(call, "playtimes");
			}
		});
		server.addEndpoint("/apis/microVideo/microVideos.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				v.microVideos(call, "inserttime");
			}
		});
		server.addEndpoint("/apis/other/getUrlHandle.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String query = call.exchange.getRequestURI().getRawQuery();
				String body = new String(call.body, StandardCharsets.UTF_8);
				String link = query == null || query.isEmpty() ? body : body.isEmpty() ? query : query + "&" + body;
				if (call.param("productId") == null || call.param("shareId") == null || link.split("&").length < 3) {
					call.send(StubServer.obj("result", "0", "errorMsg", "missing parameters"));
					return;
				}
				synchronized (v.shareLinks) {
					v.shareLinks.add(link);
					call.send(StubServer.obj("result", "1", "msg", StubServer.obj("id", "" + v.shareLinks.size())));
				}
			}
		});
		// the link a shared id stands for (OpenShareActivity)
		server.addEndpoint("/apis/other/getUrlParas.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				int id = call.intParam("id", 0);
				synchronized (v.shareLinks) {
					if (id < 1 || id > v.shareLinks.size()) {
						call.send(StubServer.obj("result", "0", "errorMsg", "no such link"));
					} else {
						call.send(StubServer.obj("result", "1", "msg", StubServer.obj("paras", v.shareLinks.get(id - 1))));
					}
				}
			}
		});
		StubServer.Endpoint post = new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				// Any non-empty access_token is accepted and the reply holds only a running id,
				// unlike the real Weibo status APIs, which check the token and answer with more
				// than an id.
				if (call.param("access_token", "").isEmpty() || call.param("status", "").isEmpty()) {
					call.reply(400, "application/json", "{\"error\":\"invalid request\"}");
					return;
				}
				synchronized (v.posts) {
					v.posts.add(new String[] { call.param("access_token"), call.param("status") });
					call.send(StubServer.obj("id", v.posts.size()));
				}
			}
		};
		server.addEndpoint("/2/statuses/update.json", post);
		server.addEndpoint("/api/t/add", post);
		List<String> paths = new ArrayList<String>();
		for (Map<String, String> e : v.data.rows("episode")) {
			paths.add(e.get("path"));
		}
		for (Map<String, String> m : v.data.rows("microvideo")) {
			paths.add(m.get("path"));
		}
		for (final String path : paths) {
			server.addEndpoint(path.substring(path.indexOf('/', 7)), new StubServer.Endpoint() {
				public void answer(StubServer.Call call) {
					v.videoFile(call, path);
				}
			});
		}
		return v;
	}

	/** The bytes of a video file: 64 KiB derived from its path; honours "Range: bytes=n-". */
	static byte[] videoBytes(String path) {
		// The bytes are generated from the path and are not a playable video, though they are
		// served as video/mp4.
		byte[] bytes = new byte[64 * 1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (path.charAt(i % path.length()) + i);
		}
		return bytes;
	}

	private void videoFile(StubServer.Call call, String path) {
		byte[] bytes = videoBytes(path);
		String range = call.exchange.getRequestHeaders().getFirst("Range");
		int from = range != null && range.startsWith("bytes=") ? StubServer.toInt(range.substring(6, range.length() - 1), 0) : 0;
		if (from == 0) {
			call.reply(200, "video/mp4", bytes);
			return;
		}
		byte[] rest = new byte[Math.max(0, bytes.length - from)];
		System.arraycopy(bytes, Math.min(from, bytes.length), rest, 0, rest.length);
		call.header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		call.reply(206, "video/mp4", rest);
	}

	private void courses(StubServer.Call call, String cataid, String recom, String word) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : data.rows("course")) {
			boolean match = (cataid == null || cataid.isEmpty() || cataid.equals(c.get("cataid")))
					&& (recom == null || recom.equals(c.get("recom")))
					&& (word == null || c.get("videoname").contains(word) || c.get("lecturer").contains(word)
							|| c.get("college").contains(word));
			if (match) {
				rows.add(c);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> c : page(call, rows)) {
			list.add(StubServer.obj("videoid", Integer.valueOf(c.get("videoid")), "videoname", c.get("videoname"), "college",
					c.get("college"), "lecturer", c.get("lecturer"), "period", Integer.valueOf(c.get("period")), "summary",
					c.get("summary"), "videocover", c.get("videocover"), "videobigcover", c.get("videobigcover"),
					"instructors", c.get("instructors")));
		}
		call.ok(pageInfo(call, rows.size(), list));
	}

	private void microVideos(StubServer.Call call, final String order) {
		String cataid = call.param("cataid", "");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : data.rows("microvideo")) {
			if (cataid.isEmpty() || cataid.equals(m.get("cataid"))) {
				rows.add(m);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(Long.parseLong(b.get(order)), Long.parseLong(a.get(order)));
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> m : page(call, rows)) {
			list.add(StubServer.obj("videodxid", m.get("videodxid"), "videoName", m.get("videoName"), "author",
					m.get("author"), "cover", m.get("cover"), "path", m.get("path"), "playtimes",
					Integer.valueOf(m.get("playtimes")), "downloadTimes", Integer.valueOf(m.get("downloadTimes")),
					"inserttime", Long.valueOf(m.get("inserttime")), "longer", m.get("longer"), "summary", m.get("summary")));
		}
		call.ok(pageInfo(call, rows.size(), list));
	}

	private static List<Map<String, String>> page(StubServer.Call call, List<Map<String, String>> rows) {
		int page = Math.max(1, call.intParam("page", 1));
		int size = Math.max(1, call.intParam("pageSize", 20));
		int from = Math.min(rows.size(), (page - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A page of a list; an empty list still has its one (empty) page. */
	private static Map<String, Object> pageInfo(StubServer.Call call, int all, List<Object> list) {
		int size = Math.max(1, call.intParam("pageSize", 20));
		return StubServer.obj("allCount", all, "page", Math.max(1, call.intParam("page", 1)), "pageSize", size,
				"pageCount", Math.max(1, (all + size - 1) / size), "list", list);
	}
}
