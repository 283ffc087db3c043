/*
 * Turns JSON responses from HttpUtils.fetch into app model objects (books, search results,
 * categories, journal data, review lists, URL bundles and status codes) using a set of independent
 * static methods. Most methods fetch one URL, parse the body with org.json, and either return a
 * new collection or append to a list the caller passes in. The methods that append return a
 * server-reported total rather than the number of items they added. Errors are mostly caught and
 * printed, so callers get empty, partial or default results instead of exceptions.
 */
package com.gartetor.scholarship.animation;

import android.util.Log;

import com.gartetor.util.StringUtils;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.document.StatusInfo;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.JournalDetailInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.util.HttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScholarshipJsonParser {
	/**
	 * Returns null when the fetch yields nothing, and an empty list when "result" is not 1 or
	 * "msg" is not an array. Each book goes into its own one-entry map under the "hotBook" key.
	 * Any exception during parsing ends the loop, and the items added so far are returned.
	 */
	public static List<Map<String, Object>> parseHotBooks(String url) {
		List<Map<String, Object>> bookList = new ArrayList<Map<String, Object>>();
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null == jsonParser) {
				bookList = null;
			} else {
				JSONObject jsonObject = new JSONObject(jsonParser);
				int result = jsonObject.optInt("result");
				if (1 == result) {
					JSONArray array = jsonObject.optJSONArray("msg");
					if (null != array) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject bookObj = array.optJSONObject(i);
							if (bookObj != null) {
								BookInfo book = new BookInfo();
								Map<String, Object> map = new HashMap<String, Object>();
								book.setUrl(bookObj.optString("channelLink"));
								book.setCoverUrl(bookObj.optString("upImgLink"));
								book.setTitle(bookObj.optString("title"));
								book.setAuthor(bookObj.optString("author"));
								book.setDxid(bookObj.optString("dxid"));
								// The server's "uuid" value is stored in the ISBN field.
								book.setIsbn(bookObj.optString("uuid"));
								map.put("hotBook", book);
								bookList.add(map);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookList;
	}

	/**
	 * Unlike parseHotBooks, this returns null only when the fetch yields nothing, and it does not
	 * check a "result" flag. A missing "items" array throws, which is caught here, so the caller
	 * gets the empty list created just before it.
	 */
	public static ArrayList<Map<String, Object>> parseBookItems(String url) {
		ArrayList<Map<String, Object>> bookList = null;
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				bookList = new ArrayList<Map<String, Object>>();
				JSONObject jsonObject = new JSONObject(jsonParser);
				JSONArray array = jsonObject.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					// Items are cast straight to JSONObject; an exception for any item is caught
					// below and ends the loop, leaving the list partly filled.
					JSONObject bookObj = (JSONObject) array.opt(i);
					BookInfo book = new BookInfo();
					Map<String, Object> map = new HashMap<String, Object>();
					// The detail link gets "&type=epubExtension" appended, so an href of "a?id=1"
					// becomes "a?id=1&type=epubExtension".
					book.setUrl(bookObj.optString("href") + "&type=epubExtension");
					book.setCoverUrl(bookObj.optString("imgLink"));
					book.setTitle(bookObj.optString("title"));
					book.setAuthor(bookObj.optString("author"));
					book.setNpid(bookObj.optString("npid"));
					book.setMagid(bookObj.optString("magid"));
					book.setDxid(bookObj.optString("dxid"));
					book.setSsnum(bookObj.optString("ssnum"));
					book.setIsbn(bookObj.optString("isbn"));
					book.setIssn(bookObj.optString("issn"));
					book.setPeriod(bookObj.optString("period"));
					book.setSeriesName(bookObj.optString("seriesName"));
					// Shares the "hotBook" map key with parseHotBooks, so callers can read entries
					// from either method the same way.
					map.put("hotBook", book);
					bookList.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookList;
	}

	/**
	 * Appends one "resultInfo" map per object in "results" to the caller's list and returns the
	 * server's "hitcount". That total can be larger than the number of entries added here, since
	 * it comes from the response rather than from counting. Only JSONException is caught.
	 */
	public static int parseSearchResults(String url, List<Map<String, Object>> searchResultList) {
		int hitCount = 0;
		try {
			Log.i("wsg", "开始时间 ： " + new Date().getTime());
			String jsonParser = HttpUtils.fetch(url);
			Log.i("wsg", "结束时间 ： " + new Date().getTime());
			Log.i("JsonParser", "url = " + url + "; jsonstr = " + jsonParser);
			if (null == jsonParser) {
				hitCount = 0;
			} else {
				jsonParser = jsonParser.trim();
				JSONObject jsonObject = new JSONObject(jsonParser);
				// hitCount is assigned before "results" is read, so a response without that array
				// still returns the server total while adding nothing to the list.
				hitCount = jsonObject.optInt("hitcount");
				JSONArray array = jsonObject.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					SearchResultInfo resultInfo = new SearchResultInfo();
					JSONObject resultObj = array.optJSONObject(i);
					if (resultObj != null) {
						resultInfo.setAuthor(resultObj.optString("author"));
						resultInfo.setCoverUrl(resultObj.optString("coverurl"));
						resultInfo.setPdfUrl(resultObj.optString("pdfurl"));
						resultInfo.setTitle(resultObj.optString("title"));
						resultInfo.setUrl(resultObj.optString("url"));
						resultInfo.setYear(resultObj.optString("year"));
						resultInfo.setReadUrl(resultObj.optString("readurl"));
						resultInfo.setContent(resultObj.optString("content"));
						resultInfo.setPageNum(resultObj.optString("pageNum"));
						resultInfo.setJournalName(resultObj.optString("knam"));
						resultInfo.setQihao(resultObj.optString("qihao"));
						resultInfo.setIsbn(resultObj.optString("isbn"));
						resultInfo.setIntroduce(resultObj.optString("introduce"));
						resultInfo.setFirstUrl(resultObj.optString("firsturl"));
						resultInfo.setReaderUrl(resultObj.optString("readerurl"));
						resultInfo.setPages(resultObj.optString("pages"));
						resultInfo.setKeyword(resultObj.optString("keyword"));
						resultInfo.setSsnum(resultObj.optString("ssnum"));
						resultInfo.setDxid(resultObj.optString("dxid"));
						resultInfo.setInterfDetailUrl(resultObj.optString("interfdetailurl"));
						resultInfo.setFrom(resultObj.optString("from"));
						// A missing "hasfirst" key gives false.
						resultInfo.setHasFirst(resultObj.optBoolean("hasfirst"));
						// This inner try keeps a failure while joining names from affecting the
						// item, so the result is still added with the "from" value set above.
						try {
							// a non-empty "list" replaces "from" with its joined names
							JSONArray sonArray = resultObj.optJSONArray("list");
							if (null != sonArray && sonArray.length() > 0) {
								StringBuffer sb = new StringBuffer();
								for (int j = 0; j < sonArray.length(); j++) {
									JSONObject sonObj = sonArray.optJSONObject(j);
									if (null != sonObj) {
										sb.append(sonObj.optString("name"));
										if (j < sonArray.length() - 1) {
											// Names are joined with a full-width comma, so
											// [{"name":"A"},{"name":"B"}] yields "A，B".
											sb.append("，");
										}
									}
								}
								resultInfo.setFrom(sb.toString());
							}
						} catch (Exception e) {
						}
						map.put("resultInfo", resultInfo);
						searchResultList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitCount;

	}

	/**
	 * Works like parseSearchResults, without the timing logs and the inner try. "from" and
	 * "hasfirst" are never read here, so "from" is set only when a non-empty "list" array is
	 * present.
	 */
	public static int parseSearchResultsSimple(String url, List<Map<String, Object>> searchResultList) {
		int hitCount = 0;
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null == jsonParser) {
				hitCount = 0;
			} else {
				jsonParser = jsonParser.trim();
				JSONObject jsonObject = new JSONObject(jsonParser);
				hitCount = jsonObject.optInt("hitcount");
				JSONArray array = jsonObject.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					SearchResultInfo resultInfo = new SearchResultInfo();
					JSONObject resultObj = array.optJSONObject(i);
					if (resultObj != null) {
						resultInfo.setAuthor(resultObj.optString("author"));
						resultInfo.setCoverUrl(resultObj.optString("coverurl"));
						resultInfo.setPdfUrl(resultObj.optString("pdfurl"));
						resultInfo.setTitle(resultObj.optString("title"));
						resultInfo.setUrl(resultObj.optString("url"));
						resultInfo.setYear(resultObj.optString("year"));
						resultInfo.setReadUrl(resultObj.optString("readurl"));
						resultInfo.setContent(resultObj.optString("content"));
						resultInfo.setPageNum(resultObj.optString("pageNum"));
						resultInfo.setJournalName(resultObj.optString("knam"));
						resultInfo.setQihao(resultObj.optString("qihao"));
						resultInfo.setIsbn(resultObj.optString("isbn"));
						resultInfo.setIntroduce(resultObj.optString("introduce"));
						resultInfo.setFirstUrl(resultObj.optString("firsturl"));
						resultInfo.setReaderUrl(resultObj.optString("readerurl"));
						resultInfo.setPages(resultObj.optString("pages"));
						resultInfo.setKeyword(resultObj.optString("keyword"));
						resultInfo.setSsnum(resultObj.optString("ssnum"));
						resultInfo.setDxid(resultObj.optString("dxid"));
						resultInfo.setInterfDetailUrl(resultObj.optString("interfdetailurl"));
						JSONArray sonArray = resultObj.optJSONArray("list");
						if (null != sonArray && sonArray.length() > 0) {
							StringBuffer sb = new StringBuffer();
							for (int j = 0; j < sonArray.length(); j++) {
								JSONObject sonObj = sonArray.optJSONObject(j);
								if (null != sonObj) {
									sb.append(sonObj.optString("name"));
									if (j < sonArray.length() - 1) {
										sb.append("，");
									}
								}
							}
							resultInfo.setFrom(sb.toString());
						}
						map.put("resultInfo", resultInfo);
						searchResultList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitCount;

	}

	/**
	 * Expects an object holding a "cate" array; parseCategoryArray handles a body that is a bare
	 * array instead. A null fetch or a parse failure returns an empty list, never null.
	 */
	public static List<CateInfo> parseCategories(String url) {
		List<CateInfo> cateList = new ArrayList<CateInfo>();
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONObject jsonObject = new JSONObject(jsonParser);
				JSONArray array = jsonObject.getJSONArray("cate");
				for (int i = 0; i < array.length(); i++) {
					JSONObject cateObj = array.optJSONObject(i);
					if (null != cateObj) {
						CateInfo cate = new CateInfo();
						cate.setCid(cateObj.optString("cid"));
						cate.setName(cateObj.optString("name"));
						cateList.add(cate);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cateList;
	}

	/**
	 * Same mapping as parseCategories, but the whole response is parsed as the top-level array.
	 */
	public static List<CateInfo> parseCategoryArray(String url) {
		List<CateInfo> cateList = new ArrayList<CateInfo>();
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONArray array = new JSONArray(jsonParser);
				for (int i = 0; i < array.length(); i++) {
					JSONObject cateObj = array.optJSONObject(i);
					if (null != cateObj) {
						CateInfo cate = new CateInfo();
						cate.setCid(cateObj.optString("cid"));
						cate.setName(cateObj.optString("name"));
						cateList.add(cate);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cateList;
	}

	/**
	 * Appends journal entries under the "categoryInfo" key and returns the server's "hitcount".
	 * The journal name is read from "kname" here, whereas the search parsers read "knam".
	 */
	public static int parseJournalCategories(String url, List<Map<String, Object>> searchResultList) {
		int hitCount = 0;
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null == jsonParser) {
				hitCount = 0;
			} else {
				JSONObject jsonObject = new JSONObject(jsonParser);
				hitCount = jsonObject.optInt("hitcount");
				JSONArray array = jsonObject.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					JourCategoryInfo resultInfo = new JourCategoryInfo();
					JSONObject resultObj = array.optJSONObject(i);
					if (resultObj != null) {
						resultInfo.setMagid(resultObj.optString("magid"));
						resultInfo.setJournalName(resultObj.optString("kname"));
						resultInfo.setKunit(resultObj.optString("kunit"));
						resultInfo.setLanguage(resultObj.optString("language"));
						resultInfo.setIssn(resultObj.optString("issn"));
						resultInfo.setPeriod(resultObj.optString("period"));
						resultInfo.setImgLink(resultObj.optString("imgLink"));
						map.put("categoryInfo", resultInfo);
						searchResultList.add(map);
					}
				}
				// The logged size covers the caller's whole list, including any entries it held
				// before this call.
				Log.i("wsg", "期刊解析size():" + searchResultList.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitCount;
	}

	/**
	 * The response must be a bare array of {name, url} objects. Non-object entries are skipped,
	 * and a parse failure returns whatever catalogs were added before it.
	 */
	public static ArrayList<JourCatalogInfo> parseJournalCatalogs(String url) {
		ArrayList<JourCatalogInfo> journalCatalogList = new ArrayList<JourCatalogInfo>();
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONArray array = new JSONArray(jsonParser);
				Log.d("JSON", "JSON大小为：" + array.length());
				for (int i = 0; i < array.length(); i++) {
					JourCatalogInfo journalCatalog = new JourCatalogInfo();
					JSONObject catalogObj = array.optJSONObject(i);
					if (null != catalogObj) {
						journalCatalog.setName(catalogObj.optString("name"));
						journalCatalog.setUrl(catalogObj.optString("url"));
						journalCatalogList.add(journalCatalog);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return journalCatalogList;
	}

	/**
	 * Reads "resultcount" and "result" rather than the "hitcount"/"results" pair used elsewhere.
	 * The NPCategoryInfo objects are added to a List<CateInfo>, so that type must be assignable to
	 * CateInfo.
	 */
	public static int parseNpCategories(String url, List<CateInfo> npList) {
		int hitCount = 0;
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null == jsonParser) {
				hitCount = 0;
			} else {
				JSONObject jsonObject = new JSONObject(jsonParser);
				hitCount = jsonObject.optInt("resultcount");
				JSONArray array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject resultObj = array.optJSONObject(i);
					if (resultObj != null) {
						NPCategoryInfo resultInfo = new NPCategoryInfo();
						resultInfo.setNpid(resultObj.optString("npid"));
						resultInfo.setNpname(resultObj.optString("npname"));
						resultInfo.setPeriod(resultObj.optString("period"));
						resultInfo.setIssn(resultObj.optString("issn"));
						resultInfo.setImgLink(resultObj.optString("imgLink"));
						npList.add(resultInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitCount;
	}

	/**
	 * Appends one integer per object in the bare array; an object without "year" adds 0.
	 */
	public static void parseYears(String url, List<Integer> years) {
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONArray array = new JSONArray(jsonParser);
				for (int i = 0; i < array.length(); i++) {
					JSONObject yearObj = array.optJSONObject(i);
					if (null != yearObj) {
						years.add(yearObj.optInt("year"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because of the shift below, a value of 3 is added as 2, and an object without "month" adds
	 * -1.
	 */
	public static void parseMonths(String url, List<Integer> months) {
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONArray array = new JSONArray(jsonParser);
				for (int i = 0; i < array.length(); i++) {
					JSONObject monthObj = array.optJSONObject(i);
					if (null != monthObj) {
						// stored zero-based
						months.add(monthObj.optInt("month") - 1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like parseYears: a missing "day" key adds 0.
	 */
	public static void parseDays(String url, List<Integer> days) {
		try {
			String jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONArray array = new JSONArray(jsonParser);
				for (int i = 0; i < array.length(); i++) {
					JSONObject dayObj = array.optJSONObject(i);
					if (null != dayObj) {
						days.add(dayObj.optInt("day"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns a non-null object. If fetching or parsing fails, the exception is caught and
	 * the fields set before the failure stay as they were, while the rest keep their defaults.
	 */
	public static JournalDetailInfo parseJournalDetail(String url) {
		JournalDetailInfo journalDetail = new JournalDetailInfo();
		try {
			String result = HttpUtils.fetch(url);
			JSONObject obj = new JSONObject(result);
			journalDetail.setJournalName(obj.optString("kname"));
			journalDetail.setAuthor(obj.optString("author"));
			journalDetail.setPublishDate(obj.optString("publishDate"));
			journalDetail.setQihao(obj.optString("qihao"));
			journalDetail.setAuthorUnit(obj.optString("authorUnit"));
			journalDetail.setFrom(obj.optString("from"));
			// The key is camel-cased "keyWord" in this response, unlike the lowercase "keyword"
			// read by the search parsers.
			journalDetail.setKeyword(obj.optString("keyWord"));
			journalDetail.setPage(obj.optString("page"));
			journalDetail.setSsnum(obj.optString("ssnum"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return journalDetail;
	}

	/**
	 * Returns the response's integer "result", or 0 when the fetch yields nothing, parsing fails
	 * or the key is missing.
	 */
	public static int parseOperationResult(String url, String paramString) {
		String jsonParser;
		int result = 0;
		try {
			jsonParser = HttpUtils.fetch(url);
			if (null != jsonParser) {
				JSONObject jsonObject = new JSONObject(jsonParser);
				jsonObject.optString("msg");
				result = jsonObject.optInt("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Appends each review object from the "result" array to the caller's list and returns the
	 * server's "hitcount". The fetch runs outside the try, and only JSONException is caught.
	 */
	public static int parseBookReviews(String url, List<BookReview> bookReviews) {
		int hitCount = 0;
		String jsonParser = HttpUtils.fetch(url);
		if (null != jsonParser) {
			try {
				JSONObject jsonObject = new JSONObject(jsonParser);
				hitCount = jsonObject.optInt("hitcount");
				JSONArray array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					BookReview bookReview = new BookReview();
					JSONObject resultObj = (JSONObject) array.opt(i);
					if (resultObj != null) {
						bookReview.setDetail(resultObj.optString("detail"));
						bookReview.setDxid(resultObj.optString("dxid"));
						// The "id" and "userid" values are read as integers; a missing key gives
						// 0.
						bookReview.setId(resultObj.optInt("id"));
						bookReview.setInsertTime(resultObj.optString("inserttime"));
						bookReview.setTitle(resultObj.optString("title"));
						bookReview.setUserId(resultObj.optInt("userid"));
						bookReview.setUsername(resultObj.optString("username"));
						bookReviews.add(bookReview);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hitCount;
	}

	/**
	 * Returns the trimmed raw response text, or "" when the fetch yields nothing. Only in the
	 * non-null case is a BookDetailUrlInfo appended to urlInfos. It is appended even when parsing
	 * throws, in which case its fields stay unset. The first "bookinfo" entry is also copied into
	 * the caller's resultInfo.
	 */
	public static String parseBookDetailUrls(String url, List<BookDetailUrlInfo> urlInfos,
			SearchResultInfo resultInfo) {
		// Every backslash is removed from the URL before fetching, so "a\/b" is requested as
		// "a/b".
		String jsonParser = HttpUtils.fetch(url.replace("\\", ""));
		if (null == jsonParser) {
			jsonParser = "";
		} else {
			jsonParser = jsonParser.trim();
			BookDetailUrlInfo urlInfo = new BookDetailUrlInfo();
			try {
				JSONObject jsonObject = null;
				// the response may carry an HTML comment that has to be stripped before parsing
				if (jsonParser.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")) {
					String iphoneParser = jsonParser.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
					jsonObject = new JSONObject(iphoneParser);
				} else {
					jsonObject = new JSONObject(jsonParser);
				}
				urlInfo.setGcUrl(jsonObject.optString("gcurl"));
				urlInfo.setReadUrl(jsonObject.optString("readurl"));
				urlInfo.setDownUrl(jsonObject.optString("downurl"));
				urlInfo.setEpubUrl(jsonObject.optString("epuburl"));
				urlInfo.setFirstUrl(jsonObject.optString("firsturl"));
				urlInfo.setOtherGcUrl(jsonObject.optString("othergcurl"));
				urlInfo.setWenzhaiUrl(jsonObject.optString("wenzhaiurl"));
				urlInfo.setCommentUrl(jsonObject.optString("commenturl"));
				urlInfo.setRecommendBuy(jsonObject.optString("recommendbuy"));
				try {
					urlInfo.setErrorUrl(jsonObject.optString("errorurl"));
				} catch (Exception e) {
				}
				// optString returns the text of the value, whether it is a string holding JSON or
				// a real array, so fillBookInfo can parse it either way. A missing key gives "",
				// which fails to parse and leaves resultInfo unchanged.
				String bookInfoJson = jsonObject.optString("bookinfo");
				fillBookInfo(bookInfoJson, resultInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			urlInfos.add(urlInfo);
		}
		return jsonParser;
	}

	/**
	 * Copies fields from the first element of the array into resultInfo and ignores any other
	 * elements. Parse errors are swallowed without logging. Fields that are missing in that
	 * element overwrite earlier values with "".
	 */
	private static void fillBookInfo(String bookInfoJson, SearchResultInfo resultInfo) {
		try {
			JSONArray array = new JSONArray(bookInfoJson);
			JSONObject resultObj = array.optJSONObject(0);
			if (null != resultObj) {
				resultInfo.setAuthor(resultObj.optString("author"));
				resultInfo.setCoverUrl(resultObj.optString("coverurl"));
				resultInfo.setIntroduce(resultObj.optString("introduce"));
				resultInfo.setPdfUrl(resultObj.optString("pdfurl"));
				resultInfo.setReadUrl(resultObj.optString("readurl"));
				resultInfo.setTitle(resultObj.optString("title"));
				resultInfo.setUrl(resultObj.optString("url"));
				resultInfo.setYear(resultObj.optString("year"));
				resultInfo.setPublisher(resultObj.optString("publisher"));
				resultInfo.setIsbn(resultObj.optString("isbn"));
				resultInfo.setSsnum(resultObj.optString("ssnum"));
				resultInfo.setDxid(resultObj.optString("dxid"));
				resultInfo.setPages(resultObj.optString("pages"));
				resultInfo.setHasFirst(resultObj.optBoolean("hasfirst"));
				// fall back to the publish date when no year is given
				if (StringUtils.isEmpty(resultInfo.getYear())) {
					resultInfo.setYear(resultObj.optString("publishdate"));
				}
				// The interface detail URL is set after the year fallback, so its position does
				// not affect the year.
				resultInfo.setInterfDetailUrl(resultObj.optString("interfdetailurl"));
			}
		} catch (JSONException e) {
		}

	}

	/**
	 * Reads the top-level "firsturl" and does not look into "results".
	 */
	public static String parseFirstUrl(String firsturl) {
		return parseFirstUrlFromResults(firsturl, false);
	}

	/**
	 * Returns "" without any request when firsturl is empty, and "" when the fetch returns null.
	 * With isResultUrl set, the first element of "results" is used. If that array is empty, the
	 * top-level object is read instead. If it is missing, getJSONArray throws and "" is returned.
	 */
	public static String parseFirstUrlFromResults(String firsturl, boolean isResultUrl) {
		String linkUrl = "";
		if (!StringUtils.isEmpty(firsturl)) {
			String result = HttpUtils.fetch(firsturl);
			if (null == result) {
				return linkUrl;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (isResultUrl) {
					JSONArray array = jsonObject.getJSONArray("results");
					if (null != array && array.length() > 0) {
						jsonObject = (JSONObject) array.opt(0);
					}
				}
				linkUrl = jsonObject.optString("firsturl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return linkUrl;
	}

	/**
	 * Fills two parallel lists: each array object appends one province name and then one list of
	 * its cities. When parsing succeeds, index i in provinces matches index i in cities.
	 */
	public static void parseProvinces(ArrayList<String> provinces, ArrayList<List<String>> cities, String url) {
		try {
			String jsonString = HttpUtils.fetch(url);
			if (null != jsonString) {
				JSONArray array = new JSONArray(jsonString);
				for (int i = 0; i < array.length(); i++) {
					JSONObject iptObj = array.optJSONObject(i);
					if (iptObj != null) {
						provinces.add(iptObj.optString("province"));
						String cityStr = iptObj.optString("include");
						// "include" is read as text and parsed again, so it may hold either a
						// string that contains a JSON array or a real array.
						JSONArray cityArray = new JSONArray(cityStr);
						List<String> perCities = new ArrayList<String>();
						for (int j = 0; j < cityArray.length(); j++) {
							String city = cityArray.optString(j);
							perCities.add(city);
						}
						cities.add(perCities);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the integer "result", or 0 when the fetch yields nothing or the body is not a JSON
	 * object.
	 */
	public static int parseResultCode(String url) {
		int code = 0;
		String jsonParser = HttpUtils.fetch(url);
		if (null != jsonParser) {
			try {
				JSONObject jsonObject = new JSONObject(jsonParser);
				code = jsonObject.optInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * Returns null only when the fetch yields nothing; otherwise it returns a new object even if
	 * parsing fails partway. The read URL is the first non-empty choice in order: picture, PDF,
	 * text when picfirst is set, and PDF, picture, text otherwise. For example, with picfirst
	 * true, an empty "pictureurl" and a "pdfurl" of "p", the read URL is "p". When both of the
	 * first two are empty, "txturl" is used as it is, even if empty.
	 */
	public static BookDetailUrlInfo parseBookUrls(String url, SearchResultInfo resultInfo, boolean convert,
			boolean picfirst) {
		BookDetailUrlInfo urlInfo = new BookDetailUrlInfo();
		String jsonParser = HttpUtils.fetch(url);
		if (null == jsonParser) {
			urlInfo = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonParser);
				if (picfirst) {
					if (!StringUtils.isEmpty(jsonObject.optString("pictureurl"))) {
						urlInfo.setReadUrl(jsonObject.optString("pictureurl"));
					} else if (!StringUtils.isEmpty(jsonObject.optString("pdfurl"))) {
						urlInfo.setReadUrl(jsonObject.optString("pdfurl"));
					} else {
						urlInfo.setReadUrl(jsonObject.optString("txturl"));
					}
				} else {
					if (!StringUtils.isEmpty(jsonObject.optString("pdfurl"))) {
						urlInfo.setReadUrl(jsonObject.optString("pdfurl"));
					} else if (!StringUtils.isEmpty(jsonObject.optString("pictureurl"))) {
						urlInfo.setReadUrl(jsonObject.optString("pictureurl"));
					} else {
						urlInfo.setReadUrl(jsonObject.optString("txturl"));
					}
				}
				urlInfo.setFirstUrl(jsonObject.optString("firsturl"));
				// Only when convert is true is the caller's resultInfo overwritten from the first
				// "maginfo" entry.
				if (convert) {
					String magInfoJson = jsonObject.optString("maginfo");
					fillMagazineInfo(magInfoJson, resultInfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return urlInfo;
	}

	/**
	 * Copies the first "maginfo" element into resultInfo. "coverurl" is read with getString, so if
	 * that key is missing an exception stops the copy after the author has been set, and the later
	 * fields are left unchanged.
	 */
	private static void fillMagazineInfo(String magInfoJson, SearchResultInfo resultInfo) {
		try {
			JSONArray array = new JSONArray(magInfoJson);
			if (null != array && array.length() > 0) {
				JSONObject resultObj = array.getJSONObject(0);
				resultInfo.setAuthor(resultObj.optString("author"));
				resultInfo.setCoverUrl(resultObj.getString("coverurl"));
				resultInfo.setDxid(resultObj.optString("dxid"));
				resultInfo.setIntroduce(resultObj.optString("introduce"));
				resultInfo.setKeyword(resultObj.optString("keyword"));
				resultInfo.setJournalName(resultObj.optString("knam"));
				resultInfo.setPages(resultObj.optString("pages"));
				resultInfo.setQihao(resultObj.optString("qihao"));
				resultInfo.setSsnum(resultObj.optString("ssnum"));
				resultInfo.setTitle(resultObj.optString("title"));
				resultInfo.setUrl(resultObj.optString("url"));
				resultInfo.setYear(resultObj.optString("year"));
				resultInfo.setHasFirst(resultObj.optBoolean("hasfirst"));
				// Names in "list" are joined with a full-width comma into the "from" field, as in
				// the search parsers.
				JSONArray authorArray = resultObj.optJSONArray("list");
				if (null != authorArray && authorArray.length() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < authorArray.length(); j++) {
						JSONObject authObj = authorArray.optJSONObject(j);
						if (null != authObj) {
							sb.append(authObj.optString("name"));
							if (j < authorArray.length() - 1) {
								sb.append("，");
							}
						}
					}
					resultInfo.setFrom(sb.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns a StatusInfo. On success, the status and label are copied from "state" and
	 * "msg". If the body fails to parse, or nothing was fetched, the status is set to 1 with a
	 * fixed label, and each of those two cases has its own label.
	 */
	public static StatusInfo parseStatusResult(String url) {
		String jsonParser = HttpUtils.fetch(url);
		StatusInfo status = new StatusInfo();
		if (null != jsonParser) {
			try {
				JSONObject jsonObject = new JSONObject(jsonParser);
				status.setStatus(jsonObject.optInt("state"));
				status.setLabel(jsonObject.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				status.setStatus(1);
				status.setLabel("咨询提交失败！");
			}
		} else {
			status.setStatus(1);
			status.setLabel("未知网络异常！");
		}
		return status;
	}

	/**
	 * Unlike the other methods, this one takes JSON text that has already been fetched, not a URL.
	 * It returns null for null input or text that is not a JSON object.
	 */
	public static SearchResultInfo parseSearchResultDetail(String jsonParser) {
		try {
			if (null != jsonParser) {
				JSONObject jsonObject = new JSONObject(jsonParser);
				SearchResultInfo resultInfo = new SearchResultInfo();
				resultInfo.setAuthor(jsonObject.optString("author"));
				resultInfo.setTitle(jsonObject.optString("title"));
				resultInfo.setUrl(jsonObject.optString("url"));
				resultInfo.setReadUrl(jsonObject.optString("readurl"));
				resultInfo.setContent(jsonObject.optString("content"));
				resultInfo.setFirstUrl(jsonObject.optString("firsturl"));
				resultInfo.setReaderUrl(jsonObject.optString("readerurl"));
				// The year field is filled from the response's "date" key.
				resultInfo.setYear(jsonObject.optString("date"));
				resultInfo.setKeyword(jsonObject.optString("keyword"));
				resultInfo.setInterfDetailUrl(jsonObject.optString("interfdetailurl"));
				return resultInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
