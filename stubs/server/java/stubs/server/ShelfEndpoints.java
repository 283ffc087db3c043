// Stand-in for the book file servers the shelf downloads from (Book.pdzUrl), from the shelfbook table of server-data.txt.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class ShelfEndpoints {

	static void register(final StubServer server) {
		server.addEndpoint("/shelf/books/download.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> book = server.data.find("shelfbook", "ssid", call.param("ssid", ""));
				if (book == null) {
					call.reply(404, "text/plain", "no such book");
					return;
				}
				byte[] bytes = book.get("text").getBytes(StandardCharsets.UTF_8);
				String range = call.exchange.getRequestHeaders().getFirst("Range");
				if (range == null) {
					call.reply(200, "application/octet-stream", bytes);
					return;
				}
				int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
				if (from >= bytes.length) {
					call.reply(416, "text/plain", "");
					return;
				}
				call.header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
				call.reply(206, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
			}
		});
		// the path server: a book:// protocol asked over http answers the book's information and its download address
		server.addEndpoint("/shelf/path.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Map<String, String> book = server.data.find("shelfbook", "ssid", call.param("ssid", ""));
				if (book == null) {
					call.reply(200, "application/json", "{}");
					return;
				}
				String url = "http://" + call.exchange.getRequestHeaders().getFirst("Host")
						+ "/shelf/books/download.jspx?ssid=" + book.get("ssid");
				Map<String, Object> answer = new java.util.LinkedHashMap<String, Object>();
				answer.put("ssid", book.get("ssid"));
				answer.put("title", book.get("title"));
				answer.put("contentType", "book/txt");
				answer.put("url", url);
				answer.put("pdzUrl", url);
				call.reply(200, "application/json", StubServer.json(answer));
			}
		});
	}
}
