/*
 * Fetches text through HttpUtils.fetch and maps the JSON into bookstore model objects. Each
 * response is read as an object with an integer "result" and a "msg" object holding a "list"
 * array; a missing result reads as 0, which every method treats as failure. Book entries are
 * copied field by field into BookInfo with org.json's opt getters, so absent fields become empty
 * strings or 0. JSON errors are logged and turned into a false, null or partial result, and
 * objects filled before an error keep their values.
 */
package com.gartetor.bookstore.opds;

import com.elnoren.util.ImageDownloader;
import com.gartetor.bookstore.document.BookCategory;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.BookInfo2;
import com.gartetor.bookstore.document.BookSeries;
import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.document.CounterInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpdsJsonParser {
	/**
	 * Fills bookCategory in place and returns true on success; any nonzero result is accepted
	 * here, while parseCategoryList needs exactly 1.
	 */
	public static boolean parseCategoryBooks(String json,
			BookCategory bookCategory) {
		boolean isSuccess = false;
		String jsonResponse = HttpUtils.fetch(json);
		if (jsonResponse != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				int resultCode = jsonObject.optInt("result");
				if (resultCode != 0 && jsonObject.optJSONObject("msg") != null) {
					JSONObject jsonMsg = jsonObject.optJSONObject("msg");
					// Name and image are written before the list is read, so a later JSONException
					// leaves them set while books stays as it was and false is returned.
					bookCategory.name = jsonMsg.optString("name");
						bookCategory.image = jsonMsg.optString("image");
					JSONArray jsonList = jsonMsg.optJSONArray("list");
					List<BookInfo2> bookInfos = new ArrayList<BookInfo2>();
					for (int i = 0; i < jsonList.length(); i++) {
						JSONObject jsonBook = jsonList.optJSONObject(i);
						// Unlike the opt getters, getInt throws when type is missing or not
						// numeric, which ends the whole parse.
						int type = jsonBook.getInt("type");
						// Type 1 is a single book; any other type is read from the nested "series"
						// object, so type 2 or 3 both become a BookSeries stamped with type 2.
						if (type == 1) {
							BookInfo bookInfo = new BookInfo();
							bookInfo.setType(1);
							bookInfo.setAuthor(jsonBook.optString("author"));
							bookInfo.setBookPath(jsonBook.optString("bookPath"));
							bookInfo.setCover(jsonBook.optString("bookCover"));
							bookInfo.setIssued(jsonBook.optString("issued"));
							bookInfo.setDxid(jsonBook.optString("dxid"));
							bookInfo.setSummary(jsonBook.optString("summary"));
							bookInfo.setTitle(jsonBook.optString("title"));
							bookInfos.add(bookInfo);
						} else {
							BookSeries bookSeries = new BookSeries();
							bookSeries.setType(2);
							JSONObject ss = jsonBook.optJSONObject("series");
							bookSeries.setCover(ss.optString("image2"));
							bookSeries.description = ss.optString("description");
							bookSeries.setTitle(ss.optString("name"));
							bookSeries.id = ss.optInt("id");
							bookInfos.add(bookSeries);
						}
					}
					// The category's book list is replaced, not appended to.
					bookCategory.books = bookInfos;
					isSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	

	/**
	 * Appends one BookCategory per entry of msg.list to the caller's list, each with its own
	 * books. Returns true only for result 1 with a msg object.
	 */
	public static boolean parseCategoryList(String json,
			List<BookCategory> bookCategorys) {
		boolean isSuccess = false;
		String jsonResponse = HttpUtils.fetch(json);
		if (jsonResponse != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				int resultCode = jsonObject.optInt("result");
				if (resultCode == 1) {
					JSONObject jsonMsg = jsonObject.optJSONObject("msg");
					if (jsonMsg != null) {
						JSONArray jsonList = jsonMsg.optJSONArray("list");
						for (int i = 0; i < jsonList.length(); i++) {
							JSONObject jsonCategory = jsonList.optJSONObject(i);
							BookCategory bookCategory = new BookCategory();
							bookCategory.description = jsonCategory
									.optString("description");
							bookCategory.name = jsonCategory.optString("name");
							bookCategory.cataId = jsonCategory.optInt("cataId");
							bookCategory.image = jsonCategory.optString("image");
							JSONArray jsonBookList = jsonCategory
									.optJSONArray("list");
							List<BookInfo2> bookInfos = new ArrayList<BookInfo2>();
							for (int j = 0; j < jsonBookList.length(); j++) {
								BookInfo bookInfo = new BookInfo();
								JSONObject jsonBook = jsonBookList
										.optJSONObject(j);
								bookInfo.setAuthor(jsonBook.optString("author"));
								bookInfo.setBookPath(jsonBook.optString("bookPath"));
								bookInfo.setCover(jsonBook.optString("bookCover"));
								bookInfo.setIssued(jsonBook.optString("issued"));
								bookInfo.setDxid(jsonBook.optString("dxid"));
								bookInfo.setSummary(jsonBook.optString("summary"));
								bookInfo.setTitle(jsonBook.optString("title"));
								// pathCode is derived from bookPath only when the path is
								// non-blank; otherwise it keeps BookInfo's default.
								if (!StringUtils.isBlank(bookInfo
										.getBookPath())) {
									bookInfo.setPathCode(String
											.valueOf(ImageDownloader
													.keyOf(bookInfo
															.getBookPath())));
								}
								bookInfos.add(bookInfo);
							}
							bookCategory.books = bookInfos;
							// Categories are added as each one is finished. A JSONException
							// partway through leaves the earlier ones in bookCategorys while the
							// method returns false.
							bookCategorys.add(bookCategory);
						}
						isSuccess = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * Appends the page's books to bookInfos and returns the paging counters. Returns null when the
	 * fetch gives nothing, result is 0 or msg is missing.
	 */
	public static CounterInfo parseBookPage(String json,
			List<BookInfo> bookInfos) {
		CounterInfo counterInfo = null;
		String jsonResponse = HttpUtils.fetch(json);
		if (jsonResponse != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				int resultCode = jsonObject.optInt("result");
				// Created before the checks, so a JSONException thrown in the book loop returns
				// this object with its counters unset instead of null.
				counterInfo = new CounterInfo();
				if (resultCode == 0 || jsonObject.optJSONObject("msg") == null) {
					return null;
				}
				JSONObject jsonMsg = jsonObject.optJSONObject("msg");
				JSONArray jsonList = jsonMsg.optJSONArray("list");
				for (int i = 0; i < jsonList.length(); i++) {
					// getJSONObject throws on a non-object entry, ending the loop with the earlier
					// books already appended.
					JSONObject jsonBook = jsonList.getJSONObject(i);
					BookInfo bookInfo = new BookInfo();
					bookInfo.setAuthor(jsonBook.optString("author"));
					bookInfo.setBookPath(jsonBook.optString("bookPath"));
					bookInfo.setCover(jsonBook.optString("bookCover"));
					bookInfo.setIssued(jsonBook.optString("issued"));
					bookInfo.setDxid(jsonBook.optString("dxid"));
					bookInfo.setSummary(jsonBook.optString("summary"));
					bookInfo.setTitle(jsonBook.optString("title"));
					bookInfo.setCategory(jsonBook.optString("category"));
					bookInfos.add(bookInfo);
				}
				// Slot mapping: first is allCount, second is page, third is pageCount, fourth is
				// pageSize. Each reads 0 when the key is absent.
				counterInfo.setFirst(jsonMsg.optInt("allCount"));
				counterInfo.setThird(jsonMsg.optInt("pageCount"));
				counterInfo.setSecond(jsonMsg.optInt("page"));
				counterInfo.setFourth(jsonMsg.optInt("pageSize"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return counterInfo;
	}
	
	/**
	 * Returns catalog names as RssCataInfo items, or an empty list when the fetch, result or msg
	 * check fails.
	 */
	public static List<RssCataInfo> parseRssCatalogs(String json) {
		List<RssCataInfo> rssCataInfos = new ArrayList<RssCataInfo>();
		String jsonResponse = HttpUtils.fetch(json);
		if (jsonResponse != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				int resultCode = jsonObject.optInt("result");
				if (resultCode == 0 || jsonObject.optJSONObject("msg") == null) {
					return rssCataInfos;
				}
				JSONObject jsonMsg = jsonObject.optJSONObject("msg");
				JSONArray jsonList = jsonMsg.optJSONArray("list");
				for (int i = 0; i < jsonList.length(); i++) {
					RssCataInfo rssCataInfo = new RssCataInfo();
					// Name and value hold the same string and index is its position, so
					// ["News","Tech"] yields (News, News, 0) and (Tech, Tech, 1).
					rssCataInfo.setName(jsonList.getString(i));
					rssCataInfo.setValue(jsonList.getString(i));
					rssCataInfo.setIndex(i);
					rssCataInfos.add(rssCataInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rssCataInfos;
	}
}
