// Stand-in for the settings servers (ApiUrls /apis/other/apk*, /apis/feedback/, uploadHeadPic): app releases and their
// APKs, feedback conversations and avatars, from the apk and feedback tables of server-data.txt plus what is uploaded;
// the statistics reports (tong.jsp), recorded.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsEndpoints {

	static void register(final StubServer server) {
		final List<Map<String, String>> feedback = server.data.rows("feedback");
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final List<String> statistics = new ArrayList<String>();
		// StatisticReporter's reports (StatisticsService): each query is recorded
		server.addEndpoint("/tong.jsp", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String query = call.exchange.getRequestURI().getRawQuery();
				if (call.param("productId") == null || call.param("funName") == null) {
					call.fail("missing parameters");
					return;
				}
				statistics.add(query + (call.body.length > 0 ? "&" + new String(call.body, StandardCharsets.UTF_8) : ""));
				call.ok(statistics.size());
			}
		});
		server.addEndpoint("/apis/other/apkInfo.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> apk = server.data.find("apk", "apkid", call.param("apkid", ""));
				if (apk == null) {
					call.fail("没有该应用的版本信息");
					return;
				}
				call.ok(StubServer.obj("apkInfo", StubServer.obj("downloadurl", "http://"
						+ call.exchange.getRequestHeaders().getFirst("Host") + "/apis/other/apk.jspx?apkid=" + apk.get("apkid"),
						"version", apk.get("version"), "message", apk.get("message"), "isForcedUpdate", apk.get("isForcedUpdate"))));
			}
		});
		server.addEndpoint("/apis/other/apk.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> apk = server.data.find("apk", "apkid", call.param("apkid", ""));
				if (apk == null) {
					call.reply(404, "text/plain", "no such apk");
					return;
				}
				call.header("Content-Disposition", "attachment; filename=" + apk.get("apkid") + "-" + apk.get("version") + ".apk");
				// The body is only the letters PK followed by the apkid and version, not an
				// installable Android package such as a release server serves under this content
				// type, so the app can download it but not install it.
				call.reply(200, "application/vnd.android.package-archive", ("PK" + apk.get("apkid") + " " + apk.get("version"))
						.getBytes(StandardCharsets.UTF_8));
			}
		});
		// the conversation is the ssid asked for, else the session's
		server.addEndpoint("/apis/feedback/getFeeds.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String ssid = owner(call);
				int after = call.intParam("id", 0);
				String type = call.param("type");
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> row : feedback) {
					if (row.get("ssid").equals(ssid) && Integer.parseInt(row.get("id")) > after
							&& (type == null || (type.equals(row.get("type")) && "0".equals(row.get("read"))))) {
						list.add(message(row));
					}
				}
				call.ok(list);
			}
		});
		server.addEndpoint("/apis/feedback/mark.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				int upTo = call.intParam("id", 0);
				Map<String, String> last = server.data.find("feedback", "id", String.valueOf(upTo));
				if (last == null) {
					call.fail("没有该反馈");
					return;
				}
				for (Map<String, String> row : feedback) {
					if (Integer.parseInt(row.get("id")) <= upTo && row.get("ssid").equals(last.get("ssid"))) {
						row.put("read", "1");
					}
				}
				call.ok("");
			}
		});
		server.addEndpoint("/apis/feedback/upFeedback.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, byte[]> parts = BestLibsEndpoints.multipart(call);
				String ssid = BestLibsEndpoints.text(parts, "ssid");
				if (ssid.isEmpty()) {
					ssid = call.cookie("JSESSIONID") != null ? call.cookie("JSESSIONID") : "fb" + (1000 + feedback.size() + 1);
				}
				String content = BestLibsEndpoints.text(parts, "content");
				byte[] file = parts.get("file");
				if (content.trim().isEmpty() && file == null) {
					call.fail("反馈内容不能为空");
					return;
				}
				int id = 0;
				for (Map<String, String> row : feedback) {
					id = Math.max(id, Integer.parseInt(row.get("id")));
				}
				id++;
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("id", String.valueOf(id));
				row.put("ssid", ssid);
				row.put("type", "1");
				row.put("content", file == null ? content : "");
				row.put("image", file == null ? "" : store(call, files, "feedback" + id + ".png", file));
				row.put("imageName", file == null ? "" : "feedback" + id + ".png");
				row.put("inserttime", String.valueOf(System.currentTimeMillis()));
				row.put("read", "1");
				feedback.add(row);
				Map<String, Object> msg = message(row);
				msg.put("ssid", ssid);
				call.ok(msg);
			}
		});
		server.addEndpoint("/apis/user/uploadHeadPic.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String session = call.cookie("JSESSIONID");
				byte[] file = BestLibsEndpoints.multipart(call).get("file");
				if (session == null) {
					call.fail("请先登录");
				} else if (file == null || file.length == 0) {
					call.fail("没有上传图片");
				} else {
					call.ok(StubServer.obj("headpic", store(call, files, "head_" + session + ".png", file),
							"minheadpic", store(call, files, "minhead_" + session + ".png", file)));
				}
			}
		});
		server.addEndpoint("/apis/files.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				byte[] file = files.get(call.param("name", ""));
				if (file == null) {
					call.reply(404, "text/plain", "no such file");
				} else {
					call.reply(200, "image/png", file);
				}
			}
		});
	}

	static String owner(StubServer.Call call) {
		String ssid = call.param("ssid", "");
		return ssid.isEmpty() ? call.cookie("JSESSIONID") : ssid;
	}

	static Map<String, Object> message(Map<String, String> row) {
		return StubServer.obj("id", Integer.valueOf(row.get("id")), "type", Integer.valueOf(row.get("type")),
				"content", row.get("content"), "image", row.get("image"), "imageName", row.get("imageName"),
				"inserttime", Long.valueOf(row.get("inserttime")));
	}

	static String store(StubServer.Call call, Map<String, byte[]> files, String name, byte[] bytes) {
		files.put(name, bytes);
		return "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/apis/files.jspx?name=" + name;
	}
}
