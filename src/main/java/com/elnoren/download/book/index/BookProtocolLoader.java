/*
 * Reopens a saved download index at dataDir/bookFileUid/dl.index and rebuilds a loader from it.
 * The file holds a long and two ints at byte 0, then two UTF strings at byte 256, then, unless
 * flag value 2 is set in the long's low 32 bits, a run of int pairs with per-chunk progress. open
 * picks ChunkedDownloadIndex or SimpleDownloadIndex from that flag and gives it the open file. run
 * then waits for paused to become true, rewrites the index through the subclass's writeIndex and
 * closes the file.
 */
package com.elnoren.download.book.index;

import android.util.Log;

import com.elnoren.core.util.TaskRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BookProtocolLoader implements TaskRunnable {
	String title;
	String subtitle;
	/** 本地下载索引文件 */
	File indexFile;
	/** 本地数据存放目录 */
	File dataDir;
	/** 关闭时是否删除索引文件 */
	boolean deleteOnClose = false;
	/**
	 * Read from and written back as the first long of the index; its low 32 bits also carry the
	 * layout flags.
	 */
	long offset = 0;
	AtomicInteger counter;
	/** 下载线程数量 */
	int threadCount;
	/** 下载索引文件 */
	RandomAccessFile indexStream;

	private static final String TAG = BookProtocolLoader.class.getSimpleName();

	public static BookProtocolLoader open(File dataDir,
			String bookFileUid, boolean deleteOnClose) {
		File indexFile = new File(dataDir, bookFileUid);
		if (!indexFile.exists()) {
			return null;
		}
		File index = new File(indexFile, "dl.index");
		if (!index.exists()) {
			return null;
		}
		RandomAccessFile stream = null;
		try {
			stream = new RandomAccessFile(index, "rw");
		} catch (FileNotFoundException e1) {
			return null;
		}

		BookProtocolLoader downloadThread = null;
		try {
			long offset;
			int decompress;
			AtomicInteger totalLength;
			int threadCount;

			// Any read failure here returns null, and the finally block then closes the stream
			// because no loader was built.
			try {
				offset = stream.readLong();
				decompress = (int) offset;
				totalLength = new AtomicInteger(stream.readInt());
				threadCount = stream.readInt();
			} catch (IOException e1) {
				return null;
			}

			try {
				// The strings always start at the fixed position 256, whatever the header before
				// them holds.
				stream.seek(256L);
			} catch (IOException e) {
				return null;
			}

			String title;
			String subtitle;
			try {
				title = stream.readUTF();
				subtitle = stream.readUTF();
			} catch (IOException e) {
				return null;
			}

			// 标志位 2 未置位时，索引文件后面跟有分块信息
			if ((decompress & 2) == 0) {
				// Chunk records are read until a read fails, normally at end of file; the array
				// doubles when full, so 3 records grow it 1, 2, 4 and the copy below trims it to
				// 3.
				ChunkInfo[] chunks = new ChunkInfo[1];

				int chunkCount = 0;
				try {
					while (true) {
						ChunkInfo chunkInfo = new ChunkInfo();
						chunkInfo.downloaded = new AtomicInteger(
								stream.readInt());
						chunkInfo.total = stream.readInt();
						if (chunkCount == chunks.length) {
							chunks = Arrays.copyOf(chunks, chunkCount * 2);
						}
						chunks[chunkCount++] = chunkInfo;
					}
				} catch (Exception e) {
					// The catch is the loop's only exit, so the chunked loader is built here from
					// whatever records were read, possibly none.
					ChunkedDownloadIndex i = new ChunkedDownloadIndex();
					i.chunkCount = chunkCount;
					i.chunks = Arrays.copyOf(chunks, chunkCount);
					downloadThread = i;
				}
			} else {
				downloadThread =  new SimpleDownloadIndex();
			}

			downloadThread.title = title;
			downloadThread.subtitle = subtitle;
			downloadThread.offset = offset;
			downloadThread.counter = totalLength;
			downloadThread.threadCount = threadCount;
			downloadThread.indexFile = index;
			downloadThread.dataDir = dataDir;
			downloadThread.indexStream = stream;
		} finally {
			// Only a successful parse keeps the stream open; it then belongs to the returned
			// loader, which closes it in close.
			if (downloadThread == null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return downloadThread;
	}

	@Override
	public void run() {
		// With paused true from the start, this loop is skipped and the index is closed without a
		// write; otherwise the inner loop sleeps in 500 ms steps until paused turns true, the
		// index is written once, and the outer check then ends the loop.
		while (!paused) {
			do
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			while (!paused);
			try {
				if (indexStream != null) {
					writeIndex();
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		try {
			close(deleteOnClose);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Volatile so that a change made on another thread is seen by the polling loop in run.
	 */
	volatile boolean paused = true;

	abstract void writeIndex() throws IOException;

	void close(boolean delete) throws IOException {
		if (indexStream != null)
			indexStream.close();
		if (delete) {
			indexFile.delete();
		}
	}

	@Override
	public int getPriority() {
		return 5;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	public String getTitle() {
		return title;
	}
}
