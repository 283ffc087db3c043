/*
 * Finds a book's cover URL from its ssid. The stored download record fills a book search request,
 * and the first parsed hit supplies a download or read link. That link, minus its known prefix and
 * with its coverurl value re-encoded, is the result. setBookService must be called before running,
 * and the string reaches the listener set by setUrlListener.
 */
package com.gartetor.logic;

import com.gartetor.util.StringUtils;
import com.gartetor.ApiUrls;
import com.gartetor.UrlConstants;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.BookDownloadRepository;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.BookDownloadAssistInfo;
import com.gartetor.util.ServerResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BookCoverUrlTask extends BackgroundTask {
	private TaskListener listener;
	private BookDownloadRepository bookService;

	@Override
	protected String doInBackground(Object... params) {
		return loadCoverUrl((String[]) params);
	}

	@Override
	protected void onResultDelivered(Object t) {
		onPostExecuteUrl((String) t);
	}

	/**
	 * Returns null for an empty ssid, a missing repository, or an ssid with no stored record.
	 */
	protected String loadCoverUrl(String... params) {
		String ssid = params[0];
		StringBuffer url = new StringBuffer();
		String coverUrl = null;

		if (ssid == null || ssid.equals(""))
			return null;

		if (bookService == null)
			return null;

		BookDownloadAssistInfo book = bookService.findBySsid(ssid);
		if (book == null)
			return null;

		url.append(String.format(ApiUrls.searchBookUrl, book.getDxNumber(), book.getRemark(), book.getUnitId()));

		List<BookDetailUrlInfo> list = new ArrayList<BookDetailUrlInfo>();
		// When the parser fills list, its returned string is discarded and the cover comes from
		// the first entry; with an empty list the parser's own return value is the result.
		coverUrl = ServerResponseParser.parseBookDetail(url.toString(), list);

		if (list.size() > 0) {
			coverUrl = null;
			BookDetailUrlInfo book2 = list.get(0);
			if (book2 == null)
				return null;
			String url2 = book2.getDownloadUrl();
			// The download link wins over the read link; a link lacking its expected prefix leaves
			// coverUrl null.
			if (StringUtils.isEmpty(url2)) {
				String readUrl = book2.getReadUrl();
				if (!StringUtils.isEmpty(readUrl) && readUrl.startsWith(UrlConstants.readUrlPrefix)) {
					coverUrl = readUrl.replace(UrlConstants.readUrlPrefix, "");
					coverUrl = fixCoverUrl(coverUrl);
				}
			} else {
				if (url2.startsWith(UrlConstants.downloadUrlPrefix)) {
					coverUrl = url2.replace(UrlConstants.downloadUrlPrefix, "");
					coverUrl = fixCoverUrl(coverUrl);
				}
			}
		}
		return coverUrl;
	}

	// Encodes the value after the last "coverurl=" in gb2312
	protected String fixCoverUrl(String url) {
		String coverUrl = url;
		String pre = "coverurl=";
		// For "a?coverurl=x y" the tail "x y" is encoded to "x+y", giving "a?coverurl=x+y"; a URL
		// without the marker comes back unchanged.
		int preIndex = coverUrl.lastIndexOf(pre);
		if (preIndex != -1) {
			int end = coverUrl.length();
			String f = coverUrl.substring(0, preIndex + pre.length());
			String e = coverUrl.substring(preIndex + pre.length(), end);
			StringBuffer sb = new StringBuffer(f);
			String ee = null;
			try {
				ee = URLEncoder.encode(e, "gb2312");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			sb.append(ee);
			coverUrl = sb.toString();
		}
		return coverUrl;
	}

	public void setUrlListener(TaskListener listener) {
		this.listener = listener;
	}

	protected void onPostExecuteUrl(String result) {
		super.onResultDelivered(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	public void setBookService(BookDownloadRepository bookService) {
		this.bookService = bookService;
	}
}
