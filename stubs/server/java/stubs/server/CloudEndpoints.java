// Stand-in for the maker's cloud disk server (BookApiUrls /apis/yunfile/), from the yundisk and yunfile tables of
// server-data.txt; opening and closing change the disks while it runs.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudEndpoints {

	static void register(final StubServer server) {
		final List<Map<String, String>> disks = server.data.rows("yundisk");
		server.addEndpoint("/apis/yunfile/hotYunFileList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Map<String, String>> open = new ArrayList<Map<String, String>>();
				for (Map<String, String> disk : disks) {
					if ("1".equals(disk.get("open"))) {
						open.add(disk);
					}
				}
				Collections.sort(open, new Comparator<Map<String, String>>() {
					public int compare(Map<String, String> a, Map<String, String> b) {
						return Integer.parseInt(b.get("visits")) - Integer.parseInt(a.get("visits"));
					}
				});
				int page = Math.max(1, call.intParam("page", 1));
				int size = Math.max(1, call.intParam("pageSize", 20));
				List<Object> list = new ArrayList<Object>();
				for (int i = (page - 1) * size; i < Math.min(open.size(), page * size); i++) {
					list.add(disk(open.get(i)));
				}
				call.ok(StubServer.obj("list", list, "allCount", open.size(), "page", page, "pageSize", size,
						"pageCount", (open.size() + size - 1) / size));
			}
		});
		server.addEndpoint("/apis/yunfile/iYunResourceList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String id = call.param("id", "");
				String word = call.param("sw", "");
				String owner = call.cookie("JSESSIONID");
				List<Map<String, String>> found = new ArrayList<Map<String, String>>();
				for (Map<String, String> file : server.data.rows("yunfile")) {
					Map<String, String> disk = server.data.find("yundisk", "id", file.get("disk"));
					boolean visible = "1".equals(disk.get("open")) || disk.get("owner").equals(owner);
					if (visible && (id.isEmpty() || id.equals(disk.get("id"))) && file.get("showname").contains(word)) {
						found.add(file);
					}
				}
				int page = Math.max(1, call.intParam("page", 1));
				int size = Math.max(1, call.intParam("pageSize", 20));
				List<Object> results = new ArrayList<Object>();
				for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
					Map<String, String> f = found.get(i);
					results.add(StubServer.obj("showname", f.get("showname"), "author", f.get("author"),
							"inserttime", Long.valueOf(f.get("inserttime"))));
				}
				call.ok(StubServer.obj("results", results, "totalCount", found.size(), "cpage", page, "pageSize", size,
						"pageCount", (found.size() + size - 1) / size));
			}
		});
		server.addEndpoint("/apis/yunfile/iYunFileState.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> disk = mine(call, disks, false);
				if (disk != null) {
					call.ok(disk(disk));
				}
			}
		});
		server.addEndpoint("/apis/yunfile/iYunFileOpen.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> disk = mine(call, disks, true);
				if (disk != null) {
					if (!call.param("name", "").isEmpty()) {
						disk.put("name", call.param("name"));
					}
					disk.put("open", "1");
					call.ok(disk(disk));
				}
			}
		});
		server.addEndpoint("/apis/yunfile/iYunFileClose.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> disk = mine(call, disks, false);
				if (disk != null) {
					disk.put("open", "0");
					call.ok(disk(disk));
				}
			}
		});
	}

	/** The disk of the caller's session (made when create), or null after answering why there is none. */
	static Map<String, String> mine(StubServer.Call call, List<Map<String, String>> disks, boolean create) {
		String owner = call.cookie("JSESSIONID");
		if (owner == null) {
			call.fail("请先登录");
			return null;
		}
		for (Map<String, String> disk : disks) {
			if (owner.equals(disk.get("owner"))) {
				return disk;
			}
		}
		if (!create) {
			call.fail("尚未开通云盘");
			return null;
		}
		Map<String, String> disk = new HashMap<String, String>();
		disk.put("id", "d" + (disks.size() + 1));
		disk.put("name", owner);
		disk.put("owner", owner);
		disk.put("open", "0");
		disk.put("visits", "0");
		disks.add(disk);
		return disk;
	}

	static Map<String, Object> disk(Map<String, String> disk) {
		return StubServer.obj("id", disk.get("id"), "name", disk.get("name"), "owner", disk.get("owner"), "open",
				Integer.valueOf(disk.get("open")));
	}
}
