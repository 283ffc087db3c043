/*
 * Reads the title and artist with MediaMetadataRetriever into an AudioInfo. A file that cannot be
 * read gives null, and the retriever is released in every case.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import com.gartetor.util.Logger;

/** 读音频文件的标题和演唱者, 读不了返回null */
public class AudioMetadataReader {

	public static AudioInfo read(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			AudioInfo info = new AudioInfo();
			info.setPath(path);
			info.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
			info.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			return info;
		} catch (RuntimeException e) {
			Logger.warn("AudioMetadataReader", path + ": " + e);
			return null;
		} finally {
			try {
				// Newer SDKs declare an IOException on release; it is ignored because the result
				// is already decided.
				retriever.release();
			} catch (IOException e) {
			}
		}
	}
}
