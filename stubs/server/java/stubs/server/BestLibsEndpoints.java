// Stand-in for the "most beautiful library" poster servers (ApiUrls /apis/activity/), from the poster table of
// server-data.txt plus the posters uploaded while it runs.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestLibsEndpoints {

	static final String IMAGES = "http://mc.m.libportal.example/posters/";

	static void register(final StubServer server) {
		final List<Map<String, String>> posters = server.data.rows("poster");
		/** poster id -> the picture uploaded with it. */
		final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
		server.addEndpoint("/apis/activity/newPosters.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				page(call, sorted(posters, "insertTime", null));
			}
		});
		server.addEndpoint("/apis/activity/superPosters.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				page(call, sorted(posters, "goodSize", null));
			}
		});
		server.addEndpoint("/apis/activity/searchPosters.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String word = call.param("sw", "");
				List<Map<String, String>> found = new ArrayList<Map<String, String>>();
				for (Map<String, String> poster : sorted(posters, "insertTime", null)) {
					if ((poster.get("content") + poster.get("displayName") + poster.get("schoolName")
							+ poster.get("number")).contains(word)) {
						found.add(poster);
					}
				}
				page(call, found);
			}
		});
		server.addEndpoint("/apis/activity/rewards.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> rewards = new ArrayList<Object>();
				for (Map<String, String> reward : server.data.rows("reward")) {
					List<Object> users = new ArrayList<Object>();
					for (String id : reward.get("posters").split(" ")) {
						Map<String, String> poster = server.data.find("poster", "id", id);
						if (poster != null) {
							users.add(StubServer.obj("displayName", poster.get("displayName"),
									"schoolName", poster.get("schoolName"), "phone", poster.get("phone")));
						}
					}
					rewards.add(StubServer.obj("name", reward.get("name"), "users", users));
				}
				call.ok(StubServer.obj("status", rewards.isEmpty() ? 1 : 2, "rewards", rewards));
			}
		});
		server.addEndpoint("/apis/activity/describe.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				if (server.data.rows("contest").isEmpty()) {
					call.fail("暂无活动");
					return;
				}
				call.ok(server.data.rows("contest").get(0));
			}
		});
		server.addEndpoint("/apis/activity/myPosters.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String owner = call.cookie("JSESSIONID");
				if (owner == null) {
					call.fail("请先登录");
					return;
				}
				page(call, sorted(posters, "insertTime", owner));
			}
		});
		server.addEndpoint("/apis/activity/canUpload.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				if (call.cookie("JSESSIONID") == null) {
					call.fail("请先登录");
				} else {
					call.ok(StubServer.obj("can", 1, "info", ""));
				}
			}
		});
		server.addEndpoint("/apis/activity/uploadPoster.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String owner = call.cookie("JSESSIONID");
				Map<String, byte[]> parts = multipart(call);
				if (owner == null || parts.get("file") == null) {
					call.send(StubServer.obj("errorMsg", owner == null ? "请先登录" : "请选择图片"));
					return;
				}
				int id = 1;
				for (Map<String, String> poster : posters) {
					id = Math.max(id, Integer.parseInt(poster.get("id")) + 1);
				}
				Map<String, String> poster = new HashMap<String, String>();
				poster.put("id", String.valueOf(id));
				poster.put("content", text(parts, "content"));
				poster.put("displayName", text(parts, "displayName"));
				poster.put("phone", text(parts, "phone"));
				poster.put("schoolName", text(parts, "department"));
				poster.put("goodSize", "0");
				poster.put("insertTime", String.valueOf(System.currentTimeMillis()));
				poster.put("number", "A" + (1000 + id));
				poster.put("schoolId", "0");
				poster.put("isCheck", "0");
				poster.put("checkMsg", "");
				poster.put("owner", owner);
				poster.put("voters", "");
				posters.add(poster);
				pictures.put(poster.get("id"), parts.get("file"));
				call.send(StubServer.obj("msg", StubServer.obj("image", image(poster), "number", poster.get("number"))));
			}
		});
		server.addEndpoint("/apis/activity/addGoodPoster.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String uid = call.param("uid", "");
				String id = call.param("posterId", "");
				Map<String, String> poster = server.data.find("poster", "id", id);
				if (!StubServer.md5Hex(uid + id + StubServer.SIGN_SALT).equalsIgnoreCase(call.param("enc", ""))
						|| server.data.find("user", "uid", uid) == null) {
					call.fail("请先登录");
				} else if (poster == null || !"1".equals(poster.get("isCheck"))) {
					call.fail("作品不存在");
				} else if ((" " + poster.get("voters") + " ").contains(" " + uid + " ")) {
					call.fail("您已经赞过了");
				} else {
					poster.put("voters", poster.get("voters") + " " + uid);
					poster.put("goodSize", String.valueOf(Integer.parseInt(poster.get("goodSize")) + 1));
					call.ok("点赞成功");
				}
			}
		});
		// /posters/{id}_{type}.jpg: the uploaded picture, or a plain one of the type's size for the data set's posters
		server.addEndpoint("/posters/", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) throws Exception {
				String name = call.path().substring("/posters/".length());
				int sep = name.indexOf('_');
				Map<String, String> poster = sep < 0 ? null : server.data.find("poster", "id", name.substring(0, sep));
				int width = name.endsWith("_small.jpg") ? 160 : name.endsWith("_mid.jpg") ? 480 : 960;
				if (poster == null || !name.endsWith(".jpg")) {
					call.reply(404, "text/plain", "no such poster");
				} else if (pictures.containsKey(poster.get("id"))) {
					call.reply(200, "image/jpeg", pictures.get(poster.get("id")));
				} else {
					java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
					javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, width * 3 / 4,
							java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
					call.reply(200, "image/jpeg", out.toByteArray());
				}
			}
		});
		server.addEndpoint("/rule.html", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				StringBuilder body = new StringBuilder("<h1>活动详情</h1>");
				for (Map<String, String> contest : server.data.rows("contest")) {
					body.append(contest.get("des")).append("<p>").append(contest.get("startTime")).append(" 至 ")
							.append(contest.get("endTime")).append("</p><p>").append(contest.get("reward")).append("</p>");
				}
				html(call, body.toString());
			}
		});
		server.addEndpoint("/publish.html", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				StringBuilder body = new StringBuilder("<h1>获奖信息</h1>");
				for (Map<String, String> reward : server.data.rows("reward")) {
					body.append("<h2>").append(reward.get("name")).append("</h2>");
					for (String id : reward.get("posters").split(" ")) {
						Map<String, String> poster = server.data.find("poster", "id", id);
						if (poster != null) {
							body.append("<p>").append(poster.get("number")).append(' ').append(poster.get("displayName"))
									.append(' ').append(poster.get("schoolName")).append("</p>");
						}
					}
				}
				html(call, body.toString());
			}
		});
		server.addEndpoint("/apis/activity/delMyPoster.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String owner = call.cookie("JSESSIONID");
				for (Map<String, String> poster : posters) {
					if (poster.get("id").equals(call.param("id")) && owner != null && owner.equals(poster.get("owner"))) {
						posters.remove(poster);
						call.ok("删除成功");
						return;
					}
				}
				call.fail("作品不存在");
			}
		});
	}

	static void html(StubServer.Call call, String body) {
		call.reply(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"></head><body>" + body
				+ "</body></html>");
	}

	static String image(Map<String, String> poster) {
		return IMAGES + poster.get("id") + "_{type}.jpg";
	}

	static String text(Map<String, byte[]> parts, String name) {
		byte[] value = parts.get(name);
		return value == null ? "" : new String(value, StandardCharsets.UTF_8);
	}

	/** Posters of the owner (or every passed poster when owner is null), the highest value of column first. */
	static List<Map<String, String>> sorted(List<Map<String, String>> posters, final String column, String owner) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> poster : posters) {
			if (owner == null ? "1".equals(poster.get("isCheck")) : owner.equals(poster.get("owner"))) {
				list.add(poster);
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(Long.parseLong(b.get(column)), Long.parseLong(a.get(column)));
			}
		});
		return list;
	}

	static void page(StubServer.Call call, List<Map<String, String>> posters) {
		int page = Math.max(1, call.intParam("page", 1));
		int pageSize = Math.max(1, call.intParam("pageSize", 15));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * pageSize; i < Math.min(posters.size(), page * pageSize); i++) {
			Map<String, String> p = posters.get(i);
			list.add(StubServer.obj("id", Integer.valueOf(p.get("id")), "content", p.get("content"),
					"displayName", p.get("displayName"), "goodSize", Integer.valueOf(p.get("goodSize")),
					"image", image(p), "insertTime", Long.valueOf(p.get("insertTime")), "number", p.get("number"),
					"phone", p.get("phone"), "schoolId", Integer.valueOf(p.get("schoolId")),
					"schoolName", p.get("schoolName"), "isCheck", Integer.valueOf(p.get("isCheck")),
					"checkMsg", p.get("checkMsg"), "orders", String.valueOf(i + 1)));
		}
		call.ok(StubServer.obj("list", list, "allCount", posters.size(), "page", page,
				"pageCount", (posters.size() + pageSize - 1) / pageSize, "pageSize", pageSize));
	}

	/** The parts of a multipart/form-data body: name -> bytes. */
	static Map<String, byte[]> multipart(StubServer.Call call) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.indexOf("boundary=") < 0) {
			return parts;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		String body = new String(call.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4, part.length() - 2);
			parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
