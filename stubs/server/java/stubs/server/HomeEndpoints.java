// Stand-in for the maker's servers: the home screen's banners and the covers of its tiles.
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The home screen's banners (carousel rows of server-data.txt for the unit asked) and the covers of its tiles
 * (channelNewCover: an RSS channel's imgUrl or a web app's logo); each image these name is served as a plain PNG.
 */
public class HomeEndpoints {

	/** Where the RSS channels' relative imgUrl paths live. */
	static final String CONTENT = "http://content.m.libportal.example";

	static void register(final StubServer server) {
		final StubServer.Data data = server.data;
		server.addEndpoint("/apis/carousel/unitCarouselList.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String unit = call.param("unitid", "");
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> row : data.rows("carousel")) {
					if (row.get("unit").isEmpty() || row.get("unit").equals(unit)) {
						list.add(StubServer.obj("id", row.get("id"), "title", row.get("title"), "androidphonelogo",
								row.get("image"), "androidpadlogo", row.get("image"), "appId", row.get("appId"), "appurl",
								row.get("appurl"), "available", 1, "description", row.get("title"), "insertTime", 0,
								"isWebapp", row.get("appurl").isEmpty() ? 0 : 1, "needLogin", StubServer.toInt(row.get("needLogin"), 0),
								"norder", list.size() + 1, "productid", call.intParam("productid", 1),
								"useClientTool", 0, "unitid", StubServer.toInt(row.get("unit"), -1)));
					}
				}
				call.ok(StubServer.obj("list", list));
			}
		});
		server.addEndpoint("/rss/channelNewCover.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String uuid = call.param("uuid", "");
				Map<String, String> channel = data.find("rsschannel", "uuid", uuid);
				Map<String, String> app = data.find("app", "id", uuid);
				String cover = channel != null ? CONTENT + channel.get("imgUrl") : app != null ? app.get("logo") : null;
				if (cover == null) {
					call.fail("no such channel");
				} else {
					call.send(StubServer.obj("chnlUuid", uuid, "adrcover", cover, "iphcover", cover));
				}
			}
		});
		for (Map<String, String> row : data.rows("carousel")) {
			addImage(server, row.get("image"));
		}
		for (Map<String, String> row : data.rows("rsschannel")) {
			addImage(server, CONTENT + row.get("imgUrl"));
		}
		for (Map<String, String> row : data.rows("app")) {
			addImage(server, row.get("image"));
			addImage(server, row.get("logo"));
		}
	}

	/** Serves the image at the path of url: a plain square PNG whose colour follows the path. */
	private static void addImage(StubServer server, String url) {
		final String path = URI.create(url).getPath();
		server.addEndpoint(path, new StubServer.Endpoint() {
			public void answer(StubServer.Call call) throws Exception {
				BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
				int rgb = new Color(path.hashCode() | 0x404040).getRGB();
				for (int y = 0; y < image.getHeight(); y++) {
					for (int x = 0; x < image.getWidth(); x++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				call.reply(200, "image/png", out.toByteArray());
			}
		});
	}
}
