// Stand-in for the maker's message-centre, push-registration and upload servers.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Message categories and messages (msgcata, message tables), push clients, uploaded files and their history. */
public class MessagesEndpoints {
	/** Registered push clients: token -> {areaId, schoolId, opacCode, productId}. */
	public final Map<String, Map<String, String>> pushClients = new LinkedHashMap<String, Map<String, String>>();
	/** Uploaded files (the "upload" rows, then those uploaded), newest last: {restype, showname, author, source, description, filename, size, inserttime}. */
	public final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();
	/** "clientid:msgid" of the messages read. */
	private final Set<String> receipts = new HashSet<String>();
	private final StubServer.Data data;
	/** The endpoints of the last server made (tests read its clients and uploads). */
	public static MessagesEndpoints current;

	private MessagesEndpoints(StubServer.Data data) {
		this.data = data;
		uploads.addAll(data.rows("upload"));
	}

	static void register(final StubServer server) {
		final MessagesEndpoints m = new MessagesEndpoints(server.data);
		current = m;
		server.addEndpoint("/apis/push/xinAddClient.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.pushClient(call, true);
			}
		});
		server.addEndpoint("/apis/push/xinCancelClient.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.pushClient(call, false);
			}
		});
		server.addEndpoint("/apis/common/common.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				call.ok(StubServer.obj("time", System.currentTimeMillis()));
			}
		});
		server.addEndpoint("/apis/message/menus.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.menus(call);
			}
		});
		server.addEndpoint("/apis/message/messageList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.messages(call);
			}
		});
		server.addEndpoint("/apis/message/messageDetail.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> message = m.data.find("message", "id", call.param("id", ""));
				if (message == null) {
					call.fail("消息不存在");
					return;
				}
				m.read(call.param("receiver", ""), message.get("id"));
				call.ok(StubServer.obj("body", message.get("body")));
			}
		});
		server.addEndpoint("/apis/bookrack/epubBookDetail.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> book = m.data.find("storebook", "dxid", call.param("dxid", ""));
				if (book == null) {
					call.fail("图书不存在");
					return;
				}
				call.ok(BookStoreEndpoints.book(book));
			}
		});
		server.addEndpoint("/apis/message/readReceipts.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				for (String id : call.param("msgids", "").split(",")) {
					m.read(call.param("clientid", ""), id.trim());
				}
				call.send(StubServer.obj("result", 1));
			}
		});
		server.addEndpoint("/apis/message/unreadCount.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.unreadCount(call);
			}
		});
		server.addEndpoint("/apis/custom/upload.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.upload(call);
			}
		});
		server.addEndpoint("/apis/custom/uploadHistory.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				m.uploadHistory(call);
			}
		});
	}

	synchronized void pushClient(StubServer.Call call, boolean add) {
		String token = call.param("token", "");
		if (token.isEmpty() || "null".equals(token)) {
			call.fail("token为空");
			return;
		}
		if (add) {
			Map<String, String> client = new LinkedHashMap<String, String>();
			for (String name : new String[] { "productId", "areaId", "schoolId", "opacCode" }) {
				client.put(name, call.param(name, ""));
			}
			pushClients.put(token, client);
		} else if (pushClients.remove(token) == null) {
			call.fail("未注册的客户端");
			return;
		}
		call.send(StubServer.obj("result", 1));
	}

	synchronized void read(String client, String id) {
		receipts.add(client + ":" + id);
	}

	/** Categories of a unit (blank unit: every unit's). */
	void menus(StubServer.Call call) {
		String unit = call.param("unitid", "");
		List<Object> results = new ArrayList<Object>();
		for (Map<String, String> c : data.rows("msgcata")) {
			if (c.get("unit").isEmpty() || c.get("unit").equals(unit)) {
				results.add(StubServer.obj("id", Integer.parseInt(c.get("id")), "name", c.get("name"), "needLogin",
						Integer.parseInt(c.get("needLogin"))));
			}
		}
		call.ok(StubServer.obj("page", 1, "pageSize", results.size(), "totalCount", results.size(), "results", results));
	}

	/** A category's messages for a unit, newest first, paged; categories needing login want a uid. */
	synchronized void messages(StubServer.Call call) {
		Map<String, String> cata = data.find("msgcata", "id", call.param("cataid", ""));
		if (cata == null) {
			call.fail("分类不存在");
			return;
		}
		if ("1".equals(cata.get("needLogin")) && call.param("uid", "").isEmpty()) {
			call.fail("请先登录");
			return;
		}
		String unit = call.param("unitid", "");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> msg : data.rows("message")) {
			if (msg.get("cataid").equals(cata.get("id")) && (msg.get("unit").isEmpty() || msg.get("unit").equals(unit))) {
				int at = 0;
				while (at < found.size() && Long.parseLong(found.get(at).get("sendtime")) >= Long.parseLong(msg.get("sendtime"))) {
					at++;
				}
				found.add(at, msg);
			}
		}
		int pageSize = Math.max(1, call.intParam("pageSize", 20));
		int first = (Math.max(1, call.intParam("cpage", 1)) - 1) * pageSize;
		String client = call.param("clientid", "");
		List<Object> results = new ArrayList<Object>();
		for (int i = first; i < found.size() && i < first + pageSize; i++) {
			Map<String, String> msg = found.get(i);
			results.add(StubServer.obj("id", Integer.parseInt(msg.get("id")), "cataid", Integer.parseInt(msg.get("cataid")),
					"typeid", Integer.parseInt(msg.get("typeid")), "typename", msg.get("typename"), "title", msg.get("title"),
					"sender", msg.get("sender"), "sendername", msg.get("sendername"), "sendtime",
					Long.parseLong(msg.get("sendtime")), "endtime", 0, "updatetime", Long.parseLong(msg.get("sendtime")),
					"description", msg.get("description"), "body", "", "logoimg", msg.get("logoimg"), "invaild", 0,
					"unread", receipts.contains(client + ":" + msg.get("id")) ? 0 : 1));
		}
		call.ok(StubServer.obj("totalCount", found.size(), "results", results));
	}

	/** How many messages of the unit's categories (those needing login only with a uid) the client hasn't read. */
	synchronized void unreadCount(StubServer.Call call) {
		String unit = call.param("unitid", "");
		int count = 0;
		for (Map<String, String> msg : data.rows("message")) {
			Map<String, String> cata = data.find("msgcata", "id", msg.get("cataid"));
			if ((msg.get("unit").isEmpty() || msg.get("unit").equals(unit)) && !receipts.contains(call.param("clientid", "") + ":" + msg.get("id"))
					&& !("1".equals(cata.get("needLogin")) && call.param("uid", "").isEmpty())) {
				count++;
			}
		}
		call.send(StubServer.obj("result", 1, "msg", count));
	}

	/** Stores a multipart upload: fields restype, title, author, source, description and the part "files". */
	synchronized void upload(StubServer.Call call) {
		String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			call.fail("不是multipart请求");
			return;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String body = new String(call.body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
			String name = attribute(head, "name");
			String file = attribute(head, "filename");
			if (name == null) {
				continue;
			}
			if (file != null) {
				fields.put("filename", new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				fields.put("size", String.valueOf(value.length()));
			} else {
				fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		if (!fields.containsKey("filename") || "0".equals(fields.get("size"))) {
			call.fail("文件为空");
			return;
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("restype", fields.containsKey("restype") ? fields.get("restype") : "1");
		row.put("showname", fields.containsKey("title") ? fields.get("title") : fields.get("filename"));
		for (String name : new String[] { "author", "source", "description", "filename", "size" }) {
			row.put(name, fields.containsKey(name) ? fields.get(name) : "");
		}
		row.put("inserttime", String.valueOf(System.currentTimeMillis()));
		uploads.add(row);
		call.send(StubServer.obj("result", 1));
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	/** Uploads of a type, newest first, 10 a page. */
	synchronized void uploadHistory(StubServer.Call call) {
		String restype = call.param("restype", "1");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : uploads) {
			if (row.get("restype").equals(restype)) {
				found.add(0, row);
			}
		}
		int pageSize = 10;
		int page = Math.max(1, call.intParam("cpage", 1));
		List<Object> results = new ArrayList<Object>();
		for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
			Map<String, String> row = found.get(i);
			results.add(StubServer.obj("showname", row.get("showname"), "author", row.get("author"), "inserttime",
					Long.parseLong(row.get("inserttime"))));
		}
		call.ok(StubServer.obj("totalCount", found.size(), "pageCount", (found.size() + pageSize - 1) / pageSize, "cpage",
				page, "pageSize", pageSize, "results", results));
	}
}
