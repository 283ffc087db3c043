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
	}
}
