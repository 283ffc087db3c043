/*
 * Builds request URLs for a bookstore web API. The static string fields are complete URLs or query
 * fragments with printf-style placeholders, which callers fill in themselves. The methods fill the
 * yunfile endpoint templates with the shared host field and their arguments through the private
 * format helper. Free-text arguments (sw, name) go through HttpUtils.encode first, while ids and
 * numbers are inserted as given.
 */
package com.gartetor.bookstore;

import com.gartetor.util.HttpUtils;

public class BookApiUrls {
	/**
	 * Public and non-final, so reassigning it changes every URL the methods build; the string
	 * fields spell the host out literally and are unaffected.
	 */
	public static String host = "mc.bookstore.example";

	/**
	 * 给您推荐的专题书等信息，这个接口
	 */
	public static String recommendBooksUrl = "http://mc.bookstore.example/apis/bookrack/recommendBooks.jspx";

	/**
	 * 热读百科等最热图书信息出，这个接口
	 */
	public static String hotBooksUrl = "http://mc.bookstore.example/apis/bookrack/hotBooks.jspx";

	/**
	 * Epub图书的分类列表
	 */
	public static String epubBookCategoryUrl = "http://mc.bookstore.example/apis/bookrack/epubBookCategory.jspx?bookType=%s";

	/**
	 * Epub图书的分类搜索url 参数：bookType和category
	 */
	public static String epubBookCateSearchUrl = "http://mc.bookstore.example/apis/bookrack/epubBookCateSearch.jspx?bookType=%s";

	/**
	 * 图书分类搜索分页信息拼装
	 */
	public static String categoryPageParams = "&category=%s&page=%d";

	/**
	 * 图书搜索的url，参数：bookType
	 */
	public static String epubBookSearchUrl = "http://mc.bookstore.example/apis/bookrack/epubBookSearch.jspx?bookType=%s";

	/**
	 * Meant to be appended to a search URL before formatting, e.g. format(epubBookSearchUrl +
	 * keywordPageParams, "epub", "java", 2) gives
	 * ...epubBookSearch.jspx?bookType=epub&kw=java&page=2.
	 */
	public static String keywordPageParams = "&kw=%s&page=%d";

	/**
	 * 系列图书接口，参数：seriesId page
	 */
	public static String seriesBooksUrl = "http://mc.bookstore.example/apis/bookrack/seriesBooks.jspx?seriesId=%d&page=%d";

	/**
	 * 专题推荐 热读之类的 图书接口，参数：cataId page
	 */
	public static String hotBooksByCataUrl = "http://mc.bookstore.example/apis/bookrack/hotBooks.jspx?cataId=%d&page=%d";

	/**
	 * 热门云盘列表信息，这个接口
	 */
	public static String hotYunFileListUrl(int page, int pageSize) {
		// The %d placeholders insert page and pageSize unchecked, so zero or negative values reach
		// the server as written.
		return format(
				"http://%s/apis/yunfile/hotYunFileList.jspx?page=%d&pageSize=%d",
				host, page, pageSize);
	}

	/**
	 * 获取云资源页数据
	 */
	public static String yunResourceListUrl(String fid, String rid, String sw,
			int page, int pageSize) {
		// Only sw is encoded; fid and rid are placed into the query exactly as passed.
		return format(
				"http://%s/apis/yunfile/yunResourceList.jspx?fid=%s&rid=%s&sw=%s&page=%d&pageSize=%d",
				host, fid, rid, HttpUtils.encode(sw), page, pageSize);
	}

	/**
	 * 按id获取云资源页数据
	 */
	public static String iYunResourceListUrl(String id, String sw, int page,
			int pageSize) {
		return format(
				"http://%s/apis/yunfile/iYunResourceList.jspx?id=%s&sw=%s&page=%d&pageSize=%d",
				host, id, HttpUtils.encode(sw), page, pageSize);
	}

	/**
	 * 打开一个目录 参数：name（目录名称）
	 */
	public static String iYunFileOpenUrl(String name) {
		return format("http://%s/apis/yunfile/iYunFileOpen.jspx?name=%s", host,
				HttpUtils.encode(name));
	}

	/**
	 * 关闭当前打开的目录 参数：无
	 */
	public static String iYunFileCloseUrl() {
		return format("http://%s/apis/yunfile/iYunFileClose.jspx", host);
	}

	/**
	 * 查询云共享上传情况 参数：无
	 */
	public static String iYunFileStateUrl() {
		return format("http://%s/apis/yunfile/iYunFileState.jspx", host);
	}

	/**
	 * 删除上传文件，参数：id
	 */
	public static String iDeleteFilesUrl(String id) {
		// The id is not encoded, unlike the name in iYunFileOpenUrl.
		return format("http://%s/apis/yunfile/iDeleteFiles.jspx?id=%s", host,
				id);
	}

	/**
	 * 查询文件解析状态 参数：无
	 */
	public static String yunCrcsStateUrl() {
		return format("http://%s/apis/yunfile/yunCrcsState.jspx", host);
	}

	/**
	 * 上传文件，进行云共享 参数：无
	 */
	public static String iUploadFilesUrl() {
		return format("http://%s/apis/yunfile/iUploadFiles.jspx", host);
	}

	/**
	 * 获取资源搜索结果 参数：sw, type, page, pageSize
	 */
	public static String yunSearchUrl(String sw, int type, int page,
			int pageSize) {
		return format("http://%s/apis/yunfile/yunSearch.jspx?sw=%s&type=%d&page=%d&pageSize=%d",
				host, HttpUtils.encode(sw), type, page, pageSize);
	}

	/**
	 * Thin wrapper over String.format: surplus arguments are ignored, and a missing one throws
	 * MissingFormatArgumentException.
	 */
	private static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
