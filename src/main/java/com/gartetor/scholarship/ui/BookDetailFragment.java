/*
 * Shows a book from its arguments: a SearchResultInfo parcel, or an empty one, plus an optional
 * preloaded BookDetailUrlInfo and a summary. The page is drawn at once. When no URL info was
 * passed but a detail URL is known, a background thread asks ScholarshipJsonParser for the read
 * and download links. The thread then posts back to the view to keep the first entry and redraw.
 * Each button appears only when its URL is non-empty.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.animation.ScholarshipJsonParser;

import java.util.ArrayList;
import java.util.List;

/** A scholarship book: its record and, loaded from its detail URL, the read and download links. */
public class BookDetailFragment extends Fragment implements View.OnClickListener {

	private View root;
	private SearchResultInfo info;
	private BookDetailUrlInfo urlInfo;

	public static BookDetailFragment newInstance(Bundle args) {
		BookDetailFragment fragment = new BookDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.book_detail, container, false);
		root.findViewById(R.id.btnRead).setOnClickListener(this);
		root.findViewById(R.id.btnDownload).setOnClickListener(this);
		// Without arguments an empty Bundle is used, so every lookup below returns null.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		info = args.getParcelable(BookDetailActivity.KEY_SEARCH_RESULT);
		urlInfo = args.getParcelable(BookDetailActivity.KEY_URL_INFO);
		if (info == null) {
			info = new SearchResultInfo();
		}
		// The summary argument fills the introduction only when the parcel had none.
		if (TextUtils.isEmpty(info.getIntroduce())) {
			info.setIntroduce(args.getString(BookDetailActivity.KEY_SUMMARY));
		}
		String detailUrl = args.getString(BookDetailActivity.KEY_DETAIL_URL);
		if (detailUrl == null) {
			// Falls back from the argument to info's url and then to its link. For example, an
			// empty url and a link "x" give "x".
			detailUrl = !TextUtils.isEmpty(info.getUrl()) ? info.getUrl() : info.getLink();
		}
		showBook();
		// Passed URL info skips the network load entirely.
		if (urlInfo == null && !TextUtils.isEmpty(detailUrl)) {
			loadDetail(detailUrl);
		}
		return root;
	}

	private void loadDetail(final String detailUrl) {
		root.findViewById(R.id.pbWait).setVisibility(View.VISIBLE);
		// The plain thread is not tied to the fragment's lifecycle. Its result reaches the UI only
		// through root.post, which runs on the main thread.
		new Thread() {
			@Override
			public void run() {
				final List<BookDetailUrlInfo> urlInfos = new ArrayList<BookDetailUrlInfo>();
				// info is handed to the parser as well, and showBook redraws its fields after the
				// load.
				ScholarshipJsonParser.parseBookDetailUrls(detailUrl, urlInfos, info);
				root.post(new Runnable() {
					@Override
					public void run() {
						// An empty result leaves urlInfo null, so both buttons stay hidden.
						if (!urlInfos.isEmpty()) {
							urlInfo = urlInfos.get(0);
						}
						root.findViewById(R.id.pbWait).setVisibility(View.GONE);
						showBook();
					}
				});
			}
		}.start();
	}

	private void showBook() {
		((TextView) root.findViewById(R.id.tvTitle)).setText(info.getTitle());
		((TextView) root.findViewById(R.id.tvAuthor)).setText(info.getAuthor());
		((TextView) root.findViewById(R.id.tvPublisher)).setText(info.getPublisher());
		((TextView) root.findViewById(R.id.tvYear)).setText(info.getYear());
		((TextView) root.findViewById(R.id.tvIntroduce)).setText(info.getIntroduce());
		// A button shows only when its URL is non-empty, which is why onClick can use urlInfo
		// without a null check.
		boolean canRead = urlInfo != null && !TextUtils.isEmpty(urlInfo.getReadUrl());
		boolean canDownload = urlInfo != null && !TextUtils.isEmpty(urlInfo.getDownloadUrl());
		root.findViewById(R.id.btnRead).setVisibility(canRead ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.btnDownload).setVisibility(canDownload ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Any click other than read is taken as download. These two are the only buttons
		// registered.
		String url = v.getId() == R.id.btnRead ? urlInfo.getReadUrl() : urlInfo.getDownloadUrl();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
