/*
 * Lets the user pick a scanned file to upload. Tapping a file builds a book or audio description
 * from it, opens the upload form, and waits for the form's result under request code 65281. A
 * broadcast receiver for upload-change actions is registered in onCreate and unregistered in
 * onDestroy. If the form reports a finished upload, closing this screen returns RESULT_OK to its
 * caller.
 */
package com.gartetor.upload;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elnoren.bookshelf.imports.AudioInfo;
import com.elnoren.bookshelf.imports.AudioMetadataReader;
import com.elnoren.bookshelf.imports.BookImporter;
import com.elnoren.bookshelf.imports.ScanBookResultActivity;
import com.elnoren.bookshelf.imports.ScanFile;
import com.elnoren.document.Book;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.util.EpubParser;
import com.gartetor.upload.book.UploadActions;
import com.belvoro.R;

import java.io.File;

public class UplaodScanResultActivity extends ScanBookResultActivity {

	private ScanResultReceiver uploadReceiver;

	/**
	 * Set from the upload form's result and read in finish to decide whether to report RESULT_OK.
	 */
	boolean uploadFinished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uploadReceiver = new ScanResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UploadActions.ACTION_UPLOAD_CHANGED);
		registerReceiver(uploadReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 65281 is the request code that both branches of onFileClick use. A result with no data
		// leaves the flag unchanged, and a result without the extra sets it to false.
		if (requestCode == 65281 && resultCode == RESULT_OK) {
			if (data != null) {
				uploadFinished = data.getBooleanExtra("uploadFinished", false);
			}
		}
	}

	@Override
	protected void onFileClick(ScanFile file) {
		if (scanType == UploadFileInfo.TYPE_BOOK) {
			// Type 1 goes to the EPUB parser, 2 to the PDF builder, 5 to the general importer, and
			// 4 to a title-only book. Any other code, including -1, leaves book null, so no form
			// opens.
			int fileType = detectFileType(file);
			Book book = null;
			if (fileType == 1) {
				book = parseEpubBook(file);
			} else if (fileType == 2) {
				book = buildPdfBook(file);
			} else if (fileType == 5) {
				book = parseOtherBook(file);
			} else if (fileType == 4) {
				book = new Book();
				book.title = file.getName();
			}
			if (book != null) {
				Intent intent = new Intent(this, FileUploadFormActivity.class);
				intent.putExtra("title", book.title);
				intent.putExtra("autor", book.author);
				intent.putExtra("path", file.getAbsolutePath());
				startActivityForResult(intent, 65281);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
		} else if (scanType == UploadFileInfo.TYPE_AUDIO) {
			AudioInfo info = AudioMetadataReader.read(this, file.getAbsolutePath());
			Intent intent = new Intent(this, FileUploadFormActivity.class);
			// If the reader returns no metadata, a minimal entry is built from the file's path and
			// name.
			if (info == null) {
				info = new AudioInfo();
				info.setPath(file.getAbsolutePath());
				info.setTitle(file.getName());
			}
			intent.putExtra("audio", info);
			intent.putExtra("type", UploadFileInfo.TYPE_AUDIO);
			startActivityForResult(intent, 65281);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}

	}

	private int detectFileType(File file) {
		int fileType = -1;
		if (!file.isFile())
			return fileType;

		String fileName = file.getName();
		// The extension keeps its dot, so "novel.epub" looks up ".epub". Names without a dot, and
		// paths that are not regular files, give -1.
		int index = fileName.lastIndexOf('.');
		if (index > -1) {
			String fileExtName = fileName.substring(index);
			fileType = Book.getBookType(fileExtName);
		}
		return fileType;
	}

	private Book parseOtherBook(File file) {
		return BookImporter.importBook(file.getAbsolutePath());
	}

	private Book buildPdfBook(File file) {
		Book book = new Book();

		String filename = file.getName();
		// The ".pdf" suffix is matched without regard to case, so "Report.PDF" gives the ssid
		// "Report".
		book.setSsid(filename.substring(0, filename.toLowerCase().lastIndexOf(".pdf")));
		book.setSsid(book.getSsid());
		book.setBookPath(file.getAbsolutePath());
		book.setBookType(2);
		book.setTitle(filename);
		book.setCompleted(1);

		return book;
	}

	private Book parseEpubBook(File file) {
		Book parsedBook = EpubParser.getInstance(this).getBookInfo(file.getAbsolutePath(), "com/elnoren/document/Book");

		// Only the five fields copied below come from the parsed book, and each is placed on a
		// fresh Book.
		Book book = new Book();
		copyBookInfo(book, parsedBook);
		book.setBookType(1);
		book.setBookPath(file.getAbsolutePath());
		book.setCompleted(1);

		return book;
	}

	private void copyBookInfo(Book target, Book source) {
		target.setTitle(source.title);
		target.setAuthor(source.author);
		target.setSubject(source.subject);
		target.setPublisher(source.publisher);
		target.setPublishdate(source.publishdate);
	}

	@Override
	public void finish() {
		if(uploadFinished) {
			// Without a finished upload, the result is left as it is.
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(uploadReceiver);
	}
	
}
