// Stand-in for the school's scholarship search servers (LibraryUrls gcSearchUrl, book, journal and newspaper detail JSON),
// answering from the small catalogue below.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScholarshipEndpoints {

	static final String JSON = "/views/specific/mobilejson/";

	// d | dxNumber | title | author | publisher | year | isbn | ssnum | introduce | downloadable
	static final String[][] BOOKS = {
			{ "b1001", "13600001", "数据结构", "严蔚敏", "清华大学出版社", "1997", "9787302023685", "10001", "数据结构的经典教材", "1" },
			{ "b1002", "13600002", "算法导论", "科尔曼", "机械工业出版社", "2006", "9787111187776", "10002", "算法领域的经典著作", "1" },
			{ "b1003", "13600003", "红楼梦", "曹雪芹", "人民文学出版社", "1982", "9787020002207", "10003", "中国古典长篇小说", "0" },
			{ "b1004", "13600004", "数据库系统概论", "王珊", "高等教育出版社", "2006", "9787040195835", "10004", "数据库原理与应用", "1" } };
	// d | dxNumber | title | author | journal | issue | year | introduce
	static final String[][] JOURNALS = {
			{ "j2001", "72000001", "深度学习研究综述", "李明", "计算机学报", "6", "2015", "综述深度学习的研究进展" },
			{ "j2002", "72000002", "明清小说版本考", "周雪", "文学遗产", "2", "2012", "考订明清小说的主要版本" } };
	// d | dxNumber | title | paper | date | content
	static final String[][] PAPERS = {
			{ "n3001", "82000001", "市图书馆开放夜读", "兰溪日报", "2014-05-12", "<p>市图书馆自本周起每晚开放至十点。</p>" } };

	static void register(StubServer server) {
		server.addEndpoint("/search", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String word = call.param("sw", "").trim();
				List<Object> results = new ArrayList<Object>();
				for (String[] b : BOOKS) {
					if (!word.isEmpty() && (b[2] + " " + b[3] + " " + b[6]).contains(word.replace("-", ""))) {
						results.add(StubServer.obj("title", b[2], "author", b[3], "year", b[5], "isbn", b[6],
								"ssnum", b[7], "dxid", b[1], "introduce", b[8], "coverurl", "",
								"url", "http://book.m.library.example" + JSON + "searchbookforiphone.jsp?json=mjson&dxNumber="
										+ b[1] + "&d=" + b[0]));
					}
				}
				call.send(StubServer.obj("hitcount", results.size(), "results", results));
			}
		});
		StubServer.Endpoint book = new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String[] b = find(BOOKS, call);
				if (b == null) {
					call.reply(404, "text/plain", "no such book");
					return;
				}
				String base = "http://book.m.library.example" + JSON;
				Map<String, Object> info = StubServer.obj("title", b[2], "author", b[3], "publisher", b[4], "year",
						b[5], "isbn", b[6], "ssnum", b[7], "dxid", b[1], "introduce", b[8], "coverurl", "");
				List<Object> infos = new ArrayList<Object>();
				infos.add(info);
				call.send(StubServer.obj("gcurl", base + "searchothergc.jsp?dxNumber=" + b[1],
						"readurl", base + "read.jsp?dxNumber=" + b[1],
						"downurl", "1".equals(b[9]) ? base + "download.jsp?dxNumber=" + b[1] : "",
						"epuburl", "", "firsturl", "", "othergcurl", "", "wenzhaiurl", "", "commenturl", "",
						"recommendbuy", "", "errorurl", "", "bookinfo", infos));
			}
		};
		server.addEndpoint(JSON + "searchbookforiphone.jsp", book);
		server.addEndpoint(JSON + "FBookDetailbyjson.jsp", book);
		StubServer.Endpoint journal = new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String[] j = find(JOURNALS, call);
				if (j == null) {
					call.reply(404, "text/plain", "no such article");
					return;
				}
				List<Object> infos = new ArrayList<Object>();
				infos.add(StubServer.obj("title", j[2], "author", j[3], "knam", j[4], "qihao", j[5], "year", j[6],
						"introduce", j[7], "dxid", j[1], "coverurl", ""));
				call.send(StubServer.obj("pdfurl", "http://jour.m.library.example" + JSON + "read.jsp?dxNumber=" + j[1],
						"firsturl", "", "maginfo", infos));
			}
		};
		server.addEndpoint(JSON + "searchjourdetailbyjson.jsp", journal);
		server.addEndpoint(JSON + "searchFJourDetailInfo.jsp", journal);
		server.addEndpoint(JSON + "searchnpdetailjson.jsp", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String[] n = find(PAPERS, call);
				if (n == null) {
					call.reply(404, "text/plain", "no such article");
					return;
				}
				call.send(StubServer.obj("title", n[2], "npname", n[3], "date", n[4], "content", n[5]));
			}
		});
	}

	static String[] find(String[][] rows, StubServer.Call call) {
		for (String[] row : rows) {
			if (row[0].equals(call.param("d")) && row[1].equals(call.param("dxNumber"))) {
				return row;
			}
		}
		return null;
	}
}
