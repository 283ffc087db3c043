/*
 * Opens a journal article from the record id and dx number extras. The URL template is chosen by a
 * language flag, and the URL is formatted with the dx number first and the record id second. A
 * background thread calls ScholarshipJsonParser.parseBookUrls with info. The UI thread then stores
 * the returned link, hides the wait indicator and shows the fields. The read button appears only
 * when a read URL came back.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.BaseActivity2;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.LibraryUrls;
import com.gartetor.scholarship.animation.ScholarshipJsonParser;

/** A journal article opened by its record id and dx number: its details and read link. */
public class JournalDetailActivity extends BaseActivity2 implements View.OnClickListener {

	public static final String KEY_D = "JournalDetailActivity_d";
	public static final String EXTRA_D = KEY_D;
	/**
	 * EXTRA_D and EXTRA_RECORD_ID are the same key as KEY_D.
	 */
	public static final String EXTRA_RECORD_ID = KEY_D;
	public static final String KEY_DX_NUMBER = "JournalDetailActivity_dxNumber";
	public static final String EXTRA_DX_NUMBER = KEY_DX_NUMBER;
	public static final String KEY_OPEN_TYPE = "JournalDetailActivity_type";
	public static final String EXTRA_TYPE = KEY_OPEN_TYPE;

	/**
	 * Handed to parseBookUrls on the background thread and displayed only after it returns.
	 */
	private final SearchResultInfo info = new SearchResultInfo();
	private BookDetailUrlInfo urlInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jouranl_detail);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRead).setOnClickListener(this);
		Intent intent = getIntent();
		// Reads a literal key, not one of this class's constants. A missing flag counts as Chinese
		// and selects the JSON URL.
		boolean chinese = intent.getBooleanExtra("JournalDetailActivity_lanuage_chinese", true);
		// Both ids are read as CharSequence extras. A missing one is formatted as the text "null".
		final String url = String.format(chinese ? LibraryUrls.journalDetailJsonUrl : LibraryUrls.journalDetailUrl,
				intent.getCharSequenceExtra(KEY_DX_NUMBER), intent.getCharSequenceExtra(KEY_D));
		new Thread() {
			@Override
			public void run() {
				// A null result hides the read button.
				final BookDetailUrlInfo found = ScholarshipJsonParser.parseBookUrls(url, info, true, false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						urlInfo = found;
						showJournal();
					}
				});
			}
		}.start();
	}

	private void showJournal() {
		// The wait indicator is hidden whether or not the load found anything.
		findViewById(R.id.pbWait).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText(info.getTitle());
		((TextView) findViewById(R.id.tvAuthor)).setText(info.getAuthor());
		((TextView) findViewById(R.id.tvYear)).setText(info.getYear());
		((TextView) findViewById(R.id.tvIntroduce)).setText(info.getIntroduce());
		boolean canRead = urlInfo != null && !TextUtils.isEmpty(urlInfo.getReadUrl());
		findViewById(R.id.btnRead).setVisibility(canRead ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRead) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlInfo.getReadUrl())));
		} else {
			// The back button is the only other view registered for clicks.
			finish();
		}
	}
}
