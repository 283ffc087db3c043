// Stand-in for the book file servers the shelf downloads from (Book.pdzUrl), from the shelfbook table of server-data.txt:
// each book's text at /shelf/books/<ssid>.txt (also /shelf/books/download.jspx?ssid=).
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class ShelfEndpoints {

	static void register(final StubServer server) {
		StubServer.Endpoint download = new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String path = call.exchange.getRequestURI().getPath();
				String ssid = call.param("ssid", path.substring(path.lastIndexOf('/') + 1).replace(".txt", ""));
				Map<String, String> book = server.data.find("shelfbook", "ssid", ssid);
				if (book == null) {
					call.reply(404, "text/plain", "no such book");
					return;
				}
				file(call, "application/octet-stream", book.get("text").getBytes(StandardCharsets.UTF_8));
			}
		};
		server.addEndpoint("/shelf/books/download.jspx", download);
		for (Map<String, String> book : server.data.rows("shelfbook")) {
			server.addEndpoint("/shelf/books/" + book.get("ssid") + ".txt", download);
		}
		// the path server: a book:// protocol asked over http answers the book's information and its download address
		server.addEndpoint("/shelf/path.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> book = server.data.find("shelfbook", "ssid", call.param("ssid", ""));
				if (book == null) {
					call.reply(200, "application/json", "{}");
					return;
				}
				String url = "http://" + call.exchange.getRequestHeaders().getFirst("Host")
						+ "/shelf/books/" + book.get("ssid") + ".txt";
				Map<String, Object> answer = new java.util.LinkedHashMap<String, Object>();
				answer.put("ssid", book.get("ssid"));
				answer.put("title", book.get("title"));
				answer.put("contentType", book.get("contentType"));
				answer.put("url", url);
				answer.put("pdzUrl", url);
				call.reply(200, "application/json", StubServer.json(answer));
			}
		});
	}

	/** The file's bytes, or those from a "Range: bytes=n-" request on (a download resuming). */
	static void file(StubServer.Call call, String type, byte[] bytes) {
		String range = call.exchange.getRequestHeaders().getFirst("Range");
		if (range == null) {
			call.reply(200, type, bytes);
			return;
		}
		int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (from >= bytes.length) {
			call.reply(416, "text/plain", "");
			return;
		}
		call.header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		call.reply(206, type, Arrays.copyOfRange(bytes, from, bytes.length));
	}
}
