/*
 * Shows one book passed in the "bookInfo" extra. On the download button it turns the book into a
 * shelf Book and hands it to BookDownloadProvider, along with its cover when there is one. The
 * provider is bound in onCreate and unbound in onDestroy, and a click does nothing until the
 * provider reports ready.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.util.BookCoverFiles;
import com.gartetor.bookstore.document.BookInfo;

/** 书籍详情：extras "bookInfo"、"type"(1 书城，2 分享链接)；下载交给书架 */
public class OpdsBookDetailActivity extends Activity implements View.OnClickListener {

	private BookInfo bookInfo;
	private ShelfDao shelfDao;
	private BookDownloadProvider bookDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_opds);
		// The extra must be a BookInfo and must be present, since the views below read it at once.
		bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");
		((TextView) findViewById(R.id.tvTitle)).setText(bookInfo.getTitle());
		((TextView) findViewById(R.id.tvAuthor)).setText(bookInfo.getAuthor());
		((TextView) findViewById(R.id.tvIssued)).setText(bookInfo.getIssued());
		((TextView) findViewById(R.id.tvSummary)).setText(bookInfo.getSummary());
		findViewById(R.id.btnDownload).setOnClickListener(this);
		shelfDao = new SqliteShelfDao(getApplication());
		bookDownloader = new BookDownloadProvider();
		bookDownloader.bind(this);
	}

	@Override
	protected void onDestroy() {
		bookDownloader.unbind();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String path = bookInfo.getBookPath();
		// With an empty path or a downloader that is not ready, the click has no effect and the
		// button stays enabled, so the user can try again.
		if (TextUtils.isEmpty(path) || !bookDownloader.isReady()) {
			return;
		}
		Book book = new Book();
		book.ssid = bookInfo.getDxid();
		book.title = bookInfo.getTitle();
		book.author = bookInfo.getAuthor();
		book.cover = bookInfo.getCover();
		// The book type is chosen from the extension including its dot: for "a/b.pdf" this passes
		// ".pdf". The path must contain a dot for substring to get a valid index.
		book.bookType = Book.getBookType(path.substring(path.lastIndexOf('.')));
		book.bookProtocol = path;
		book.pdzUrl = path;
		bookDownloader.startBookDownload(book, shelfDao, null);
		if (!TextUtils.isEmpty(book.cover)) {
			bookDownloader.downloadFile(this, book.ssid, book.cover, BookCoverFiles.getCoverFile(book).getAbsolutePath());
		}
		// Disabled after a start so the same book is not queued twice from this screen.
		v.setEnabled(false);
	}
}
