// Stand-in for the schools' OPAC lending pages and the maker's web apps (shake, library search, study process, the
// apps of the home grid).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Pages of the web apps: each offers the app's commands through androidjsbridge.postNotification(name, value). */
public class WebAppEndpoints {
	private final StubServer server;
	/** Shakes so far: each shake offers the next shelf book. */
	private int shakes;

	private WebAppEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(final StubServer server) {
		final WebAppEndpoints w = new WebAppEndpoints(server);
		server.addEndpoint("/api/opac/showOpacLink.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				w.opacLinks(call);
			}
		});
		server.addEndpoint("/opac/lend.action", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				w.loans(call);
			}
		});
		server.addEndpoint("/other/process", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> user = server.sessionUser(call);
				if (user == null) {
					w.page(call, "<h1>学习历程</h1><p>请先登录</p>");
					return;
				}
				StringBuilder body = new StringBuilder("<h1>学习历程</h1><ul>");
				for (Map<String, String> row : server.data.rows("process")) {
					if (row.get("productId").equals(call.param("productId", "")) && row.get("school").equals(user.get("school"))
							&& row.get("reader").equals(user.get("username"))) {
						body.append("<li>").append(row.get("date")).append(' ').append(row.get("item")).append("</li>");
					}
				}
				w.page(call, body.append("</ul>").toString());
			}
		});
		// the home grid's web apps (the app table's urls): /apps/{id}/index.jspx
		server.addEndpoint("/apps/", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				w.app(call);
			}
		});
		server.addEndpoint("/bookshake/shake/index", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) throws Exception {
				List<Map<String, String>> books = server.data.rows("shelfbook");
				Map<String, String> book = books.get(w.shakes++ % books.size());
				w.page(call, "<h1>摇到一本书</h1>" + w.bookItem(call, book)
						+ w.command("CLIENT_OPEN_URL", StubServer.json(StubServer.obj("webUrl", "http://"
								+ call.exchange.getRequestHeaders().getFirst("Host") + "/webapp/library/search?kw="
								+ java.net.URLEncoder.encode(book.get("title"), "UTF-8"), "title", "馆藏搜索", "loadType", 0, "checkLogin", 0))));
			}
		});
		server.addEndpoint("/webapp/library/search", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String kw = call.param("kw", "");
				StringBuilder body = new StringBuilder("<h1>馆藏搜索</h1>");
				body.append(w.command("CLIENT_LOGIN_STATUS", ""));
				for (Map<String, String> book : server.data.rows("shelfbook")) {
					if (book.get("title").contains(kw)) {
						body.append(w.bookItem(call, book));
					}
				}
				w.page(call, body.toString());
			}
		});
	}

	/** The OPAC lending pages of the session user's school: {result, opacUrl:[{opaclendurl, showName}]}. */
	private void opacLinks(StubServer.Call call) {
		Map<String, String> user = server.sessionUser(call);
		if (user == null) {
			call.fail("请先登录");
			return;
		}
		List<Object> links = new ArrayList<Object>();
		for (Map<String, String> link : server.data.rows("opaclink")) {
			if (link.get("school").equals(user.get("school"))) {
				links.add(StubServer.obj("opaclendurl", "http://" + call.exchange.getRequestHeaders().getFirst("Host")
						+ "/opac/lend.action?school=" + link.get("school") + "&lib=" + link.get("lib") + "&reader="
						+ user.get("username"), "showName", link.get("showName")));
			}
		}
		call.send(StubServer.obj("result", 1, "opacUrl", links));
	}

	private void loans(StubServer.Call call) {
		StringBuilder body = new StringBuilder("<h1>借阅信息</h1><ul>");
		int count = 0;
		for (Map<String, String> loan : server.data.rows("loan")) {
			if (loan.get("school").equals(call.param("school", "")) && loan.get("lib").equals(call.param("lib", ""))
					&& loan.get("reader").equals(call.param("reader", ""))) {
				body.append("<li>").append(loan.get("title")).append(" 应还日期 ").append(loan.get("due")).append("</li>");
				count++;
			}
		}
		page(call, body.append("</ul><p>共 ").append(count).append(" 本</p>").toString());
	}

	/** A web app's page: the library's books (opac), its news (channel c-lib), the reader's loans (lend) or its note. */
	private void app(StubServer.Call call) {
		String path = call.path();
		Map<String, String> app = server.data.find("app", "id", path.substring(6, Math.max(6, path.indexOf('/', 6))));
		Map<String, String> user = server.sessionUser(call);
		if (app == null || !path.endsWith("/index.jspx")) {
			call.reply(404, "text/html;charset=UTF-8", "");
			return;
		}
		StringBuilder body = new StringBuilder("<h1>").append(app.get("name")).append("</h1>");
		if ("1".equals(app.get("needLogin"))) {
			// the client answers whether its user is logged in (the page's host may not share the session)
			body.append(command("CLIENT_LOGIN_STATUS", ""));
		}
		if ("opac".equals(app.get("id"))) {
			for (Map<String, String> book : server.data.rows("shelfbook")) {
				if (book.get("title").contains(call.param("kw", ""))) {
					body.append(bookItem(call, book));
				}
			}
		} else if ("news".equals(app.get("id"))) {
			for (Map<String, String> article : server.data.rows("rssarticle")) {
				if ("c-lib".equals(article.get("chnlUuid"))) {
					body.append("<h2>").append(article.get("title")).append("</h2>").append(article.get("body"));
				}
			}
		} else if ("lend".equals(app.get("id")) && user == null) {
			body.append("<p>请先登录</p>");
		} else if ("lend".equals(app.get("id"))) {
			for (Map<String, String> loan : server.data.rows("loan")) {
				if (loan.get("school").equals(user.get("school")) && loan.get("reader").equals(user.get("username"))) {
					body.append("<p>").append(loan.get("title")).append(" 应还日期 ").append(loan.get("due")).append("</p>");
				}
			}
		} else {
			body.append("<p>").append(app.get("appmsg")).append("</p>");
		}
		page(call, body.toString());
	}

	/** A book with the command that downloads it to the shelf from the shelf server. */
	private String bookItem(StubServer.Call call, Map<String, String> book) {
		String url = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/shelf/books/download.jspx?ssid="
				+ book.get("ssid");
		return "<p>" + book.get("title") + "</p>" + command("CLIENT_DOWNLOAD_BOOK", StubServer.json(StubServer.obj(
				"type", "txt", "uniqueID", book.get("ssid"), "remoteUrl", url, "bookName", book.get("title"))));
	}

	private String command(String name, String value) {
		return "<script>androidjsbridge.postNotification('" + name + "', '" + value.replace("'", "\\'") + "');</script>";
	}

	private void page(StubServer.Call call, String body) {
		call.reply(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"></head><body>" + body
				+ "</body></html>");
	}
}
