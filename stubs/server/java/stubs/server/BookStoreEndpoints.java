// Stand-in for the book store's servers (BookApiUrls /apis/bookrack/, an OPDS catalogue and the books' files under
// /books/), from the storebook, storecata and storeseries tables of server-data.txt.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BookStoreEndpoints {

	static final int PAGE_SIZE = 3;
	static final String BOOKS = "http://mc.bookstore.example/books/";
	static final String OPDS = "http://mc.bookstore.example/opds/";

	static void register(final StubServer server) {
		final StubServer.Data data = server.data;
		server.addEndpoint("/apis/bookrack/recommendBooks.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> book : data.rows("storebook")) {
					if ("1".equals(book.get("recommend"))) {
						Map<String, Object> item = book(book);
						item.put("type", 1);
						list.add(item);
					}
				}
				for (Map<String, String> series : data.rows("storeseries")) {
					list.add(StubServer.obj("type", 2, "series", StubServer.obj("id", Integer.valueOf(series.get("id")),
							"name", series.get("name"), "description", series.get("description"),
							"image2", BOOKS + "series" + series.get("id") + ".jpg")));
				}
				call.ok(StubServer.obj("name", "为您推荐", "image", BOOKS + "recommend.jpg", "list", list));
			}
		});
		server.addEndpoint("/apis/bookrack/hotBooks.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				if (call.param("cataId") != null) {
					page(call, books(data, "cataId", call.param("cataId"), null, null));
					return;
				}
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> cata : data.rows("storecata")) {
					List<Object> books = new ArrayList<Object>();
					for (Map<String, String> book : books(data, "cataId", cata.get("cataId"), null, null)) {
						books.add(book(book));
					}
					list.add(StubServer.obj("cataId", Integer.valueOf(cata.get("cataId")), "name", cata.get("name"),
							"description", cata.get("description"), "image", BOOKS + "cata" + cata.get("cataId") + ".jpg",
							"list", books));
				}
				call.ok(StubServer.obj("list", list));
			}
		});
		server.addEndpoint("/apis/bookrack/seriesBooks.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				page(call, books(data, "seriesId", call.param("seriesId", ""), null, null));
			}
		});
		server.addEndpoint("/apis/bookrack/epubBookCategory.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				Set<String> names = new LinkedHashSet<String>();
				for (Map<String, String> book : books(data, "bookType", call.param("bookType", ""), null, null)) {
					names.add(book.get("category"));
				}
				call.ok(StubServer.obj("list", new ArrayList<Object>(names)));
			}
		});
		server.addEndpoint("/apis/bookrack/epubBookCateSearch.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				page(call, books(data, "bookType", call.param("bookType", ""), call.param("category", ""), null));
			}
		});
		server.addEndpoint("/apis/bookrack/epubBookSearch.jspx", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				page(call, books(data, "bookType", call.param("bookType", ""), null, call.param("kw", "")));
			}
		});
		// each book's file: an EPUB of its title, author, category, year and summary, and a cover of one colour
		for (final Map<String, String> book : data.rows("storebook")) {
			server.addEndpoint("/books/" + book.get("dxid") + ".epub", new StubServer.Endpoint() {
				public void answer(StubServer.Call call) throws Exception {
					ShelfEndpoints.file(call, "application/epub+zip", epub(book));
				}
			});
			server.addEndpoint("/books/" + book.get("dxid") + ".jpg", new StubServer.Endpoint() {
				public void answer(StubServer.Call call) throws Exception {
					BufferedImage cover = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = cover.createGraphics();
					g.setColor(new Color(book.get("dxid").hashCode() & 0xffffff));
					g.fillRect(0, 0, 60, 80);
					g.dispose();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(cover, "jpg", out);
					ShelfEndpoints.file(call, "image/jpeg", out.toByteArray());
				}
			});
		}
		// OPDS: the root lists the categories of all books; a category lists its books, PAGE_SIZE a page.
		server.addEndpoint("/opds/root.xml", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				StringBuilder feed = feedStart("书城");
				feed.append("<link rel=\"search\" type=\"application/opensearchdescription+xml\" href=\"" + OPDS
						+ "search.xml\"/>");
				Set<String> names = new LinkedHashSet<String>();
				for (Map<String, String> book : data.rows("storebook")) {
					names.add(book.get("category"));
				}
				for (String name : names) {
					feed.append("<entry><title>" + name + "</title><content>" + name + "</content>"
							+ "<link rel=\"subsection\" type=\"application/atom+xml;profile=opds-catalog\" href=\"" + OPDS
							+ "category.xml?name=" + encode(name) + "\"/></entry>");
				}
				call.reply(200, "application/atom+xml;charset=UTF-8", feed.append("</feed>").toString());
			}
		});
		server.addEndpoint("/opds/search.xml", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				call.reply(200, "application/opensearchdescription+xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<OpenSearchDescription xmlns=\"http://a9.com/-/spec/opensearch/1.1/\"><ShortName>书城</ShortName>"
						+ "<Url type=\"application/atom+xml\" template=\"" + OPDS + "category.xml?q={searchTerms}\"/>"
						+ "</OpenSearchDescription>");
			}
		});
		server.addEndpoint("/opds/category.xml", new StubServer.Endpoint() {
			public void answer(StubServer.Call call) {
				String name = call.param("name");
				List<Map<String, String>> books = books(data, "bookType", null, name, call.param("q"));
				int page = Math.max(1, call.intParam("page", 1));
				StringBuilder feed = feedStart(name == null ? call.param("q", "") : name);
				if (page * PAGE_SIZE < books.size()) {
					feed.append("<link rel=\"next\" type=\"application/atom+xml\" href=\"" + OPDS + "category.xml?"
							+ (name == null ? "q=" + encode(call.param("q", "")) : "name=" + encode(name)) + "&amp;page="
							+ (page + 1) + "\"/>");
				}
				for (int i = (page - 1) * PAGE_SIZE; i < Math.min(books.size(), page * PAGE_SIZE); i++) {
					Map<String, String> book = books.get(i);
					feed.append("<entry><title>" + book.get("title") + "</title><content>" + book.get("summary")
							+ "</content><author><name>" + book.get("author") + "</name></author><issued>"
							+ book.get("issued") + "</issued><link rel=\"http://opds-spec.org/cover\" type=\"image/jpeg\" href=\""
							+ BOOKS + book.get("dxid") + ".jpg\"/><link rel=\"http://opds-spec.org/acquisition\" "
							+ "type=\"application/epub+zip\" href=\"" + BOOKS + book.get("dxid") + ".epub\"/></entry>");
				}
				call.reply(200, "application/atom+xml;charset=UTF-8", feed.append("</feed>").toString());
			}
		});
	}

	/** Books whose column has the value (null: any), in the category (null: any), whose title or author holds kw. */
	static List<Map<String, String>> books(StubServer.Data data, String column, String value, String category, String kw) {
		List<Map<String, String>> books = new ArrayList<Map<String, String>>();
		for (Map<String, String> book : data.rows("storebook")) {
			if ((value == null || value.equals(book.get(column)))
					&& (category == null || category.equals(book.get("category")))
					&& (kw == null || book.get("title").contains(kw) || book.get("author").contains(kw))) {
				books.add(book);
			}
		}
		return books;
	}

	static Map<String, Object> book(Map<String, String> book) {
		return StubServer.obj("dxid", book.get("dxid"), "title", book.get("title"), "author", book.get("author"),
				"category", book.get("category"), "issued", book.get("issued"), "summary", book.get("summary"),
				"bookCover", BOOKS + book.get("dxid") + ".jpg", "bookPath", BOOKS + book.get("dxid") + ".epub");
	}

	static byte[] epub(Map<String, String> book) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		String[][] entries = {
				{ "mimetype", "application/epub+zip" },
				{ "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
						+ "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" "
						+ "media-type=\"application/oebps-package+xml\"/></rootfiles></container>" },
				{ "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
						+ "version=\"2.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + book.get("title")
						+ "</dc:title><dc:creator>" + book.get("author") + "</dc:creator><dc:subject>" + book.get("category")
						+ "</dc:subject><dc:date>" + book.get("issued") + "</dc:date></metadata><manifest><item id=\"text\" "
						+ "href=\"text.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"text\"/>"
						+ "</spine></package>" },
				{ "OEBPS/text.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + book.get("title")
						+ "</title></head><body><h1>" + book.get("title") + "</h1><p>" + book.get("author") + "</p><p>"
						+ book.get("summary") + "</p></body></html>" } };
		for (String[] entry : entries) {
			zip.putNextEntry(new ZipEntry(entry[0]));
			zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** {list, allCount, page, pageCount, pageSize} of the requested page (parseBookPage). */
	static void page(StubServer.Call call, List<Map<String, String>> books) {
		int page = Math.max(1, call.intParam("page", 1));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(books.size(), page * PAGE_SIZE); i++) {
			list.add(book(books.get(i)));
		}
		call.ok(StubServer.obj("list", list, "allCount", books.size(), "page", page,
				"pageCount", (books.size() + PAGE_SIZE - 1) / PAGE_SIZE, "pageSize", PAGE_SIZE));
	}

	static StringBuilder feedStart(String title) {
		return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<title>" + title + "</title><subtitle>" + title + "</subtitle>");
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
