/*
 * Background worker that clears cached data and reports through a CacheClearHandler with codes 0
 * (start), 1 (progress percent in arg1) and 3 (done). Clearing loads the collections for the
 * stored school and user, clears each one's RssSiteDb, runs one-time cover backups gated by
 * RssPreferences flags, then deletes the top-level entries of the images and download directories.
 * Progress counts one unit per collection plus one per 50 files, so each tick sends
 * counter*100/totalSize, with a final 100 at the end.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.os.Handler;

import com.elnoren.document.Book;
import com.elnoren.reader.note.FileCopier;
import com.elnoren.util.BookCoverFiles;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.logic.CollectionLoadTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.Logger;

import java.io.File;
import java.util.List;

class CacheClearThread extends Thread {
	CacheClearThread(ClearCacheService ccs, CacheClearHandler cch) {
		service = ccs;
		handler = cch;
	}
	
	private final ClearCacheService service;
	
	Handler handler;
	
	@Override
	public void run() {
		// Start goes out before any work, and the done message 3 is sent even when no collections
		// load and nothing is cleared.
		handler.sendEmptyMessage(0);
		clearCaches();
		handler.sendEmptyMessage(3);
	}
	
	//备份RSS站点封面
		private void clearCollectionRecords() {
			// Runs only while the flag is unset; the flag is set after the loop, so later clears
			// skip it.
			if(!RssPreferences.isMySiteCoverMoved(service.context)){
				List<RssCollectionsInfo> collections = service.cacheManager.getAllCollections();
				for(RssCollectionsInfo collection : collections){
					CollectionLoadTask.backUpSiteCover(collection);
				}
				RssPreferences.markMySiteCoverMoved(service.context);
			}
		}
		
		private void backupOpdsCovers(){
			// Same one-shot flag: when no shelf books are returned the flag is still set, so this
			// backup is not retried.
			if(RssPreferences.isOpdsCoverMoved(service.context)){
				return;
			}
			Logger.d(ClearCacheService.className, "back up opds covers start");
			
			List<Book> books = service.shelfDao.getAllshelfbooks();
			if(books == null){
				Logger.d(ClearCacheService.className, "back up opds covers failed, no books");
				RssPreferences.markOpdsCoverMoved(service.context);
				return;
			}
			
			// Copies a book's OPDS-cache cover to its BookCoverFiles location only when the target
			// is missing and the source exists; both skip cases are only logged.
			for(Book book : books){
				File oldCoverFile = BookCoverFiles.getCoverFile(book.ssid);
				if(!oldCoverFile.exists()){
					String fromPath = CachePaths.opdsCoverPath(book.getSsid());
					File sourceFile = new File(fromPath);
					if(sourceFile.exists()){
						FileCopier.copyFile(sourceFile, oldCoverFile.getParentFile(), oldCoverFile.getName());
					}else{
						Logger.d(ClearCacheService.className, "back up opds cover failed, cover file from not exist:" + fromPath);
					}
				}else{
					Logger.d(ClearCacheService.className, "back up opds cover failed, cover file to exist:" + oldCoverFile.getAbsolutePath());
				}
			}
			RssPreferences.markOpdsCoverMoved(service.context);
			Logger.d(ClearCacheService.className, "back up opds covers finish");
		}
		
		private void clearCaches() {
			// A null list aborts everything: no covers are backed up and no files are deleted.
			List<RssCollectionsInfo> collections = loadCollections();
			if (collections != null) {
				// The listings are taken once, before the backups, and reused for both progress
				// sizing and deletion.
				File[] imageFiles = service.imagesDir.listFiles();
				File[] downloadFiles = service.downloadDir.listFiles();
				
				int imagesSize = imageFiles == null ? 0 : imageFiles.length;
				imagesSize += downloadFiles == null ? 0 : downloadFiles.length;
				Logger.d(ClearCacheService.className, "delete imagesSize :" + imagesSize + ", collection size:" + collections.size());
				// Example: 4 collections, 120 images and 30 downloads give imagesSize 150 and
				// totalSize 4 + 150/50 = 7.
				int totalSize = collections.size() + imagesSize / 50;
				int counter = 0;
				
				counter = clearSiteDaos(collections, totalSize, counter);

				// Covers are copied out before the image and download entries are deleted below.
				backupOpdsCovers();
				clearCollectionRecords();
				
				deleteImageFiles(imageFiles, downloadFiles, totalSize, counter);
			}
		}

		private List<RssCollectionsInfo> loadCollections() {
			Context appContext = service.context.getApplicationContext();
			int schoolId = UserPrefs.getSchoolId(appContext);
			String username = UserPrefs.getUsername(appContext);
			return service.cacheManager.getCollectionsForSchool(schoolId, username);
		}

		private int clearSiteDaos(List<RssCollectionsInfo> collections, int totalSize,
				int counter) {
			for (int i = 0; i < collections.size(); ++i) {
				// Each collection's site database is stored in service.cacheStore and cleared;
				// after the fourth of the 7 units the example reports 4*100/7 = 57.
				service.cacheStore = RssSiteDb.getInstance(
						service.getApplicationContext(), collections.get(i).getSiteId());
				service.cacheStore.clear();
				counter++;
				Logger.d(ClearCacheService.className, "delete site dao:" + (counter
						* 100 / totalSize) + "%");
				handler.obtainMessage(1,
						counter * 100 / totalSize, 0).sendToTarget();
			}
			return counter;
		}

		private void deleteImageFiles(File[] imageFiles, File[] downloadFiles, int totalSize,
				int counter) {
			if (imageFiles != null) {
				for (int i = 0; i < imageFiles.length; ++i) {
					// A tick happens at every 50th index after index 0, counted separately per
					// array; the example ticks at image indexes 50 and 100 (71, 85) and never for
					// its 30 downloads.
					if (i > 0 && i % 50 == 0) {
						Logger.d(ClearCacheService.className, "delete image covers:" + (counter
								* 100 / totalSize) + "%");
						counter++;
						
						handler.obtainMessage(1,
								counter * 100 / totalSize, 0).sendToTarget();
					}
					imageFiles[i].delete();
				}
			}
			
			if (downloadFiles != null) {
				for (int i = 0; i < downloadFiles.length; ++i) {
					if (i > 0 && i % 50 == 0) {
						Logger.d(ClearCacheService.className, "delete image covers:" + (counter
								* 100 / totalSize) + "%");
						counter++;
						
						handler.obtainMessage(1,
								counter * 100 / totalSize, 0).sendToTarget();
					}
					downloadFiles[i].delete();
				}
			}
			// The tick arithmetic can stop below 100, as at 85 in the example, so 100 is sent
			// explicitly.
			handler.obtainMessage(1,
					100, 0).sendToTarget();
		}
}
