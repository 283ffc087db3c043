/*
 * For type 1, builds a book search or detail URL from the launch extras and fetches it on a
 * BookSearchThread, with a BookSearchHandler created for this screen. openDetail opens
 * BookDetailActivity with that URL and the stored search results, sets RESULT_OK and closes this
 * screen. loadingType is static, so one value is shared by every instance and remains after this
 * screen closes.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.LibraryUrls;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.util.ToastUtils;

public class WeiXinLoadingActivity extends com.elnoren.pathserver.LoadingActivity {

	public static int loadingType = 0;

	BookSearchHandler weixinLoader;
	private String detailUrl;

	SearchResultInfo searchResult = null;
	String jsonString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weixinLoader = new BookSearchHandler(this);
		// The default of 0 means no page is loaded.
		loadingType = getIntent().getIntExtra("_key_WeiXinLoading_type", 0);
		startLoading();
	}

	@Override
	protected int loadInBackground(Intent intent) {
		if (loadingType == 1) {
			String queryword = getIntent().getStringExtra(BookDetailActivity.KEY_KEYWORD);
			String dxId = getIntent().getStringExtra(BookDetailActivity.KEY_DX_NUMBER);
			boolean flag = getIntent().getBooleanExtra(BookDetailActivity.KEY_IS_SEARCH,true);

			// Example: dxId 12 and keyword "a b" give "dxNumber=12&d=a%20b", which is appended to
			// the search URL; the detail form passes both into a format string.
			String dxNumparam = "dxNumber=" + dxId;
			String keywordparam = "&d=" + Uri.encode(queryword);
			if(flag){
				detailUrl = LibraryUrls.bookSearchIphoneUrl+dxNumparam+keywordparam;
			}else{
				detailUrl = String.format(LibraryUrls.bookDetailUrl, dxId,Uri.encode(queryword));
			}

			loadDetailPage(detailUrl);
		}
		// Always returns RESULT_CANCELED; a successful load is reported only by openDetail.
		return RESULT_CANCELED;
	}

	void openDetail(BookDetailUrlInfo bookDetailUrlInfo) {
		Intent intent = new Intent(this, BookDetailActivity.class);
		intent.putExtra("type", 5);
		intent.putExtra("bookDetailUrlInfo", bookDetailUrlInfo);
		intent.putExtra("searchResultInfo", searchResult);
		intent.putExtra("jsonString", jsonString);
		intent.putExtra("detailUrl", detailUrl);
		setResult(RESULT_OK);
		startActivity(intent);
		finish();
	}

	void showToast(int txt) {
		ToastUtils.showById(this, txt);
	}

	private void loadDetailPage(String url) {
		BookSearchThread siteQueryThread = new BookSearchThread(this, url);
		siteQueryThread.start();
	}
}
