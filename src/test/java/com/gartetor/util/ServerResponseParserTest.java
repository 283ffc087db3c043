/*
 * Checks how ServerResponseParser reads server answers. Canned bodies are served from a JDK
 * HttpServer on a loopback port chosen by the system, and the tests assert on what the parser
 * writes into the lists and objects passed in, or returns. Each test registers a body by path
 * through serve, which returns the URL to give the parser. The handler answers 200 with that body,
 * or 404 with no body for a path that was never registered. JSON is written with single quotes
 * that serve turns into double quotes, so a body cannot contain an apostrophe. The cases cover
 * keys, school lists, catalogues, newspapers, news, book search and detail, open courses, posters
 * and error messages, plus empty, truncated and non-JSON answers.
 */
package com.gartetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.ApiUrls;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.NPChannelInfo;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server answers in the shapes the app's endpoints give, served on loopback and read back
 * through the getters the screens call.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerResponseParserTest {

	private HttpServer server;
	/**
	 * Maps a request path to the body served for it. The handler looks up only the path of the
	 * request URI, so any query string is ignored.
	 */
	private final Map<String, String> answers = new HashMap<String, String>();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port. Backlog 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = answers.get(exchange.getRequestURI().getPath());
				byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				// For HttpServer a length of -1 means no body follows, while 0 would mean chunked
				// output of unknown length, so an empty answer must send -1.
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private String serve(String path, String json) {
		// Every single quote becomes a double quote, so {'result':1} is served as {"result":1}.
		answers.put(path, json.replace('\'', '"'));
		// Built from the port actually bound, since the port is chosen only at start.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void loginKeyAndSchools() {
		// The key is read from msg.key. The second argument is left null here.
		assertEquals("k-42", ServerResponseParser.parseKey(serve("/key", "{'result':1,'msg':{'key':'k-42'}}"), null));

		List<AreaInfo> areas = new ArrayList<AreaInfo>();
		List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
		List<CityInfo> cities = new ArrayList<CityInfo>();
		String url = serve("/schools", "{'result':1,'msg':{'version':'7',"
				+ "'areaList':[{'arealogo':'a.png','areaname':'华东','domain':'east.example','areaId':3,'id':3}],"
				+ "'showList':[{'dataType':'list','showName':'上海','pinyin':'shanghai','simPin':'sh','id':11,'type':'city',"
				+ "'list':[{'dataType':'school','showName':'复旦大学','pinyin':'fudan','simPin':'fd','id':101,'type':'school',"
				+ "'school':{'schoolId':2001,'logoimg':'fd.png','areaId':3,'loginWay':1,'loginnote':'学号;密码;初始密码为生日',"
				+ "'phoneOpacUrl':'http://opac.example/m'}}]}]}}");
		// Returns null for this well-formed answer, and fills all three lists from the same body.
		assertNull(ServerResponseParser.parseAreaSchoolList(url, areas, schools, cities));
		// Fetches the same URL again and reads msg.version.
		assertEquals("7", ServerResponseParser.parseVersion(url));
		assertEquals("华东", areas.get(0).getName());
		assertEquals("east.example", areas.get(0).getDomain());
		assertEquals("上海", cities.get(0).getName());
		SchoolInfo school = schools.get(0);
		assertEquals("复旦大学", school.getName());
		// loginnote is split on ';', so "学号;密码;初始密码为生日" gives the username note from the first
		// field and the password note from the second.
		assertEquals("学号", school.getUsernameNote());
		assertEquals("密码", school.getPasswordNote());
		assertEquals("http://opac.example/m", school.getOpacUrl());
		assertEquals(1, school.getLoginWay());
	}

	@Test
	public void resourcesAndCatalogues() {
		List<IResourceInfo> list = new ArrayList<IResourceInfo>();
		String url = serve("/resources", "{'totalPage':2,'channelList':["
				+ "{'isCata':1,'cataid':'c9','cataName':'期刊','childUrl':'http://res.example/c9','resType':'rss'},"
				+ "{'isCata':0,'cataName':'新闻','channel':'ch1','imgUrl':'http://res.example/ch1.png','uuid':'u-1','url':'http://res.example/ch1','cataId':'c1'}]}");
		// The return value is totalPage, 2 here. The entry with isCata 1 becomes an RssCataInfo
		// and the one with isCata 0 an RssChannelInfo, in the order served.
		assertEquals(2, ServerResponseParser.parseResourceList(url, list, 5));
		assertEquals(2, list.size());
		RssCataInfo cata = (RssCataInfo) list.get(0);
		assertEquals("c9", cata.getCataId());
		assertEquals("期刊", cata.getCataName());
		assertEquals("http://res.example/c9", cata.getUrl());
		RssChannelInfo channel = (RssChannelInfo) list.get(1);
		assertEquals("u-1", channel.getUuid());
		assertEquals("http://res.example/ch1.png", channel.getImgUrl());
		assertEquals("http://res.example/ch1", channel.getUrl());

		List<RssCataInfo> catas = new ArrayList<RssCataInfo>();
		// This answer is a bare top-level array, not wrapped in result/msg.
		ServerResponseParser.parseCataList(serve("/catas", "[{'cataid':'v1','cataName':'讲座'},{'cataid':'v2','cataName':'纪录片'}]"), catas);
		assertEquals("纪录片", catas.get(1).getCataName());
		// The cataid field is exposed through getId.
		assertEquals("v2", catas.get(1).getId());
	}

	@Test
	public void newspapers() {
		List<NPAreaInfo> areas = new ArrayList<NPAreaInfo>();
		// Returns the number of areas read, here 2.
		assertEquals(2, ServerResponseParser.parseNpAreas(serve("/npareas",
				"{'result':1,'msg':{'list':[{'areaid':1,'areaname':'北京','paperSize':12},{'areaid':2,'areaname':'上海','paperSize':9}]}}"), areas));
		assertEquals(2, areas.get(1).getAreaId());
		assertEquals("上海", areas.get(1).getAreaName());

		List<NPChannelInfo> papers = new ArrayList<NPChannelInfo>();
		ReadingProgressInfo page = ServerResponseParser.parseNpChannels(serve("/nps",
				"{'result':1,'msg':{'list':[{'cover':'http://np.example/c.jpg','dxid':'np-7','npName':'晨报','pubDate':'2024-05-01','sorder':1,'url':'http://np.example/7'}],"
				+ "'allCount':25,'page':1,'pageCount':2}}"), papers);
		assertEquals("np-7", papers.get(0).getId());
		// Newspaper fields land in reused properties: npName is read through getAuthor and the
		// cover URL through getPublisher.
		assertEquals("晨报", papers.get(0).getAuthor());
		assertEquals("http://np.example/c.jpg", papers.get(0).getPublisher());
		// The paging answer is carried in a ReadingProgressInfo. allCount 25 is read through
		// getChapter, and the next page is page 1 plus 1, which is 2.
		assertEquals(25, page.getChapter());
		assertEquals(2, page.getPageCount());
		assertEquals(2, page.getNextPage());

		List<RssChannelInfo> recommended = new ArrayList<RssChannelInfo>();
		assertTrue(ServerResponseParser.parseChannelList(serve("/nprecs",
				"{'result':1,'msg':{'list':[{'dxid':'np-8','coverUrl':'http://np.example/8.jpg','npName':'晚报'}]}}"), recommended));
		// In the recommended list dxid becomes the uuid and npName the channel.
		assertEquals("np-8", recommended.get(0).getUuid());
		assertEquals("晚报", recommended.get(0).getChannel());
	}

	@Test
	public void newsListAndPage() {
		List<RssChannelItemInfo> items = new ArrayList<RssChannelItemInfo>();
		ReadingProgressInfo page = ServerResponseParser.parseNewsList(serve("/news",
				"{'result':1,'msg':{'allCount':41,'page':2,'pageCount':3,'list':[{'adrCover':'http://rss.example/a.jpg','author':'本报',"
				+ "'description':'<p> 图书馆开放时间调整</p>','id':'n-5','inserttime':1700000,'iphcover':'http://rss.example/i.jpg',"
				+ "'infoUrl':'http://rss.example/n-5.html','pubDate':'2024-05-02','chnlUuid':'ch-1','title':' <b>暑期开放</b>'}]}}"), items);
		// allCount 41 comes back through getChapter and pageCount 3 through getTotal. Page 2 gives
		// next page 3.
		assertEquals(41, page.getChapter());
		assertEquals(3, page.getTotal());
		assertEquals(3, page.getNextPage());
		RssChannelItemInfo item = items.get(0);
		// Leading spaces and tags are stripped, so ' <b>暑期开放</b>' reads back as 暑期开放.
		assertEquals("暑期开放", item.getTitle());
		assertEquals("n-5", item.getNewsId());
		assertEquals("http://rss.example/n-5.html", item.getArticleUrl());
		// The description, with its tags and leading space removed, is what getPubDate returns,
		// not the pubDate field.
		assertEquals("图书馆开放时间调整", item.getPubDate());
		// The channel uuid, chnlUuid, is what getLink returns.
		assertEquals("ch-1", item.getLink());

		List<RssChannelItemInfo> pageItems = new ArrayList<RssChannelItemInfo>();
		ServerResponseParser.parseNewsPage(serve("/nppage",
				"{'result':1,'msg':{'allCount':1,'page':1,'pageCount':1,'pubDate':'2024-05-03','list':[{'id':'p-1','newsid':'nid-1',"
				+ "'source':'晨报','sourceUrl':'http://np.example/s','title':'头版','infoUrl':'http://np.example/p-1','revision':'A01'}]}}"), pageItems);
		assertEquals("头版", pageItems.get(0).getTitle());
		// On a newspaper page newsid is read through getLink and revision through getExtra.
		assertEquals("nid-1", pageItems.get(0).getLink());
		assertEquals("A01", pageItems.get(0).getExtra());
	}

	@Test
	public void emptyAndMalformedAnswers() throws Exception {
		List<RssChannelItemInfo> items = new ArrayList<RssChannelItemInfo>();
		// The empty body is still served with status 200, but with no content. The parser returns
		// a page of zeros and adds no items.
		ReadingProgressInfo page = ServerResponseParser.parseNewsList(serve("/empty", ""), items);
		assertEquals(0, items.size());
		assertEquals(0, page.getTotal());
		// A non-JSON body also gives a page of zeros and no items.
		page = ServerResponseParser.parseNewsList(serve("/broken", "<html>502 Bad Gateway"), items);
		assertEquals(0, items.size());
		assertEquals(0, page.getChapter());
		// A result of 0 adds no items.
		page = ServerResponseParser.parseNewsList(serve("/refused", "{'result':0,'errorMsg':'无权限'}"), items);
		assertEquals(0, items.size());

		List<Map<String, BestLibsInfo>> posters = new ArrayList<Map<String, BestLibsInfo>>();
		// A body cut off after "msg": gives null and adds no posters.
		assertNull(ServerResponseParser.parseBestLibs(serve("/posters-broken", "{'result':1,'msg':"), posters));
		assertEquals(0, posters.size());
		// Text that is not JSON gives 0, the same value as a "not found" answer.
		assertEquals(0, ServerResponseParser.parseSearchResult(serve("/isbn-broken", "not json"), new SearchResultInfo()));
		// /nowhere was never registered, so the server answers 404 and the parser returns its
		// fixed connection-failure message.
		assertEquals("连接服务器失败", ServerResponseParser.parseErrorMessage("http://127.0.0.1:" + server.getAddress().getPort() + "/nowhere"));
		String detailUrl = ApiUrls.npDetailContentUrl;
		// The static URL template is pointed at an unregistered path, with the two %s placeholders
		// kept. The finally block restores it so later tests see the original.
		ApiUrls.npDetailContentUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/nowhere?%s&%s";
		try {
			// Returns false when the detail request gets a 404.
			assertFalse(ServerResponseParser.loadNewsInfo(new RssChannelItemInfo()));
		} finally {
			ApiUrls.npDetailContentUrl = detailUrl;
		}
	}

	@Test
	public void bookSearchAndDetail() {
		SearchResultInfo info = new SearchResultInfo();
		// Returns 1 for result 1. bookNum is read through getSsid and path through getBookUrl.
		assertEquals(1, ServerResponseParser.parseSearchResult(serve("/isbn",
				"{'result':1,'msg':{'bookNum':'ss-10086','author':'钱锺书','title':'围城','cover':'http://book.example/c.jpg','path':'http://book.example/10086'}}"), info));
		assertEquals("围城", info.getTitle());
		assertEquals("钱锺书", info.getAuthor());
		assertEquals("ss-10086", info.getSsid());
		assertEquals("http://book.example/c.jpg", info.getCoverUrl());
		assertEquals("http://book.example/10086", info.getBookUrl());

		SearchResultInfo missing = new SearchResultInfo();
		// Returns 0 for result 0 and keeps errorMsg as the message.
		assertEquals(0, ServerResponseParser.parseSearchResult(serve("/isbn-none", "{'result':0,'errorMsg':'未找到该书'}"), missing));
		assertEquals("未找到该书", missing.getMessage());

		List<BookDetailUrlInfo> urls = new ArrayList<BookDetailUrlInfo>();
		// The body opens with an HTML comment before the JSON object, and the object is still
		// read. Null is returned on success.
		assertNull(ServerResponseParser.parseBookDetail(serve("/detail",
				"<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->{'readurl':'http://book.example/read','downurl':'http://book.example/down','flag':1}"), urls));
		assertEquals("http://book.example/read", urls.get(0).getReadUrl());
		assertEquals("http://book.example/down", urls.get(0).getDownloadUrl());
	}

	@Test
	public void openCourses() {
		List<OpenCourseRecommendInfo> courses = new ArrayList<OpenCourseRecommendInfo>();
		LibraryResult result = ServerResponseParser.parseOpenCourses(serve("/courses",
				"{'result':1,'msg':{'allCount':31,'page':1,'pageSize':15,'pageCount':3,'list':[{'college':'北京大学','lecturer':'王老师',"
				+ "'period':12,'summary':'概论','videobigcover':'http://v.example/big.jpg','videocover':'http://v.example/s.jpg','videoid':88,"
				+ "'videoname':'古代文学','instructors':'王老师 李老师'}]}}"), courses);
		// allCount 31 and pageCount 3 come back as the total count and total pages.
		assertEquals(31, result.getTotalCount());
		assertEquals(3, result.getTotalPages());
		OpenCourseRecommendInfo course = courses.get(0);
		assertEquals("古代文学", course.getTitle());
		// videoid 88 is read as a long id. The small videocover, not videobigcover, becomes the
		// cover URL, and instructors becomes the teacher info.
		assertEquals(88L, course.getId());
		assertEquals("北京大学", course.getCollege());
		assertEquals("http://v.example/s.jpg", course.getCoverUrl());
		assertEquals("王老师 李老师", course.getTeacherInfo());
	}

	@Test
	public void bestLibsPostersAndReplies() {
		List<Map<String, BestLibsInfo>> posters = new ArrayList<Map<String, BestLibsInfo>>();
		LibraryResult result = ServerResponseParser.parseBestLibs(serve("/posters",
				"{'result':1,'msg':{'list':[{'id':17,'content':'阅览室的清晨','displayName':'小林','goodSize':5,'image':'http://mc.example/{type}/17.jpg',"
				+ "'insertTime':1714550400000,'number':'No.17','schoolName':'复旦大学','isCheck':-1,'checkMsg':'图片不清晰','orders':'3'}],"
				+ "'allCount':16,'page':1,'pageCount':2,'pageSize':15}}"), posters);
		assertEquals(2, result.getTotalPages());
		assertEquals(16, result.getTotalCount());
		// Each poster is wrapped in its own map under the key "bestLibsInfo".
		BestLibsInfo poster = posters.get(0).get("bestLibsInfo");
		assertEquals(17, poster.getRecordId());
		assertEquals("小林", poster.getUserName());
		// isCheck -1 is read through getStatus and checkMsg through getRemark. insertTime stays
		// the full millisecond long.
		assertEquals(-1, poster.getStatus());
		assertEquals("图片不清晰", poster.getRemark());
		assertEquals(1714550400000L, poster.getInsertTime());

		// A successful answer whose msg is a string comes back with a '$' in front, so 已删除 gives
		// $已删除. A failed answer gives its errorMsg unchanged.
		assertEquals("$已删除", ServerResponseParser.parseErrorMessage(serve("/del", "{'result':1,'msg':'已删除'}")));
		assertEquals("作品不存在", ServerResponseParser.parseErrorMessage(serve("/del-fail", "{'result':0,'errorMsg':'作品不存在'}")));
	}
}
